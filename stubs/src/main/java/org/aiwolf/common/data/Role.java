/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.data;

public enum Role {
	VILLAGER, WEREWOLF, SEER, MEDIUM, BODYGUARD, POSSESSED
}
