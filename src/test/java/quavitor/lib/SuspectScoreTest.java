/*
 * Checks SuspectScore, which scores every other living agent from agent 1's point of view, using
 * the game info of each day. Scores come from divinations, coming outs and votes. The table can be
 * queried for its top and bottom agents or printed.
 */
package quavitor.lib;

import static org.aiwolf.client.lib.TemplateTalkFactory.comingout;
import static org.aiwolf.client.lib.TemplateTalkFactory.divined;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static quavitor.Info.agent;

import java.util.List;
import java.util.Map;

import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Vote;
import org.junit.jupiter.api.Test;

import quavitor.Info;

class SuspectScoreTest {

	/**
	 * Agent 8's werewolf call is repeated on day 1, but it counts once.
	 */
	private static SuspectScore twoDays() {
		Info day0 = new Info(0, 1, Role.VILLAGER, 8).say(2, comingout(agent(2), Role.SEER)).say(3, comingout(agent(3), Role.MEDIUM))
				.say(2, divined(agent(8), Species.WEREWOLF)).say(2, divined(agent(5), Species.HUMAN))
				.say(6, divined(agent(1), Species.WEREWOLF)).say(7, divined(agent(1), Species.HUMAN));
		// day 1: agent 4 was executed; agent 8 voted with this agent, agent 6 against it
		Info day1 = new Info(1, 1, Role.VILLAGER, 8).say(2, divined(agent(8), Species.WEREWOLF));
		// The executed agent is also removed from the living list, so agent 4 gets no score.
		day1.alive.remove(agent(4));
		day1.executed = agent(4);
		day1.votes.addAll(List.of(new Vote(agent(1), agent(4)), new Vote(agent(8), agent(4)), new Vote(agent(6), agent(1))));
		return new SuspectScore(Map.of(0, day0.build(), 1, day1.build()), agent(1));
	}

	/**
	 * Each agent starts from 5, as the plain agent 2 in the printed table shows. So 2 gets 5-3=2,
	 * 6 gets 5+15+2=22, 8 gets 5+5-1+5=14, and 7's 5-5=0 is lifted to the floor of 1.
	 */
	@Test
	void scoresDivinationsComingOutsAndVotes() {
		// 2: seer CO -3; 3: medium CO -2; 5: white -3; 6: called this agent black +15, voted for it +2;
		// 7: called it white -5, raised to 1; 8: black +5 once, same vote -1, voted the executed +5 on day 1
		assertEquals(Map.of(agent(2), 2, agent(3), 3, agent(5), 2, agent(6), 22, agent(7), 1, agent(8), 14),
				twoDays().getSuspectMap());
	}

	@Test
	void findsTheMostAndLeastSuspicious() {
		SuspectScore s = twoDays();
		// Agent 6's 22 is the single highest score and agent 7's 1 the single lowest, so each list
		// holds one agent.
		assertEquals(List.of(agent(6)), s.getMostSuspiciousAgent());
		assertEquals(List.of(agent(7)), s.getLeastSuspiciousAgent());
		assertEquals(22, s.getMaxSuspectScore());
		// With no talk at all, agents 2 and 3 tie at the base score. Both lists then return every
		// tied agent, in seat order.
		SuspectScore even = new SuspectScore(Map.of(0, new Info(0, 1, Role.VILLAGER, 3).build()), agent(1));
		assertEquals(List.of(agent(2), agent(3)), even.getMostSuspiciousAgent());
		assertEquals(List.of(agent(2), agent(3)), even.getLeastSuspiciousAgent());
	}

	@Test
	void printsTheTable() throws Exception {
		SuspectScore s = new SuspectScore(Map.of(0, new Info(0, 1, Role.SEER, 3).say(2, divined(agent(3), Species.WEREWOLF)).build()), agent(1));
		// The header names the scorer and its role, then gives one "id score" line per agent.
		// Agent 3 has 5 plus the 5 for agent 2's werewolf call, making 10.
		assertEquals("Agent 1 SEER Suspect Score\n2 5\n3 10\n", Info.printed(s::print));
	}
}
