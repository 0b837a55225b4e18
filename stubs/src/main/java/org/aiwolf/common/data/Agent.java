/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A seat in the game. There is one Agent per index, so agents may be compared with ==.
 */
public final class Agent {
	private static final Map<Integer, Agent> agentMap = new HashMap<>();
	private final int agentIdx;

	private Agent(int agentIdx) {
		this.agentIdx = agentIdx;
	}

	public static synchronized Agent getAgent(int agentIdx) {
		return agentMap.computeIfAbsent(agentIdx, Agent::new);
	}

	public int getAgentIdx() {
		return agentIdx;
	}

	@Override
	public String toString() {
		return String.format("Agent[%02d]", agentIdx);
	}
}
