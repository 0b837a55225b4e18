/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;

public class TemplateWhisperFactory {
	public static String attack(Agent target) {
		return TemplateTalkFactory.sentence(Topic.ATTACK, target, null);
	}

	public static String comingout(Agent agent, Role role) {
		return TemplateTalkFactory.comingout(agent, role);
	}

	public static String vote(Agent target) {
		return TemplateTalkFactory.sentence(Topic.VOTE, target, null);
	}
}
