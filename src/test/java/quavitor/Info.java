package quavitor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * The game info that a test hands to a player, built as the host builds it: agents 1 to aliveNum
 * alive, the agent's own role known.
 */
public class Info {
	public static final GameSetting SETTING = new GameSetting(Map.of(Role.WEREWOLF, 3));

	public int day;
	public final Agent me;
	public final List<Agent> alive = new ArrayList<>();
	public final Map<Agent, Role> roles = new LinkedHashMap<>();
	public final List<Talk> talk = new ArrayList<>();
	public final List<Talk> whisper = new ArrayList<>();
	public final List<Vote> votes = new ArrayList<>();
	public Agent executed;
	public Judge divined;
	public Judge inquested;

	public Info(int day, int me, Role role, int aliveNum) {
		this.day = day;
		this.me = agent(me);
		roles.put(this.me, role);
		for (int i = 1; i <= aliveNum; i++) {
			alive.add(agent(i));
		}
	}

	public static Agent agent(int idx) {
		return Agent.getAgent(idx);
	}

	public Info say(int speaker, String text) {
		talk.add(new Talk(agent(speaker), text));
		return this;
	}

	public GameInfo build() {
		return new GameInfo(day, me, alive, roles, talk, whisper, votes, executed, divined, inquested, null);
	}

	/** Seats the player as the host does: initialized on day 0, then handed every day up to this one. */
	public <P extends Player> P seat(P player) {
		for (int d = 0; d <= day; d++) {
			GameInfo info = d == day ? build() : new GameInfo(d, me, alive, roles, List.of(), List.of(), List.of(), null, null, null, null);
			if (d == 0) {
				player.initialize(info, SETTING);
			} else {
				player.update(info);
			}
		}
		return player;
	}

	/** Sets a player's private state that only a longer game would reach. */
	public static void set(Object owner, String field, Object value) throws ReflectiveOperationException {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(owner, value);
	}

	public interface Action {
		void run() throws Exception;
	}

	/** What the action prints. */
	public static String printed(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
