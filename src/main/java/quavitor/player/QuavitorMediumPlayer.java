/*
 * Medium-role agent that comes out once it has an inquest result, reports each day's result, and
 * votes by suspicion scores adjusted with its own results. dayStart stores the day's result in
 * resultMap and resets the reporting flag. vote passes a fresh SuspectScore map through
 * modifySuspectScore, which checks every seer claim in the talk history against resultMap, then
 * picks the top-scored agent or a roulette choice. initialize clears all state between games.
 */
package quavitor.player;

import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.base.player.AbstractMediumPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public class QuavitorMediumPlayer extends AbstractMediumPlayer {
	private boolean translates;
	private boolean hasDoneCo = false;
	private boolean hasToldResult = false;
	private boolean repeatsResult = false;
	/**
	 * Every inquest result received this game, keyed by the inspected agent; modifySuspectScore
	 * only acts on claims whose target is present here.
	 */
	private Map<Agent, Species> resultMap = new HashMap<Agent, Species>();
	/**
	 * Deltas added to a seer claimant's score: a matching werewolf claim lowers it most, a
	 * matching human claim a little, and either kind of mismatch raises it by 5.
	 */
	private final int SAME_RESULT_WOLF_SCORE = -30;
	private final int SAME_RESULT_HUMAN_SCORE = -3;
	private final int SEER_WOLF_ME_HUMAN_SCORE = 5;
	private final int SEER_HUMAN_ME_WOLF_SCORE = 5;

	public QuavitorMediumPlayer(boolean translates) {
		this.translates = translates;
	}

	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		super.initialize(gameInfo, gameSetting);
		/*
		* 変数の初期化を行う
		 */
		hasDoneCo = false;
		hasToldResult = false;
		repeatsResult = false;
		resultMap = new HashMap<Agent, Species>();
	}

	@Override
	public void dayStart() {
		hasToldResult = false;
		/*
		* 霊媒結果が出たらresultMapに登録しておく
		 */
		GameInfo info = this.getLatestDayGameInfo();
		if (info.getMediumResult() != null) {
			resultMap.put(info.getMediumResult().getTarget(), info.getMediumResult().getResult());
		}
	}

	@Override
	public void finish() {
	}

	@Override
	public String talk() {
		GameInfo info = this.getLatestDayGameInfo();
		// With no result for the latest day, only over is said. On the first call with a result
		// the CO is made, and the result itself follows on the next call.
		if (info.getMediumResult() != null) {
			if (!hasDoneCo) { //まだCOしてなかったらする
				hasDoneCo = true;
				String out = TemplateTalkFactory.comingout(this.getMe(), Role.MEDIUM);
				printTranslatedTalk(out);
				return out;
			} else if (!hasToldResult || repeatsResult) { //まだ発言してないもしくはリピートする設定の場合
				hasToldResult = true;
				String out = TemplateTalkFactory.inquested(info.getMediumResult().getTarget(), info.getMediumResult().getResult());
				printTranslatedTalk(out);
				return out;
			}
		}
		return TemplateTalkFactory.over();
	}
	@Override
	public Agent vote() {
		SuspectScore s = new SuspectScore(this.getGameInfoMap(), this.getMe());
		/*
		* 占い師の各発言が自分の霊媒結果と一致しているかをチェックして疑惑度を修正する。
		 */
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		s.setSuspectMap(modifySuspectScore(suspectMap));
		int aliveNum = this.getLatestDayGameInfo().getAliveAgentList().size();
		/*
		* 生きている人数が人狼数の2倍より多くかつ最大疑惑度が15点未満なら投票ルーレットへ参加
		* そうでなければ最大疑惑度のエージェントへ投票する
		 */
		if ((s.getMaxSuspectScore() >= 15) || (aliveNum <= (this.getGameSetting().getRoleNum(Role.WEREWOLF) * 2))) {
			// Example: with two werewolves set and four agents alive, 4 <= 4 forces the top-scored
			// agent even when the maximum is under 15.
			return s.getMostSuspiciousAgent().get(0);
		} else { //投票ルーレットに基づいて投票を行う
			return s.getAgentBasedOnRouletteChoice();
		}
	}

	/**
	 * Keys each talk from every stored day as index, tab, content, so the same text from the same
	 * agent counts once however often it was repeated. Mutates and returns the map passed in.
	 */
	private Map<Agent, Integer> modifySuspectScore(Map<Agent, Integer> suspectMap) {
		/*
		* すべての発言をパースする
		 */
		Set<String> allUtteranceSet = new HashSet<String>();
		Map<Integer, Agent> agentMap = new HashMap<Integer, Agent>();
		for (int i : this.getGameInfoMap().keySet()) {
			GameInfo info = this.getGameInfoMap().get(i);
			for (Talk t : info.getTalkList()) {
				allUtteranceSet.add(t.getAgent().getAgentIdx() + "\t" + t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		/*
		* 各発言に基づき疑惑度を修正する
		 */
		for (String s : allUtteranceSet) {
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0])); //発言主
			Utterance u = new Utterance(s.split("\t")[1]); //発言
			Agent target = u.getTarget(); //発言の対象エージェント

			/*
			* 占い結果が霊媒結果と一致している場合
			* 対象が人狼なら疑惑度を大幅に引き下げる
			* 対象が人間なら若干疑惑度を引き下げる
			* 占い結果が矛盾する場合は疑惑度を引き上げる
			 */
			if ((u.getTopic() == Topic.DIVINED) && (u.getResult() == Species.WEREWOLF)) { //占いかつ人狼結果
				// Speakers absent from suspectMap and targets this medium never inspected are
				// skipped.
				if (suspectMap.containsKey(a) && resultMap.containsKey(target)) {
					if (u.getResult() == resultMap.get(target)) { //矛盾しないなら疑惑度を大幅に下げる
						// Example: a claimant at 20 whose werewolf claim matches falls to 20 - 30
						// = -10, which the floor below lifts to 1.
						suspectMap.put(a, suspectMap.get(a) + SAME_RESULT_WOLF_SCORE);
					} else { //人狼結果が矛盾するなら少しだけあげる
						suspectMap.put(a, suspectMap.get(a) + SEER_WOLF_ME_HUMAN_SCORE);
					}
				}
			} else if ((u.getTopic() == Topic.DIVINED) && (u.getResult() == Species.HUMAN)) { //占いかつ人間結果
				if (suspectMap.containsKey(a) && resultMap.containsKey(target)) {
					if (u.getResult() == resultMap.get(target)) { //矛盾しないなら疑惑度を若干下げる
						suspectMap.put(a, suspectMap.get(a) + SAME_RESULT_HUMAN_SCORE);
					} else { //人間結果が矛盾するならちょっと上げる
						suspectMap.put(a, suspectMap.get(a) + SEER_HUMAN_ME_WOLF_SCORE);
					}
				}
			}
		}

		/*
		* もし0以下のスコアになったら1にする
		 */
		for (Agent a : suspectMap.keySet()) {
			// Replacing the value of an existing key is not a structural change, so updating
			// during keySet iteration is allowed.
			if (suspectMap.get(a) < 1) {
				suspectMap.put(a, 1);
			}
		}
		return suspectMap;
	}

	/**
	 * Prints name, index and translated text when translation is on, building a Translator on
	 * every call. An IOException is printed and swallowed, so talk still returns its utterance.
	 */
	private void printTranslatedTalk(String out) {
		if (this.translates) {
			try {
				Translator t = new Translator("template/girl");
				System.out.println(t.getAgentName(this.getMe().getAgentIdx()) + "(" + this.getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
