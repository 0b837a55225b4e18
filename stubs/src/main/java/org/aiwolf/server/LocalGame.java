/*
 * Stand-in for the AIWolf game server: a plain local host that seats players and plays one game
 * with them, so that this project's players can run. It is not the real server.
 */
package org.aiwolf.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Player;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * A game of 15 seats: 8 villagers, 3 werewolves, a seer, a medium, a bodyguard and a possessed,
 * dealt at random but for the seats that ask for a role. Agent n sits in the n-th seat.
 */
public class LocalGame {
	private static final int PLAYER_NUM = 15;
	private static final int MAX_TALK_ROUNDS = 10;

	private final Random random = new Random();
	private final List<Player> playerList = new ArrayList<>();
	private final List<Role> askedRoleList = new ArrayList<>();
	private final Map<Agent, Player> playerMap = new LinkedHashMap<>();
	private final Map<Agent, Role> roleMap = new LinkedHashMap<>();
	private final List<Agent> aliveAgentList = new ArrayList<>();
	private int day;
	private List<Talk> talkList = new ArrayList<>();
	private List<Talk> whisperList = new ArrayList<>();
	/** The votes and the execution of the day before, and what last night showed. */
	private List<Vote> voteList = new ArrayList<>();
	private Agent executedAgent;
	private Judge divineResult;
	private Agent guardedAgent;

	/**
	 * Each argument seats a player class, e.g. "quavitor.player.BasicSeerPlayer:SEER" with the role
	 * it asks for; the seats that no argument fills get the first argument's class.
	 */
	public static void main(String[] args) throws ReflectiveOperationException {
		LocalGame game = new LocalGame();
		for (int i = 0; i < PLAYER_NUM; i++) {
			String[] seat = (i < args.length ? args[i] : args[0].split(":")[0]).split(":");
			Player player = (Player) Class.forName(seat[0]).getDeclaredConstructor().newInstance();
			game.seat(player, seat.length > 1 ? Role.valueOf(seat[1]) : null);
		}
		game.play();
	}

	/** Seats a player in the next seat; role is the role it asks for, or null. */
	public void seat(Player player, Role role) {
		playerList.add(player);
		askedRoleList.add(role);
	}

	/**
	 * Plays the game to its end and returns the winning side: HUMAN for the village, WEREWOLF for
	 * the werewolves.
	 */
	public Species play() {
		Map<Role, Integer> roleNumMap = new EnumMap<>(Role.class);
		roleNumMap.put(Role.VILLAGER, 8);
		roleNumMap.put(Role.WEREWOLF, 3);
		roleNumMap.put(Role.SEER, 1);
		roleNumMap.put(Role.MEDIUM, 1);
		roleNumMap.put(Role.BODYGUARD, 1);
		roleNumMap.put(Role.POSSESSED, 1);
		GameSetting gameSetting = new GameSetting(roleNumMap);
		List<Role> roleList = new ArrayList<>();
		roleNumMap.forEach((role, num) -> roleList.addAll(Collections.nCopies(num, role)));
		askedRoleList.forEach(roleList::remove);
		Collections.shuffle(roleList, random);
		for (int i = 0; i < playerList.size(); i++) {
			Agent agent = Agent.getAgent(i + 1);
			playerMap.put(agent, playerList.get(i));
			roleMap.put(agent, askedRoleList.get(i) != null ? askedRoleList.get(i) : roleList.remove(0));
			aliveAgentList.add(agent);
		}
		for (Agent agent : aliveAgentList) {
			playerMap.get(agent).initialize(gameInfo(agent), gameSetting);
		}

		Species winner = null;
		for (day = 0; winner == null; day++) {
			talkList = new ArrayList<>();
			whisperList = new ArrayList<>();
			for (Agent agent : aliveAgentList) {
				ask(agent, player -> {
					player.dayStart();
					return null;
				});
			}
			talkPhase(aliveAgentList, talkList, Player::talk, "talk");
			talkPhase(alive(Role.WEREWOLF), whisperList, Player::whisper, "whisper");

			List<Vote> todayVoteList = new ArrayList<>();
			Agent executed = null;
			if (day > 0) {
				List<Agent> targetList = new ArrayList<>();
				for (Agent agent : aliveAgentList) {
					Vote vote = new Vote(agent, ask(agent, Player::vote));
					todayVoteList.add(vote);
					targetList.add(vote.getTarget());
					System.out.println("Day " + day + " vote " + agent + " -> " + vote.getTarget());
				}
				// a vote for an agent that is not alive does not count
				targetList.retainAll(aliveAgentList);
				executed = mostNamed(targetList.isEmpty() ? aliveAgentList : targetList);
				aliveAgentList.remove(executed);
				System.out.println("Day " + day + " executed " + executed);
				winner = winner();
				if (winner != null) {
					break;
				}
			}

			// 夜: 占い, 護衛, 襲撃
			Judge divined = null;
			Agent guarded = null;
			for (Agent seer : alive(Role.SEER)) {
				Agent target = ask(seer, Player::divine);
				divined = new Judge(target, speciesOf(target));
			}
			if (day > 0) {
				for (Agent bodyguard : alive(Role.BODYGUARD)) {
					guarded = ask(bodyguard, Player::guard);
				}
				List<Agent> targetList = new ArrayList<>();
				alive(Role.WEREWOLF).forEach(werewolf -> targetList.add(ask(werewolf, Player::attack)));
				Agent attacked = mostNamed(targetList);
				if (attacked != guarded) {
					aliveAgentList.remove(attacked);
					System.out.println("Day " + day + " attacked " + attacked);
				}
				winner = winner();
				if (winner != null) {
					break;
				}
			}
			voteList = todayVoteList;
			executedAgent = executed;
			divineResult = divined;
			guardedAgent = guarded;
		}

		for (Agent agent : playerMap.keySet()) {
			System.out.println(agent + " " + roleMap.get(agent) + " " + playerMap.get(agent).getName());
			ask(agent, player -> {
				player.finish();
				return null;
			});
		}
		System.out.println("Winner: " + winner);
		return winner;
	}

