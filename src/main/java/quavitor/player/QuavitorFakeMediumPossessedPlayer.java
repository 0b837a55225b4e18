/*
 * Plays a possessed agent who claims to be the seer. From day 1 on, each dayStart invents a
 * divination: a random candidate not yet labelled, called werewolf about one time in five. talk
 * queues a seer claim with all results so far once the claim is due, then each later day's result,
 * and hands out one queued utterance per call. vote prefers a living agent it labelled werewolf.
 * finish resets all per-game state so the same instance can play again.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.base.player.AbstractPossessedPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;

/**
 * 占い師を騙る狂人のAIです。
 *
 */
public class QuavitorFakeMediumPossessedPlayer extends AbstractPossessedPlayer {

	/**
	 * When true, each non-OVER utterance is printed in Japanese using the "template/boy"
	 * templates.
	 */
	private boolean translates;
	
	/** 騙る役職は占い師とする */
	Role fakeRole = Role.SEER;

	/** 出力する発話を記録するリスト */
	private List<String> utteranceList = new ArrayList<>();

	/** 発話計画として占い結果を記録するマップ */
	private Map<Agent, Species> divineResultMap = new HashMap<>();

	/** 偽占いで黒を出す割合 */
	private final double fakeDivineWolfRate = 0.2D;

	/** ずっと同じ占い結果を吐き続けるか */
	private boolean repeatsDivineResult = false;

	/**
	 * 占いCOする日
	 * 
	 * ランダムに決める
	 */
	private int fakeCoDay;

	/**
	 * 占いCOをしたかどうか
	 */
	private boolean hasDoneCO = false;

	/**
	 * その日に占い結果を言ったかどうか
	 */
	private boolean hasToldResult = false;

	/**
	 * 朝の段階で占い結果が人狼だとわかった場合に、占い結果の公表を発話計画に加えるための変数。
	 */
	private boolean isTodayResultWerewolf = false;
	
	/**
	 * 直近の偽占い結果の種族を保存します。
	 */
	private Species latestFakeResult = null;
	
	/**
	 * 直近の偽占い結果を出す対象を保存します。
	 */
	private Agent latestFakeTarget = null;

	/**
	 * Inabaの狂人のAIを作成します。
	 * 
	 * @param translates cx言語の翻訳をするか否か
	 */
	public QuavitorFakeMediumPossessedPlayer(boolean translates) {
		
		// The first game's claim day is drawn from 0 to 2.
		this.translates = translates;
		
		// CO日は0-2日目のどこかにランダムに決める
		Random rnd = new Random();
		fakeCoDay = 0 + rnd.nextInt(3);

	}


	/**
	 * All daily work is in fakeMediumDayStart.
	 */
	@Override
	public void dayStart() {
		fakeMediumDayStart(getLatestDayGameInfo());
	}

	/**
	 * Later games draw the claim day from 1 to 3 instead.
	 */
	@Override
	public void finish() {
		Random rnd = new Random();
		fakeCoDay = 1 + rnd.nextInt(3);
		hasDoneCO = false;
		hasToldResult= false;
		isTodayResultWerewolf = false;
		// The queue and result map are replaced, so nothing carries over into the next game.
		utteranceList = new ArrayList<>();
		latestFakeTarget = null;
		latestFakeResult = null;
		divineResultMap = new HashMap<>();
	}

