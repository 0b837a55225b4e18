/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.base.player;

import java.util.Map;
import java.util.TreeMap;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * What the role players share: the game info of every day so far, keyed by day 0, 1, 2... with
 * no gap; a newer game info for a day replaces that day's entry. A role player answers only the
 * calls of its role; the others answer null.
 */
public abstract class AbstractPlayer implements Player {
	private TreeMap<Integer, GameInfo> gameInfoMap = new TreeMap<>();
	private GameSetting gameSetting;

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		gameInfoMap = new TreeMap<>();
		this.gameSetting = gameSetting;
		update(gameInfo);
	}

	@Override
	public void update(GameInfo gameInfo) {
		gameInfoMap.put(gameInfo.getDay(), gameInfo);
	}

	public Agent getMe() {
		return getLatestDayGameInfo().getAgent();
	}

	public int getDay() {
		return getLatestDayGameInfo().getDay();
	}

	public GameInfo getLatestDayGameInfo() {
		return gameInfoMap.lastEntry().getValue();
	}

	public Map<Integer, GameInfo> getGameInfoMap() {
		return gameInfoMap;
	}

	public GameSetting getGameSetting() {
		return gameSetting;
	}

	@Override
	public String whisper() {
		return null;
	}

	@Override
	public Agent attack() {
		return null;
	}

	@Override
	public Agent divine() {
		return null;
	}

	@Override
	public Agent guard() {
		return null;
	}
}
