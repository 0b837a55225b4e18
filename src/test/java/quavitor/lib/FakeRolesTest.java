/*
 * Checks the talk order of QuavitorFakeSeer and QuavitorFakeMedium, as the werewolf and possessed
 * would use them. Each test calls fakeSeerDayStart or fakeMediumDayStart, then getTalk repeatedly
 * on the same day. It moves to a new day by changing the mutable Info and starting the day again.
 * Results are read back by parsing the talk with Utterance.
 */
package quavitor.lib;

import static org.aiwolf.client.lib.TemplateTalkFactory.comingout;
import static org.aiwolf.client.lib.TemplateTalkFactory.over;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavitor.Info.agent;

import java.util.HashMap;
import java.util.Map;

import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;
import org.junit.jupiter.api.Test;

import quavitor.Info;

/** The talk order of the fake seer and the fake medium that the werewolf and possessed play. */
class FakeRolesTest {

	/**
	 * Parses the talk and fails with the raw text as the message when the topic differs, so
	 * callers can go on to read the target.
	 */
	private static Utterance next(Topic topic, String text) {
		Utterance u = new Utterance(text);
		assertEquals(topic, u.getTopic(), text);
		return u;
	}

	@Test
	void fakeSeerComesOutWithItsResultsThenTellsOneNewResultADay() {
		QuavitorFakeSeer seer = new QuavitorFakeSeer();
		Info info = new Info(2, 1, Role.POSSESSED, 4);
		// The day has to be started before getTalk is called.
		seer.fakeSeerDayStart(info.build());
		assertEquals(comingout(agent(1), Role.SEER), seer.getTalk(info.build()));
		// With four agents alive, the fake result must name one of agents 2 to 4, never the
		// speaker itself.
		Utterance first = next(Topic.DIVINED, seer.getTalk(info.build()));
		assertTrue(info.alive.contains(first.getTarget()) && first.getTarget() != agent(1));
		assertEquals(over(), seer.getTalk(info.build()));
		// Info is reused, so only the day changes. A new day start must not repeat the coming out:
		// the first talk of day 3 is already DIVINED, and it names a different agent from day 2.
		info.day = 3;
		seer.fakeSeerDayStart(info.build());
		assertNotEquals(first.getTarget(), next(Topic.DIVINED, seer.getTalk(info.build())).getTarget());
		assertEquals(over(), seer.getTalk(info.build()));
	}

	@Test
	void fakeSeerVotesForALivingFakeWerewolfElseForOneItHasNotCalledHuman() throws Exception {
		QuavitorFakeSeer seer = new QuavitorFakeSeer();
		// agent 4, called a werewolf, is dead; agent 2 was called human
		Info.set(seer, "divineResultMap", new HashMap<>(Map.of(agent(4), Species.WEREWOLF, agent(2), Species.HUMAN)));
		// Only agents 1 to 3 are alive. Agent 1 is the speaker and agent 2 was called human, which
		// leaves agent 3.
		assertEquals(agent(3), seer.getVoteTarget(new Info(2, 1, Role.POSSESSED, 3).build()));
	}

	@Test
	void fakeMediumComesOutThenReportsEachExecution() {
		QuavitorFakeMedium medium = new QuavitorFakeMedium();
		Info info = new Info(5, 1, Role.WEREWOLF, 6);
		GameInfo quiet = info.build();
		// With nobody executed yet, the medium says Over straight away, without coming out.
		medium.fakeMediumDayStart(quiet);
		assertEquals(over(), medium.getTalk(quiet));
		info.executed = agent(3);
		// Once someone has been executed, the order is coming out as medium, then INQUESTED for
		// the executed agent, then Over.
		medium.fakeMediumDayStart(info.build());
		assertEquals(comingout(agent(1), Role.MEDIUM), medium.getTalk(info.build()));
		assertEquals(agent(3), next(Topic.INQUESTED, medium.getTalk(info.build())).getTarget());
		assertEquals(over(), medium.getTalk(info.build()));
		info.executed = agent(4);
		// A later execution brings only the new INQUESTED line, with no second coming out.
		medium.fakeMediumDayStart(info.build());
		assertEquals(agent(4), next(Topic.INQUESTED, medium.getTalk(info.build())).getTarget());
		assertEquals(over(), medium.getTalk(info.build()));
	}
}
