/*
 * Runs complete games through LocalGame.main with seat arguments and checks the log it prints,
 * which Info.printed captures from System.out.
 */
package quavitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.aiwolf.common.data.Role;
import org.aiwolf.server.LocalGame;
import org.junit.jupiter.api.Test;

/** Whole games, started as a user starts them. */
class GameTest {

	@Test
	void fifteenQuavitorPlayersPlayToAWinner() throws Exception {
		// Info.printed swaps System.out for a buffer and restores it in a finally block, so the
		// whole game log comes back as one string even if the game throws.
		String out = Info.printed(() -> LocalGame.main(new String[] {"quavitor.player.QuavitorPlayer"}));
		// (?s) lets the dot cross newlines, so the log must end with exactly one winner line and
		// nothing after it.
		assertTrue(out.matches("(?s).*\nWinner: (HUMAN|WEREWOLF)\n"), out);
		assertTrue(out.contains("Day 1 vote "), out);
		assertTrue(out.contains("Day 1 executed Agent["), out);
		// Every Role constant must head some " ROLE Special" line.
		for (Role role : Role.values()) {
			assertTrue(out.contains(" " + role + " Special\n"), role.name());
		}
	}

	@Test
	void samplePlayersSeatedByClassNamePlay() throws Exception {
		// A "class:ROLE" argument fixes both the class and the role of a seat.
		String out = Info.printed(() -> LocalGame.main(new String[] {"quavitor.player.QuavitorPlayer",
				"quavitor.player.BasicSeerPlayer:SEER", "quavitor.player.BasicVillagerPlayer:VILLAGER"}));
		assertTrue(out.contains("Agent[02] SEER BasicSeerPlayer\nAgent[03] VILLAGER BasicVillagerPlayer\n"), out);
		// Splitting on the marker and subtracting one counts its occurrences. This is exact
		// because the log ends with the winner line, so no trailing empty piece is dropped.
		assertEquals(13, out.split(" Special\n").length - 1);
		assertTrue(out.contains("\nWinner: "), out);
	}
}
