/*
 * Checks the static helpers of QuavitorCommon. The candidate lists come from one day's game info.
 * The coming-out lists can read either one day or a map of days keyed by day number.
 */
package quavitor.lib;

import static org.aiwolf.client.lib.TemplateTalkFactory.comingout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static quavitor.Info.agent;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aiwolf.common.data.Role;
import org.aiwolf.common.net.GameInfo;
import org.junit.jupiter.api.Test;

import quavitor.Info;

class QuavitorCommonTest {

	@Test
	void candidatesLeaveOutThisAgentAndItsKnownTeammates() {
		// Agent 1 is a werewolf and the roles map also shows agent 4 as one, so the expected
		// candidates are the other living agents, in seat order.
		Info info = new Info(1, 1, Role.WEREWOLF, 5);
		info.roles.put(agent(4), Role.WEREWOLF);
		assertEquals(List.of(agent(2), agent(3), agent(5)), QuavitorCommon.getVoteTargetAgentList(info.build()));
		assertEquals(List.of(agent(2), agent(3), agent(5)), QuavitorCommon.getAttackTargetAgentList(info.build()));
	}

	@Test
	void comingOutListsHoldEachClaimantOnce() {
		GameInfo day0 = new Info(0, 1, Role.VILLAGER, 5).say(3, comingout(agent(3), Role.SEER)).build();
		// Agent 3 claims seer on both days and agent 5 claims medium twice on day 1. Each must
		// still appear only once.
		GameInfo day1 = new Info(1, 1, Role.VILLAGER, 5).say(3, comingout(agent(3), Role.SEER)).say(4, comingout(agent(4), Role.SEER))
				.say(5, comingout(agent(5), Role.MEDIUM)).say(5, comingout(agent(5), Role.MEDIUM)).build();
		// The map version is compared as a set because its order is not asserted.
		assertEquals(Set.of(agent(3), agent(4)), new HashSet<>(QuavitorCommon.getSeerCOAgentList(Map.of(0, day0, 1, day1))));
		// Given only day 0, the list sees agent 3's claim alone.
		assertEquals(List.of(agent(3)), QuavitorCommon.getSeerCOAgentList(day0));
		assertEquals(List.of(agent(5)), QuavitorCommon.getMediumCOAgentList(Map.of(0, day0, 1, day1)));
		assertEquals(List.of(agent(5)), QuavitorCommon.getMediumCOAgentList(day1));
	}
}
