/*
 * Drives each role's player through QuavitorPlayer or a role class, on game info built with Info.
 * Info.seat calls initialize on day 0 and update for each later day, and dayStart must run before
 * talk, vote or the night actions. Private state that only a longer game would reach is set by
 * reflection. Players built with true print translated lines, which Info.printed captures.
 */
package quavitor.player;

import static org.aiwolf.client.lib.TemplateTalkFactory.comingout;
import static org.aiwolf.client.lib.TemplateTalkFactory.divined;
import static org.aiwolf.client.lib.TemplateTalkFactory.estimate;
import static org.aiwolf.client.lib.TemplateTalkFactory.inquested;
import static org.aiwolf.client.lib.TemplateTalkFactory.over;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavitor.Info.agent;

import java.util.HashMap;
import java.util.Map;

import org.aiwolf.client.lib.TemplateWhisperFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.junit.jupiter.api.Test;

import quavitor.Info;

/** Each role's player as QuavitorPlayer hands it the calls, on game info built here. */
class RolePlayersTest {

	@Test
	void villagerEstimatesThenVotesForTheMostSuspicious() {
		// Agent 2 calls agent 3 a werewolf, and agent 4 calls this villager human.
		Info info = new Info(1, 1, Role.VILLAGER, 5).say(2, divined(agent(3), Species.WEREWOLF)).say(4, divined(agent(1), Species.HUMAN));
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		// The villager first estimates the accused agent as a werewolf, then vouches for agent 4,
		// who called it human, then says Over.
		assertEquals(estimate(agent(3), Role.WEREWOLF), player.talk());
		assertEquals(estimate(agent(4), Role.VILLAGER), player.talk());
		assertEquals(over(), player.talk());
		// 5 alive, no more than twice the werewolves: no roulette
		assertEquals(agent(3), player.vote());
	}

	@Test
	void werewolfWhispersAndAttacksTheTargetATeammateWhispered() {
		// Agent 2 is listed as a werewolf in the roles map, so it is a known teammate. Its whisper
		// names agent 5.
		Info info = new Info(1, 1, Role.WEREWOLF, 6);
		info.roles.put(agent(2), Role.WEREWOLF);
		info.whisper.add(new Talk(agent(2), TemplateWhisperFactory.attack(agent(5))));
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		// The whisper repeats the teammate's target, and the attack then goes to that agent.
		assertEquals(TemplateWhisperFactory.attack(agent(5)), player.whisper());
		assertEquals(agent(5), player.attack());
	}

	@Test
	void werewolfPlayingVillagerVotesForAUniqueTopSuspectWhenFewAreAlive() throws Exception {
		// agent 2 calls this werewolf a werewolf: 20 points against 5 for agent 3
		Info info = new Info(1, 1, Role.WEREWOLF, 4).say(2, divined(agent(1), Species.WEREWOLF));
		// With agent 4 a teammate, only agents 2 and 3 are candidates, and agent 2's score is the
		// single highest.
		info.roles.put(agent(4), Role.WEREWOLF);
		QuavitorWerewolfPlayer player = info.seat(new QuavitorWerewolfPlayer(false));
		// insideRole is forced to VILLAGER so that the werewolf talks and votes as a villager.
		Info.set(player, "insideRole", Role.VILLAGER);
		player.dayStart();
		assertEquals(agent(2), player.vote());
	}

	@Test
	void werewolfPlayingMediumSkipsWhenTwoOthersClaimMedium() throws Exception {
		Info info = new Info(1, 1, Role.WEREWOLF, 6).say(2, comingout(agent(2), Role.MEDIUM)).say(3, comingout(agent(3), Role.MEDIUM))
				.say(4, divined(agent(5), Species.WEREWOLF));
		QuavitorWerewolfPlayer player = info.seat(new QuavitorWerewolfPlayer(true));
		// Two other agents already claim medium, so the forced medium role does not come out.
		Info.set(player, "insideRole", Role.MEDIUM);
		player.dayStart();
		String out = Info.printed(() -> {
			// The first talk is Skip, and it prints nothing. The only captured line is the later
			// estimate.
			assertEquals("Skip", player.talk());
			// it talks as a villager from then on
			player.dayStart();
			// Agent 4's werewolf call on agent 5 becomes the estimate.
			assertEquals(estimate(agent(5), Role.WEREWOLF), player.talk());
		});
		assertTrue(out.matches("アキラ\\(1\\)：\tケンジ\\(5\\)(は人狼だと思います。|が怪しいと思います。)\n"), out);
	}

