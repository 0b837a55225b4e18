/*
 * Checks Translator, which loads sentence templates from a directory and turns protocol utterances
 * into Japanese. The no-argument constructor uses the default directory.
 */
package quavitor.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static quavitor.Info.agent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Template matching against the shipped templates. */
class TranslatorTest {

	@Test
	void theFirstMatchingLineWinsAndFillsInNames() throws Exception {
		// The directory path is relative to the working directory.
		Translator boy = new Translator("template/boy");
		// The same DIVINED topic picks a different line depending on the species, and the target's
		// name and number are filled in.
		assertEquals("ユウタ(3)を占ったら人狼だったよ！たいへんだ！", boy.translate(TemplateTalkFactory.divined(agent(3), Species.WEREWOLF), false));
		assertEquals("ユウタ(3)を占ったら人間だったよ。", boy.translate(TemplateTalkFactory.divined(agent(3), Species.HUMAN), false));
		Translator plain = new Translator();
		assertEquals("ソウタ(15)は狂人だと思います。", plain.translate(TemplateTalkFactory.estimate(agent(15), Role.POSSESSED), false));
		// AGREE and DISAGREE are written as raw strings, since the factory has no method for them.
		// Their day and talk number are filled into the sentence.
		assertEquals("2日目の囁き5番に賛成です。", plain.translate("AGREE WHISPER 2 5", true));
		assertEquals("1日目の発言3番に反対です。", plain.translate("DISAGREE TALK 1 3", false));
		assertEquals("ユウタ", plain.getAgentName(3));
		// Only agents 1 to 15 have names here, so agent 16 gets null.
		assertNull(plain.getAgentName(16));
	}

	@Test
	void anUtteranceNoTemplateMatchesStaysAsItIs(@TempDir Path dir) throws Exception {
		// The default templates are copied so that only DIVINED.txt differs. Its single written
		// line names WEREWOLF, which leaves a HUMAN result with no match.
		for (File file : new File("template/default").listFiles()) {
			Files.copy(file.toPath(), dir.resolve(file.getName()));
		}
		Files.writeString(dir.resolve("DIVINED.txt"), ",WEREWOLF,,[AGENT]は[RESULT]でした。\n");
		Translator translator = new Translator(dir.toString());
		// Over still translates from the copied files.
		assertEquals("Over", translator.translate(TemplateTalkFactory.over(), false));
		String human = TemplateTalkFactory.divined(agent(3), Species.HUMAN);
		// An unmatched utterance comes back unchanged, in protocol form.
		assertEquals(human, translator.translate(human, false));
	}
}
