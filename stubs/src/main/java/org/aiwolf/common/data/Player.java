/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * What the game host drives. Before each call but initialize, the host hands the player its game
 * info as it stands through update.
 */
public interface Player {
	String getName();

	void initialize(GameInfo gameInfo, GameSetting gameSetting);

	void update(GameInfo gameInfo);

	void dayStart();

	String talk();

	String whisper();

	Agent vote();

	Agent attack();

	Agent divine();

	Agent guard();

	void finish();
}
