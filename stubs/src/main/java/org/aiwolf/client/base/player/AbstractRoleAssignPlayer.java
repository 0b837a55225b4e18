/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.base.player;

import java.util.EnumMap;
import java.util.Map;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * Holds one player per role. When the game starts it takes the role that the game info gives
 * this agent and hands every call on to that role's player.
 */
public abstract class AbstractRoleAssignPlayer implements Player {
	private final Map<Role, Player> rolePlayerMap = new EnumMap<>(Role.class);
	private Player rolePlayer;

	public void setVillagerPlayer(AbstractVillagerPlayer player) {
		rolePlayerMap.put(Role.VILLAGER, player);
	}

	public void setWerewolfPlayer(AbstractWerewolfPlayer player) {
		rolePlayerMap.put(Role.WEREWOLF, player);
	}

	public void setSeerPlayer(AbstractSeerPlayer player) {
		rolePlayerMap.put(Role.SEER, player);
	}

	public void setBodyGuardPlayer(AbstractBodyGuardPlayer player) {
		rolePlayerMap.put(Role.BODYGUARD, player);
	}

	public void setMediumPlayer(AbstractMediumPlayer player) {
		rolePlayerMap.put(Role.MEDIUM, player);
	}

	public void setPossesedPlayer(AbstractPossessedPlayer player) {
		rolePlayerMap.put(Role.POSSESSED, player);
	}

	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		rolePlayer = rolePlayerMap.get(gameInfo.getRoleMap().get(gameInfo.getAgent()));
		rolePlayer.initialize(gameInfo, gameSetting);
	}

	@Override
	public void update(GameInfo gameInfo) {
		rolePlayer.update(gameInfo);
	}

	@Override
	public void dayStart() {
		rolePlayer.dayStart();
	}

	@Override
	public String talk() {
		return rolePlayer.talk();
	}

	@Override
	public String whisper() {
		return rolePlayer.whisper();
	}

	@Override
	public Agent vote() {
		return rolePlayer.vote();
	}

	@Override
	public Agent attack() {
		return rolePlayer.attack();
	}

	@Override
	public Agent divine() {
		return rolePlayer.divine();
	}

	@Override
	public Agent guard() {
		return rolePlayer.guard();
	}

	@Override
	public void finish() {
		rolePlayer.finish();
	}
}
