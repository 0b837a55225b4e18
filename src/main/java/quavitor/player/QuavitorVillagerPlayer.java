/*
 * Villager-role agent that each day names the single most suspicious agent as a likely werewolf
 * and the single least suspicious one as a likely villager, then votes by suspicion score.
 * dayStart computes both targets from a fresh SuspectScore. talk says each at most once, werewolf
 * first, then says over. vote applies the same 15-point and werewolf-count rule as the medium
 * player, without any score adjustment.
 */
package quavitor.player;

import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;

import org.aiwolf.client.base.player.AbstractVillagerPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;

public class QuavitorVillagerPlayer extends AbstractVillagerPlayer {
	private boolean translates;
	private Agent suspiciousAgent;
	private Agent trustworthyAgent;

	public QuavitorVillagerPlayer(boolean translates) {
		this.translates = translates;
	}

	@Override
	public void dayStart() {
		/*
		* 最も信頼されてるエージェントと疑惑度が最も高いエージェントを決定する。
		* 該当者が一人に絞れない場合は決定しない。
		 */
		suspiciousAgent = null;
		trustworthyAgent = null;
		SuspectScore s = new SuspectScore(this.getGameInfoMap(), this.getMe());
		// A tie at the top or bottom leaves that target null, so the matching estimate is skipped
		// that day.
		if (s.getMostSuspiciousAgent().size() == 1) {
			suspiciousAgent = s.getMostSuspiciousAgent().get(0);
		}
		if (s.getLeastSuspiciousAgent().size() == 1) {
			trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
		}
	}

	@Override
	public void finish() {
	}

	@Override
	public String talk() {
		if (suspiciousAgent != null) { //疑惑度が高い人を人狼っぽいと発言
			String out = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
			// Clearing the field makes the next talk call move on to the villager estimate or to
			// over.
			suspiciousAgent = null;
			printTranslatedTalk(out);
			return out;
		} else if (trustworthyAgent != null) { //信頼されてる人を村人っぽいと発言
			String out = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
			trustworthyAgent = null;
			printTranslatedTalk(out);
			return out;
		} else {
			return TemplateTalkFactory.over();
		}
	}

	@Override
	public Agent vote() {
		int aliveNum = this.getLatestDayGameInfo().getAliveAgentList().size();
		SuspectScore s = new SuspectScore(this.getGameInfoMap(), this.getMe());
		/*
		* 生きている人数が人狼数の2倍より多くかつ最大疑惑度が15点未満なら投票ルーレットへ参加
		* そうでなければ最大疑惑度のエージェントへ投票する
		 */
		if ((s.getMaxSuspectScore() >= 15) || (aliveNum <= (this.getGameSetting().getRoleNum(Role.WEREWOLF) * 2))) {
			return s.getMostSuspiciousAgent().get(0);
		} else { //投票ルーレットに基づいて投票を行う
			return s.getAgentBasedOnRouletteChoice();
		}
	}

	private void printTranslatedTalk(String out) {
		if (this.translates) {
			try {
				// An IOException from the Translator is printed and swallowed, so talk still
				// returns its utterance.
				Translator t = new Translator();
				System.out.println(t.getAgentName(this.getMe().getAgentIdx()) + "(" + this.getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
