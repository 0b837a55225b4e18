/*
 * Role-assigning player that registers one agent per role, each built with translation turned off,
 * and reports a fixed name. The base class hands each game to the player for the assigned role.
 */
package quavitor.player;

import org.aiwolf.client.base.player.AbstractRoleAssignPlayer;

public class QuavitorPlayer extends AbstractRoleAssignPlayer {

	public QuavitorPlayer() {
		boolean translates = false;
		this.setVillagerPlayer(new QuavitorVillagerPlayer(translates));
		this.setWerewolfPlayer(new QuavitorWerewolfPlayer(translates));
		this.setSeerPlayer(new QuavitorSeerPlayer(translates));
		this.setBodyGuardPlayer(new QuavitorBodyGuardPlayer(translates));
		this.setMediumPlayer(new QuavitorMediumPlayer(translates));
		this.setPossesedPlayer(new QuavitorPossessedPlayer(translates));
	}

	@Override
	public String getName() {
		return "Special";
	}
}
