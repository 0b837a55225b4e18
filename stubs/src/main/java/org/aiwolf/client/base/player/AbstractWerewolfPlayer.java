/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.base.player;

import org.aiwolf.common.data.Agent;

public abstract class AbstractWerewolfPlayer extends AbstractPlayer {
	@Override
	public abstract String whisper();

	@Override
	public abstract Agent attack();
}
