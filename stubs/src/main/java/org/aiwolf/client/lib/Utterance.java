/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

/**
 * Reads back what the factories write. "Over" and "Skip" carry only their topic. AGREE and
 * DISAGREE name the utterance they answer as "AGREE TALK day id".
 */
public class Utterance {
	private final Topic topic;
	private Agent target;
	private Role role;
	private Species result;
	private TemplateTalkFactory.TalkType talkType;
	private int talkDay;
	private int talkID;

	public Utterance(String text) {
		String[] words = text.trim().split(" ");
		topic = Topic.valueOf(words[0].toUpperCase());
		switch (topic) {
			case OVER:
			case SKIP:
				break;
			case AGREE:
			case DISAGREE:
				talkType = TemplateTalkFactory.TalkType.valueOf(words[1]);
				talkDay = Integer.parseInt(words[2]);
				talkID = Integer.parseInt(words[3]);
				break;
			case DIVINED:
			case INQUESTED:
				target = parseAgent(words[1]);
				result = Species.valueOf(words[2]);
				break;
			default:
				target = parseAgent(words[1]);
				if (words.length > 2) {
					role = Role.valueOf(words[2]);
				}
		}
	}

	/** "Agent[03]" names agent 3. */
	private static Agent parseAgent(String word) {
		return Agent.getAgent(Integer.parseInt(word.replaceAll("\\D", "")));
	}

	public Topic getTopic() {
		return topic;
	}

	public Agent getTarget() {
		return target;
	}

	public Role getRole() {
		return role;
	}

	public Species getResult() {
		return result;
	}

	public TemplateTalkFactory.TalkType getTalkType() {
		return talkType;
	}

	public int getTalkDay() {
		return talkDay;
	}

	public int getTalkID() {
		return talkID;
	}
}
