/*
 * Seer-role agent that divines the most suspicious agent not yet divined, comes out as seer on a
 * chosen day or earlier when prompted, and votes for a divined werewolf when one is available.
 * dayStart stores the night's result in divineResultMap and resets the per-day flags. talk queues
 * the CO and results in utteranceList and returns one entry per call. divine and vote each build a
 * fresh SuspectScore and strip already-judged agents before picking.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.base.player.AbstractSeerPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public class QuavitorSeerPlayer extends AbstractSeerPlayer {
	private boolean translates;
	/**
	 * Every divine result this game, keyed by target. divine excludes these agents, and vote scans
	 * them for a werewolf.
	 */
	private Map<Agent, Species> divineResultMap;
	/*
	* 結果を同じ日に繰り返すフラグ。
	 */
	private boolean repeatsResult = false;
	//役職COする日（初期化時に1～3日目からランダムに決める）
	int coDay = 1;
	/*
	* 一日に一つだけ結果を発言するためのフラグ
	 */
	private boolean hasDoneCO = false;
	/**
	 * Set once today's result has been queued; dayStart clears it so each new result is queued
	 * once.
	 */
	private boolean hasToldResult = false;
	/**
	 * True when the latest night's result is werewolf; this forces the CO that day regardless of
	 * coDay.
	 */
	private boolean isTodayResultWerewolf = false;
	/**
	 * FIFO queue of pending utterances. talk removes one per call, and the queue is not cleared at
	 * day start, so entries still queued carry into the next day.
	 */
	private List<String> utteranceList = new ArrayList<String>();

	public QuavitorSeerPlayer(boolean translates) {
		this.translates = translates;
	}

	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		super.initialize(gameInfo, gameSetting);
		divineResultMap = new HashMap<Agent, Species>();
		repeatsResult = false;
		Random rnd = new Random();
		coDay = rnd.nextInt(3) + 1;
		hasDoneCO = false;
		hasToldResult = false;
		isTodayResultWerewolf = false;
		utteranceList = new ArrayList<String>();
	}

	@Override
	public void dayStart() {
		hasToldResult = false;
		isTodayResultWerewolf = false;
		GameInfo info = this.getLatestDayGameInfo();
		if (info.getDivineResult() != null) {
			divineResultMap.put(info.getDivineResult().getTarget(), info.getDivineResult().getResult());
			if (info.getDivineResult().getResult() == Species.WEREWOLF) {
				isTodayResultWerewolf = true;
			}
		}
	}

	@Override
	public Agent divine() {
		/*
		* 疑惑度が高いエージェントを取得する。
		 */
		SuspectScore s = new SuspectScore(this.getGameInfoMap(), this.getMe());
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		for (Agent a : divineResultMap.keySet()) { //既に占い済みのエージェントは占わない
			suspectMap.remove(a);
		}
		s.setSuspectMap(suspectMap);
		List<Agent> targetList = s.getMostSuspiciousAgent();
		if (targetList.size() == 0) { //もし該当者がいないときはVoteTargetListの中から選ぶ
			targetList = QuavitorCommon.getVoteTargetAgentList(this.getLatestDayGameInfo());
		}
		Collections.shuffle(targetList); //もし複数人いたらランダムで選ぶ
		return targetList.get(0);
	}

	@Override
	public void finish() {
	}

	@Override
	public String talk() {
		GameInfo info = this.getLatestDayGameInfo();
		//CO条件を満たしたらCOと占い結果を蓄積する。
		if (!hasDoneCO && (isTodayResultWerewolf || (this.getDay() >= coDay) || QuavitorCommon.getSeerCOAgentList(info).size() > 0)) {
			// The CO happens once, at the first talk where today's result is werewolf, the day has
			// reached coDay, or another agent has already come out as seer. For example, coDay 3
			// with a werewolf found on day 1 triggers it on day 1.
			utteranceList.add(TemplateTalkFactory.comingout(this.getMe(), Role.SEER));
			/*
			* 発言の蓄積の順番に注意。
			* COを先に発言し、DivineResultMapに登録済みの占い結果はその後に公開するので下に書く
			 */
			for (Agent a : divineResultMap.keySet()) {
				// dayStart has already put today's result into divineResultMap, so this queues
				// every result including today's, in map iteration order.
				utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
			}
			hasDoneCO = true;
			hasToldResult = true; //今日の結果も上で蓄積したので
		} else if (hasDoneCO && !hasToldResult && info.getDivineResult() != null) { //既に役職COはしているが今日の占い結果をまだ言ってない場合
			// After the CO day, only the new result is queued, once per day.
			utteranceList.add(TemplateTalkFactory.divined(info.getDivineResult().getTarget(), info.getDivineResult().getResult()));
			hasToldResult = true;
		}
		/*
		* リピートする設定かつ結果を発言済みの場合は、占い結果を繰り返す。
		* それ以外で何も蓄積されなかった場合はoverを蓄積する。
		 */
		if (utteranceList.size() == 0) {
			if (repeatsResult && hasToldResult) {
				for (Agent a : divineResultMap.keySet()) {
					utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
				}
			} else {
				// An over queued here is removed and returned on the same call, so the queue never
				// keeps it.
				utteranceList.add(TemplateTalkFactory.over());
			}
		}

		//もし１つも発言が蓄積されなければoverを出す
		if (utteranceList.size() == 0) {
			return TemplateTalkFactory.over();
		} else { //蓄積されたものを順番に出す。
			String out = utteranceList.get(0);
			utteranceList.remove(0);
			if (!out.equals(TemplateTalkFactory.over())) {
				printTranslatedTalk(out);
			}
			return out;
		}
	}

	@Override
	public Agent vote() {
		SuspectScore s = new SuspectScore(this.getGameInfoMap(), this.getMe());
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		Agent target = null;
		// The vote goes to the first living wolf found in map order. Human-judged agents seen before
		// it are dropped from the suspect map.
		if (divineResultMap.size() != 0) { //占い結果に人狼がいればそのエージェントに投票する
			for (Agent a : divineResultMap.keySet()) {
				if (divineResultMap.get(a) == Species.WEREWOLF && suspectMap.containsKey(a)) {
					target = a;
					break;
				} else { //人間判定のエージェントは疑惑度マップから削除する
					suspectMap.remove(a);
				}
			}
		}
		if (target == null) { //まだ投票先が決まってなければ最大の一人から選ぶ
			s.setSuspectMap(suspectMap);
			List<Agent> targetList = s.getMostSuspiciousAgent();
			Collections.shuffle(targetList); //もし複数人いたらランダムで選ぶ
			target = targetList.get(0);
		}
		return target;
	}

	/**
	 * Prints name, index and translated text when translation is on. An IOException is printed and
	 * swallowed, so talk still returns its utterance.
	 */
	private void printTranslatedTalk(String out) {
		if (this.translates) {
			try {
				Translator t = new Translator();
				System.out.println(t.getAgentName(this.getMe().getAgentIdx()) + "(" + this.getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