	/** Rounds in which every speaker says one utterance, until all say Over in one round. */
	private void talkPhase(List<Agent> speakerList, List<Talk> list, Function<Player, String> call, String kind) {
		for (int round = 0; round < MAX_TALK_ROUNDS; round++) {
			boolean allOver = true;
			for (Agent agent : speakerList) {
				String text = ask(agent, call);
				list.add(new Talk(agent, text));
				if (!text.equals(TemplateTalkFactory.over())) {
					allOver = false;
					System.out.println("Day " + day + " " + kind + " " + agent + " " + text);
				}
			}
			if (allOver) {
				return;
			}
		}
	}

	/** Hands the player its game info as it stands, then makes the call. */
	private <T> T ask(Agent agent, Function<Player, T> call) {
		Player player = playerMap.get(agent);
		player.update(gameInfo(agent));
		return call.apply(player);
	}

	private GameInfo gameInfo(Agent agent) {
		Role role = roleMap.get(agent);
		Map<Agent, Role> knownRoleMap = new LinkedHashMap<>();
		knownRoleMap.put(agent, role);
		if (role == Role.WEREWOLF) {
			roleMap.forEach((other, otherRole) -> {
				if (otherRole == Role.WEREWOLF) {
					knownRoleMap.put(other, otherRole);
				}
			});
		}
		Judge mediumResult = role == Role.MEDIUM && executedAgent != null ? new Judge(executedAgent, speciesOf(executedAgent)) : null;
		return new GameInfo(day, agent, aliveAgentList, knownRoleMap, talkList,
				role == Role.WEREWOLF ? whisperList : new ArrayList<>(), voteList, executedAgent,
				role == Role.SEER ? divineResult : null, mediumResult, role == Role.BODYGUARD ? guardedAgent : null);
	}

	private List<Agent> alive(Role role) {
		List<Agent> agentList = new ArrayList<>();
		for (Agent agent : aliveAgentList) {
			if (roleMap.get(agent) == role) {
				agentList.add(agent);
			}
		}
		return agentList;
	}

	private Species speciesOf(Agent agent) {
		return roleMap.get(agent) == Role.WEREWOLF ? Species.WEREWOLF : Species.HUMAN;
	}

	/** The agent named most often; a tie is broken at random. */
	private Agent mostNamed(List<Agent> nameList) {
		int max = 0;
		List<Agent> mostList = new ArrayList<>();
		for (Agent agent : nameList) {
			int count = Collections.frequency(nameList, agent);
			if (count > max) {
				max = count;
				mostList.clear();
			}
			if (count == max && !mostList.contains(agent)) {
				mostList.add(agent);
			}
		}
		return mostList.get(random.nextInt(mostList.size()));
	}

	private Species winner() {
		int werewolfNum = alive(Role.WEREWOLF).size();
		if (werewolfNum == 0) {
			return Species.HUMAN;
		}
		return werewolfNum >= aliveAgentList.size() - werewolfNum ? Species.WEREWOLF : null;
	}
}
