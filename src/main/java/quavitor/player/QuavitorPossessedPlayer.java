/*
 * Possessed agent that delegates all its behaviour to a QuavitorFakeSeer: dayStart, talk and vote
 * pass the latest day's game info to it and return what it yields. initialize must run before
 * dayStart, because the fake seer is created there. talk prints only utterances other than over,
 * and only when translation is on.
 */
package quavitor.player;

import quavitor.lib.QuavitorFakeSeer;
import quavitor.lib.Translator;

import java.io.IOException;

import org.aiwolf.client.base.player.AbstractPossessedPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * Possessed agent that plays a fake seer through QuavitorFakeSeer. initialize creates a new instance
 * for each game.
 */
public class QuavitorPossessedPlayer extends AbstractPossessedPlayer {
	private boolean translates;
	QuavitorFakeSeer ifs;

	public QuavitorPossessedPlayer(boolean translates) {
		this.translates = translates;
	}

	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		super.initialize(gameInfo, gameSetting);
		ifs = new QuavitorFakeSeer();
	}

	@Override
	public void dayStart() {
		ifs.fakeSeerDayStart(this.getLatestDayGameInfo());
	}

	@Override
	public void finish() {
	}

	@Override
	public String talk() {
		String out = ifs.getTalk(this.getLatestDayGameInfo());
		if (!out.equals(TemplateTalkFactory.over())) {
			printTranslatedTalk(out);
		}
		return out;
	}

	@Override
	public Agent vote() {
		return ifs.getVoteTarget(this.getLatestDayGameInfo());
	}

	/**
	 * Builds a default Translator on each call. An IOException is printed and swallowed, so the
	 * talk is still returned.
	 */
	private void printTranslatedTalk(String out) {
		if (this.translates) {
			try {
				Translator t = new Translator();
				System.out.println(t.getAgentName(this.getMe().getAgentIdx()) + "(" + this.getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
