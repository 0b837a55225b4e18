/*
 * Checks that role players built with true print each sentence they say, as "name(number)：" then a
 * tab and the translated text, using the templates that suit the role. The protocol strings they
 * return are not checked here. The regexes allow either of the template lines a topic can pick.
 */
package quavitor.player;

import static org.aiwolf.client.lib.TemplateTalkFactory.divined;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavitor.Info.agent;

import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.junit.jupiter.api.Test;

import quavitor.Info;

/** Role players built with translates = true print what they say, from their template directory. */
class TranslatedTalkTest {

	@Test
	void villagerPrintsPlainJapanese() throws Exception {
		Info info = new Info(1, 1, Role.VILLAGER, 5).say(2, divined(agent(3), Species.WEREWOLF)).say(4, divined(agent(1), Species.HUMAN));
		// Agent 1 hears agent 3 called a werewolf and itself called human by agent 4. Its two
		// talks are the estimates for agents 3 and 4, in that order.
		Player player = info.seat(new QuavitorVillagerPlayer(true));
		player.dayStart();
		String out = Info.printed(() -> {
			player.talk();
			player.talk();
		});
		assertTrue(out.matches("アキラ\\(1\\)：\tユウタ\\(3\\)(は人狼だと思います。|が怪しいと思います。)\n"
				+ "アキラ\\(1\\)：\tミサキ\\(4\\)(は村人だと思います。|は信用できると思います。)\n"), out);
	}

	@Test
	void mediumPrintsGirlishJapanese() throws Exception {
		// The medium is agent 2 and has a werewolf result on agent 5.
		Info info = new Info(2, 2, Role.MEDIUM, 4);
		info.inquested = new Judge(agent(5), Species.WEREWOLF);
		Player player = info.seat(new QuavitorMediumPlayer(true));
		player.dayStart();
		String out = Info.printed(() -> {
			player.talk();
			player.talk();
		});
		// The first line is one of two coming-out phrasings. The second reports the result.
		assertTrue(out.matches("ハルカ\\(2\\)：\t(わたし、霊媒師なの。|じつはね、わたし霊媒師なのよ。)\nハルカ\\(2\\)：\tケンジ\\(5\\)は人狼だったのよ……！\n"), out);
		// The third talk is Over, and it prints nothing.
		assertEquals("", Info.printed(player::talk));
	}
}