	@Override
	public String talk() {
		// Used for the other seer claims that can trigger an early claim.
		GameInfo info = getLatestDayGameInfo();

		// 黒を出したか、CO日になったか、他に占いCOが出ていればCOして占い結果を告げる
		// if comingout timing comes, make utterance
		if (!hasDoneCO && (isTodayResultWerewolf
				|| getDay() >= fakeCoDay || QuavitorCommon.getSeerCOAgentList(info).size() > 0)) {
			// 占いCO
			utteranceList.add(TemplateTalkFactory.comingout(getMe(), Role.SEER));
			// 占い結果を告げる
			for (Agent agent : divineResultMap.keySet()) {
				// Every invented result so far is queued after the claim, in HashMap order.
				utteranceList.add(TemplateTalkFactory.divined(agent, divineResultMap.get(agent)));
			}
			// Both flags are set, so the same day's result is not queued a second time.
			hasDoneCO = true;
			hasToldResult = true;
		} else if (hasDoneCO && !hasToldResult && latestFakeResult != null) {
			// 直近の偽占い結果を告げる
			utteranceList.add(TemplateTalkFactory.divined(latestFakeTarget, latestFakeResult));
			// After the claim, only each new day's invented result is queued.
			hasToldResult = true;
		}
		// With nothing else to say, OVER is queued so the call still returns something.
		if (utteranceList.size() == 0) {
			// if repeat result mode is on(sample switch)
			// and has told the result, then repeat divine result which is held in
			// divineResultMap.
			if (repeatsDivineResult && hasToldResult) {
				// 占い結果を全員分つげる
				// Queue the divined result of all players again.
				for (Agent agent : divineResultMap.keySet()) {
					utteranceList.add(TemplateTalkFactory.divined(agent, divineResultMap.get(agent)));
				}
			} else {
				// ターン終了
				// tell over
				utteranceList.add(TemplateTalkFactory.over());
			}
		}

		if (utteranceList.size() == 0) {
			return TemplateTalkFactory.over();
		}
		// The queue is first in, first out, and one item leaves per call. A claim with three
		// results therefore takes four talk calls.
		String out = utteranceList.get(0);
		utteranceList.remove(0);
		
		// 発話終了の場合は翻訳を表示しない
		if(!out.equals(TemplateTalkFactory.over())) {
			// OVER is not printed; other utterances are printed only when translation is on.
			printTranslatedTalk(out);
		}
		
		return out;
	}

	
	@Override
	public Agent vote() {
		// Candidates are shuffled first, so the fallback pick is random.
		Agent target = null;
		List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
		Collections.shuffle(targetAgentList);
		if(divineResultMap.size() != 0){
			for (Agent agent : divineResultMap.keySet()) {
				// The first result labelled werewolf whose agent is still a candidate becomes the
				// vote. Human-labelled agents seen before it are removed from the random pool.
				if(divineResultMap.get(agent) == Species.WEREWOLF && targetAgentList.contains(agent)){
					target = agent;
					break;
				}
				targetAgentList.remove(agent);
			}
		}
		if (target == null) {
			// If every candidate was labelled human, the full list is used again so get(0) has an
			// element.
			if (targetAgentList.size() == 0) {
				targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
			}
			target = targetAgentList.get(0);
		}
		return target;
	}

	/**
	 * 毎日の始まりの処理をします。
	 * @param info 昼のゲーム情報
	 */
	private void fakeMediumDayStart(GameInfo info) {
		// Daily flags reset before the new result may set isTodayResultWerewolf again.
		hasToldResult = false;
		isTodayResultWerewolf = false;
		// Day 0 has no divination, so no result is invented.
		if (getDay() > 0) {
			// 偽の占い結果を決めて保存
			List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
			// Agents already labelled are excluded so each day names someone new.
			for(Agent agent : divineResultMap.keySet()){
				targetAgentList.remove(agent);
			}
			// Once everyone is labelled, the full list is used, and the chosen agent's earlier
			// entry is overwritten.
			if (targetAgentList.size() == 0 ){
				targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
			}
			
			Species result = null;

			// 一定割合で白か黒をでたらめだす
			if (Math.random() < fakeDivineWolfRate) {
				// Math.random() is below 0.2 about one time in five, giving a werewolf label.
				result = Species.WEREWOLF;
			} else {
				result = Species.HUMAN;
			}
			Collections.shuffle(targetAgentList);
			divineResultMap.put(targetAgentList.get(0), result);
			latestFakeResult = result;
			// The same shuffled head as the map entry, so talk reports exactly the stored result.
			latestFakeTarget = targetAgentList.get(0);
			if (result == Species.WEREWOLF) {
				// A werewolf label makes talk claim seer today, whatever the planned claim day.
				isTodayResultWerewolf = true;
			}

		}

	}
	
	/** 
	 * QuavitorFakeMediumPossessedPlayerのトークに関する情報を表示します。
	 * @param out QuavitorFakeMediumPossessedPlayerの発話したcx言語
	 */
	private void printTranslatedTalk(String out) {
		if (translates) {
			try {
				// The constructor appends the missing slash, so files are read from
				// "template/boy/".
				Translator translator = new Translator("template/boy");
				System.out.println(translator.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx()+ ")" + "：\t" + translator.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
