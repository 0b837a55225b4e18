/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.base.player;

import org.aiwolf.common.data.Agent;

public abstract class AbstractBodyGuardPlayer extends AbstractPlayer {
	@Override
	public abstract Agent guard();
}
