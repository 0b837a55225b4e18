/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;

/**
 * What one agent knows on one day. The role map holds the agent's own role and the roles it
 * knows of others; the votes and the executed agent are those of the day before.
 */
public class GameInfo {
	private final int day;
	private final Agent agent;
	private final List<Agent> aliveAgentList;
	private final Map<Agent, Role> roleMap;
	private final List<Talk> talkList;
	private final List<Talk> whisperList;
	private final List<Vote> voteList;
	private final Agent executedAgent;
	private final Judge divineResult;
	private final Judge mediumResult;
	private final Agent guardedAgent;

	public GameInfo(int day, Agent agent, List<Agent> aliveAgentList, Map<Agent, Role> roleMap, List<Talk> talkList,
			List<Talk> whisperList, List<Vote> voteList, Agent executedAgent, Judge divineResult, Judge mediumResult,
			Agent guardedAgent) {
		this.day = day;
		this.agent = agent;
		this.aliveAgentList = new ArrayList<>(aliveAgentList);
		this.roleMap = roleMap;
		this.talkList = new ArrayList<>(talkList);
		this.whisperList = new ArrayList<>(whisperList);
		this.voteList = new ArrayList<>(voteList);
		this.executedAgent = executedAgent;
		this.divineResult = divineResult;
		this.mediumResult = mediumResult;
		this.guardedAgent = guardedAgent;
	}

	public int getDay() {
		return day;
	}

	public Agent getAgent() {
		return agent;
	}

	/** A new list on every call, so callers may change it. */
	public List<Agent> getAliveAgentList() {
		return new ArrayList<>(aliveAgentList);
	}

	public Map<Agent, Role> getRoleMap() {
		return roleMap;
	}

	public List<Talk> getTalkList() {
		return talkList;
	}

	public List<Talk> getWhisperList() {
		return whisperList;
	}

	public List<Vote> getVoteList() {
		return voteList;
	}

	public Agent getExecutedAgent() {
		return executedAgent;
	}

	public Judge getDivineResult() {
		return divineResult;
	}

	public Judge getMediumResult() {
		return mediumResult;
	}

	public Agent getGuardedAgent() {
		return guardedAgent;
	}
}
