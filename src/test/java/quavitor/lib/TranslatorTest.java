package quavitor.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static quavitor.Info.agent;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.junit.jupiter.api.Test;

/** Template matching against the shipped templates. */
class TranslatorTest {

	@Test
	void theFirstMatchingLineWinsAndFillsInNames() throws Exception {
		Translator boy = new Translator("template/boy");
		assertEquals("ユウタ(3)を占ったら人狼だったよ！たいへんだ！", boy.translate(TemplateTalkFactory.divined(agent(3), Species.WEREWOLF), false));
		assertEquals("ユウタ(3)を占ったら人間だったよ。", boy.translate(TemplateTalkFactory.divined(agent(3), Species.HUMAN), false));
		Translator plain = new Translator();
		assertEquals("ソウタ(15)は狂人だと思います。", plain.translate(TemplateTalkFactory.estimate(agent(15), Role.POSSESSED), false));
		assertEquals("2日目の囁き5番に賛成です。", plain.translate("AGREE WHISPER 2 5", true));
		assertEquals("1日目の発言3番に反対です。", plain.translate("DISAGREE TALK 1 3", false));
		assertEquals("ユウタ", plain.getAgentName(3));
		assertNull(plain.getAgentName(16));
	}
}
