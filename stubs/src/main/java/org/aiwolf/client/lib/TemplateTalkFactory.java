/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

/**
 * Writes utterances as words separated by spaces: the topic, then its target and its role or
 * species, e.g. "DIVINED Agent[03] WEREWOLF". Utterance reads them back.
 */
public class TemplateTalkFactory {
	public enum TalkType {
		TALK, WHISPER
	}

	static String sentence(Topic topic, Agent target, Object roleOrSpecies) {
		return topic + " " + target + (roleOrSpecies == null ? "" : " " + roleOrSpecies);
	}

	public static String estimate(Agent target, Role role) {
		return sentence(Topic.ESTIMATE, target, role);
	}

	public static String comingout(Agent agent, Role role) {
		return sentence(Topic.COMINGOUT, agent, role);
	}

	public static String divined(Agent target, Species result) {
		return sentence(Topic.DIVINED, target, result);
	}

	public static String inquested(Agent target, Species result) {
		return sentence(Topic.INQUESTED, target, result);
	}

	public static String over() {
		return "Over";
	}

	public static String skip() {
		return "Skip";
	}
}
