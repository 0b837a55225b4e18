package quavitor.player;

import quavitor.lib.QuavitorCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiwolf.client.base.player.AbstractSeerPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;

/**
 * 
 * サンプル占い師クラス
 * 
 * This class is a sample seer player class.
 *
 */
public class BasicSeerPlayer extends AbstractSeerPlayer {

	/** KeyValue Map of agent and divine result */
	private Map<Agent, Species> divineResultMap = new HashMap<>();

	/** whether the seer repeats the divine result or not */
	private boolean doRepeatResult = false;

	/** the seer's co date */
	int coDay = 1;

	/** a flag showing whether the seer has done seer CO or not */
	private boolean doneCo = false;

	/** a flag showing whether the seer has told the divine result or not */
	private boolean toldResult = false;

	/** a flag showing whether the divine result is werewolf or not */
	private boolean isTodayResultWerewolf = false;

	/** list of utterances */
	private List<String> utteranceList = new ArrayList<>();

	/**
	 * Clears the daily flags, then records last night's result. A werewolf result makes talk()
	 * come out as seer today, whatever coDay is.
	 */
	@Override
	public void dayStart() {
		toldResult = false;
		isTodayResultWerewolf = false;

		GameInfo info = getLatestDayGameInfo();
		if (info.getDivineResult() != null) {
			divineResultMap.put(info.getDivineResult().getTarget(), info.getDivineResult().getResult());
			if (info.getDivineResult().getResult() == Species.WEREWOLF) {
				isTodayResultWerewolf = true;
			}
		}
	}

	@Override
	public Agent divine() {
		GameInfo info = getLatestDayGameInfo();
		List<Agent> targetList = QuavitorCommon.getVoteTargetAgentList(info);
		// Prefers agents not yet divined. If everyone has been divined, it falls back to the full
		// candidate list.
		for (Agent agent : divineResultMap.keySet()) {
			targetList.remove(agent);
		}
		if (targetList.size() == 0) {
			targetList = QuavitorCommon.getVoteTargetAgentList(info);
		}
		Collections.shuffle(targetList);
		return targetList.get(0);

	}

	@Override
	public void finish() {
	}

	@Override
	public String talk() {
		GameInfo info = getLatestDayGameInfo();

		// 黒が出たかCO日になったらCOして、それまでの占い結果を告げる
		// if comingout timing comes, make utterance
		if (!doneCo && (isTodayResultWerewolf || getDay() >= coDay)) {
			// 占いCO
			utteranceList.add(TemplateTalkFactory.comingout(getMe(), Role.SEER));
			// 占い結果を告げる
			for (Agent agent : divineResultMap.keySet()) {
				// The map already holds today's result from dayStart, so the claim reports every
				// result so far, in HashMap order.
				utteranceList.add(TemplateTalkFactory.divined(agent, divineResultMap.get(agent)));
			}
			doneCo = true;
			// Marks today's result as told, so the branch below does not queue it a second time.
			toldResult = true;
		} else if (doneCo && !toldResult) {
			// 今日の占い結果を告げる
			utteranceList.add(TemplateTalkFactory.divined(info.getDivineResult().getTarget(),
					info.getDivineResult().getResult()));
			toldResult = true;
		}
		// The queue is refilled only once empty. With repeat mode off, this queues "over".
		if (utteranceList.size() == 0) {
			// if repeat result mode is on(sample switch) and the seer has
			// told the result, then repeat divine result which is held in
			// divineResultMap.
			if (doRepeatResult && toldResult) {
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
		// Each call returns one queued utterance. The claim and its results go out over the
		// following talk() calls.
		String ret = utteranceList.get(0);
		utteranceList.remove(0);
		return ret;
	}

	@Override
	public Agent vote() {
		Agent target = null;
		List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
		Collections.shuffle(targetAgentList);
		// Votes for the first werewolf result found alive. Agents divined as human before that point
		// are removed from the random pick.
		if (divineResultMap.size() != 0) {
			for (Agent agent : divineResultMap.keySet()) {
				if (divineResultMap.get(agent) == Species.WEREWOLF && targetAgentList.contains(agent)) {
					target = agent;
					break;
				}
				targetAgentList.remove(agent);
			}
		}

		if (target == null) {
			target = targetAgentList.get(0);
		}
		return target;
	}

}
