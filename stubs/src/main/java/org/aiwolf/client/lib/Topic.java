/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.client.lib;

public enum Topic {
	ESTIMATE, COMINGOUT, DIVINED, INQUESTED, VOTE, ATTACK, AGREE, DISAGREE, OVER, SKIP
}