	@Test
	void seerComesOutOnAWerewolfResultVotesForItWhileItLivesAndDivinesTheMostSuspiciousNotYetDivined() {
		Info info = new Info(1, 1, Role.SEER, 6);
		// A werewolf result on day 1 makes the seer come out, report the result, then say Over.
		info.divined = new Judge(agent(3), Species.WEREWOLF);
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(comingout(agent(1), Role.SEER), player.talk());
		assertEquals(divined(agent(3), Species.WEREWOLF), player.talk());
		assertEquals(over(), player.talk());
		assertEquals(agent(3), player.vote());
		// agent 3 is the most suspicious (15) but already divined; agent 4 is next (10)
		info.say(2, divined(agent(3), Species.WEREWOLF)).say(6, divined(agent(3), Species.WEREWOLF)).say(5, divined(agent(4), Species.WEREWOLF));
		// An update with the same day number hands in day 1's talk again, now with the new
		// divinations.
		player.update(info.build());
		assertEquals(agent(4), player.divine());
		// agent 3 dies; the vote goes to the most suspicious of the living
		info.day = 2;
		// Clearing divined and removing agent 3 models its death on day 2.
		info.divined = null;
		info.alive.remove(agent(3));
		player.update(info.build());
		player.dayStart();
		assertEquals(agent(4), player.vote());
	}

	@Test
	void seerComesOutWithAHumanResultWhenAnotherClaimsSeer() {
		Info info = new Info(1, 1, Role.SEER, 6).say(2, comingout(agent(2), Role.SEER));
		// A human result alone would not be reported here. The rival seer claim by agent 2 is what
		// makes this seer come out.
		info.divined = new Judge(agent(4), Species.HUMAN);
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(comingout(agent(1), Role.SEER), player.talk());
		assertEquals(divined(agent(4), Species.HUMAN), player.talk());
	}

	@Test
	void bodyguardGuardsTheLeastSuspiciousSeerClaimant() {
		// agent 3 claims seer too but calls this bodyguard a werewolf
		Info info = new Info(1, 1, Role.BODYGUARD, 4).say(2, comingout(agent(2), Role.SEER)).say(3, comingout(agent(3), Role.SEER))
				.say(3, divined(agent(1), Species.WEREWOLF));
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(estimate(agent(3), Role.WEREWOLF), player.talk());
		assertEquals(estimate(agent(2), Role.VILLAGER), player.talk());
		assertEquals(over(), player.talk());
		// Of the two seer claimants, agent 2 is the less suspicious, so it is guarded.
		assertEquals(agent(2), player.guard());
	}

	@Test
	void bodyguardWithNoSeerClaimantGuardsNobodyCalledWerewolf() {
		// Agent 3 is called a werewolf, which leaves agent 2 as the only one to guard.
		Info info = new Info(1, 1, Role.BODYGUARD, 3).say(2, divined(agent(3), Species.WEREWOLF));
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(agent(2), player.guard());
	}

	@Test
	void mediumReportsItsResultAndTrustsTheSeerItConfirms() {
		// On day 2 agents 1 to 4 are alive, and agent 5 was executed. Agent 2's werewolf call on
		// it matches the medium's result and agent 3's human call contradicts it.
		Info info = new Info(2, 1, Role.MEDIUM, 4).say(2, divined(agent(5), Species.WEREWOLF)).say(3, divined(agent(5), Species.HUMAN));
		info.inquested = new Judge(agent(5), Species.WEREWOLF);
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(comingout(agent(1), Role.MEDIUM), player.talk());
		assertEquals(inquested(agent(5), Species.WEREWOLF), player.talk());
		assertEquals(over(), player.talk());
		// agent 2 matches its result (1 point), agent 3 contradicts it (10), agent 4 stays at 5
		assertEquals(agent(3), player.vote());
	}

