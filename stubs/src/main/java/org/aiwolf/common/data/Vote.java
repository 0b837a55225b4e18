/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

public class Vote {
	private final Agent agent;
	private final Agent target;

	public Vote(Agent agent, Agent target) {
		this.agent = agent;
		this.target = target;
	}

	public Agent getAgent() {
		return agent;
	}

	public Agent getTarget() {
		return target;
	}
}
