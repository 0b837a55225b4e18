/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

/**
 * One utterance of a talk or whisper, with its speaker.
 */
public class Talk {
	private final Agent agent;
	private final String content;

	public Talk(Agent agent, String content) {
		this.agent = agent;
		this.content = content;
	}

	public Agent getAgent() {
		return agent;
	}

	public String getContent() {
		return content;
	}
}