	@Test
	void possessedFakesASeerAndVotesForItsFakeWerewolf() {
		Info info = new Info(2, 1, Role.POSSESSED, 5);
		Player player = info.seat(new QuavitorPlayer());
		player.dayStart();
		assertEquals(comingout(agent(1), Role.SEER), player.talk());
		Utterance result = new Utterance(player.talk());
		assertEquals(Topic.DIVINED, result.getTopic());
		assertNotEquals(agent(1), result.getTarget());
		assertEquals(over(), player.talk());
		// The fake result may be either species. Either way, the vote goes to the target only when
		// the result was werewolf.
		assertEquals(result.getResult() == Species.WEREWOLF, result.getTarget().equals(player.vote()));
	}

	@Test
	void fakeMediumPossessedClaimsSeerInItsBoyishTalk() throws Exception {
		Info info = new Info(2, 1, Role.POSSESSED, 5);
		// Despite its class name, this player claims seer. With true it prints its talk from the
		// boy templates.
		Player player = info.seat(new QuavitorFakeMediumPossessedPlayer(true));
		player.dayStart();
		Utterance[] result = new Utterance[1];
		String out = Info.printed(() -> {
			assertEquals(comingout(agent(1), Role.SEER), player.talk());
			result[0] = new Utterance(player.talk());
		});
		// The regex allows either phrasing of the coming out and either species of result.
		assertTrue(out.matches("アキラ\\(1\\)：\t(ぼく、占い師なんだ！|じつはぼく、占い師なんだよ。)\nアキラ\\(1\\)：\t.+を占ったら(人狼だったよ！たいへんだ！|人間だったよ。)\n"), out);
		assertEquals(Topic.DIVINED, result[0].getTopic());
		assertEquals(result[0].getResult() == Species.WEREWOLF, result[0].getTarget().equals(player.vote()));
	}

	@Test
	void fakeMediumPossessedVotesForALivingFakeWerewolfAndForgetsItsResultsAfterTheGame() throws Exception {
		// seat returns the player typed as its own class, so Info.set and finish can be called on
		// it.
		QuavitorFakeMediumPossessedPlayer player = new Info(2, 1, Role.POSSESSED, 3).seat(new QuavitorFakeMediumPossessedPlayer(false));
		// agent 4, called a werewolf, is dead; agent 2 was called human
		Info.set(player, "divineResultMap", new HashMap<>(Map.of(agent(4), Species.WEREWOLF, agent(2), Species.HUMAN)));
		// Agents 1 to 3 are alive, so the dead fake werewolf and the agent called human are passed
		// over for agent 3.
		assertEquals(agent(3), player.vote());
		// finish has to clear the stored results. Otherwise the next game's day 0 would report one
		// after the coming out.
		player.finish();
		// the next game: another seer claim makes it come out on day 0, before it has any result
		new Info(0, 1, Role.POSSESSED, 5).say(2, comingout(agent(2), Role.SEER)).seat(player).dayStart();
		assertEquals(comingout(agent(1), Role.SEER), player.talk());
		assertEquals(over(), player.talk());
	}

	@Test
	void basicSeerComesOutOnAWerewolfResultAndVotesForIt() {
		// The sample seer comes out on a werewolf result and votes for that target.
		Info info = new Info(1, 1, Role.SEER, 5);
		info.divined = new Judge(agent(4), Species.WEREWOLF);
		Player player = info.seat(new BasicSeerPlayer());
		player.dayStart();
		assertEquals(comingout(agent(1), Role.SEER), player.talk());
		assertEquals(divined(agent(4), Species.WEREWOLF), player.talk());
		assertEquals(agent(4), player.vote());
		info.day = 2;
		info.divined = null;
		info.alive.remove(agent(4));
		player.update(info.build());
		player.dayStart();
		// After the target dies, the vote moves elsewhere.
		assertNotEquals(agent(4), player.vote());
	}
}
