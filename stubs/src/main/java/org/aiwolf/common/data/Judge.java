/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

/**
 * The result of a divination or an inquest: the species of its target.
 */
public class Judge {
	private final Agent target;
	private final Species result;

	public Judge(Agent target, Species result) {
		this.target = target;
		this.result = result;
	}

	public Agent getTarget() {
		return target;
	}

	public Species getResult() {
		return result;
	}
}
