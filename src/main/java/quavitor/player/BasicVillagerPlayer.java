package quavitor.player;

import quavitor.lib.QuavitorCommon;

import java.util.Collections;
import java.util.List;

import org.aiwolf.client.base.player.AbstractVillagerPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.net.GameInfo;

/**
 * 
 * サンプル村人クラス
 * 
 * This class is a sample villager player class.
 *
 */
public class BasicVillagerPlayer extends AbstractVillagerPlayer {

	/**
	 * 
	 * dayStart is called before talk or vote.
	 * 
	 */
	@Override
	public void dayStart() {
	}

	@Override
	public void finish() {
	}

	/**
	 * 
	 * talk is called when a villager is asked to talk.
	 * return String
	 * 
	 */
	@Override
	public String talk() {
		// 発話終了を返す
		return TemplateTalkFactory.over();
	}

	/**
	 * 
	 * vote is called when a villager is asked to vote.
	 * return Agent
	 * 
	 */
	@Override
	public Agent vote() {
		// Picks uniformly at random among the vote candidates. talk() only ever says "over", so
		// this player uses no talk information when voting.
		GameInfo info = getLatestDayGameInfo();
		// 投票対象としてリストに入っているプレイヤーをリスト化
		// list the agents which can be voted.
		List<Agent> targetAgents = QuavitorCommon.getVoteTargetAgentList(info);

		// リストをシャッフルして
		// shuffle the list of targets
		Collections.shuffle(targetAgents);

		// 先頭のエージェントを返す
		// return first agents
		return targetAgents.get(0);
	}
}
