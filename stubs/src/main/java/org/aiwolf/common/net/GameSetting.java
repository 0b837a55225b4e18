/* Stand-in for the AIWolf platform library, written from how this project calls it; not the real library. */
package org.aiwolf.common.net;

import java.util.Map;

import org.aiwolf.common.data.Role;

public class GameSetting {
	private final Map<Role, Integer> roleNumMap;

	public GameSetting(Map<Role, Integer> roleNumMap) {
		this.roleNumMap = roleNumMap;
	}

	public int getRoleNum(Role role) {
		return roleNumMap.getOrDefault(role, 0);
	}
}
