/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.base.player;

public abstract class AbstractVillagerPlayer extends AbstractPlayer {
}
