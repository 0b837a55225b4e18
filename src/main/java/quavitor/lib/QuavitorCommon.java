/*
 * Static helpers that read a GameInfo snapshot. One helper builds the candidate list: the living
 * agents minus every agent keyed in the snapshot's role map. The others parse each talk into an
 * Utterance and collect the agents who came out as seer or medium. Speakers go into a HashSet, so
 * an agent who comes out twice counts once, and they are returned as a list in set order. The
 * overloads that take a day-keyed map run the same scan over every day's talk.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;

public class QuavitorCommon {
	public static List<Agent> getVoteTargetAgentList(GameInfo info){
		//投票対象Agentリストを生成(生存エージェント)
		List<Agent> aliveAgents = info.getAliveAgentList();
		//役職が分かっているエージェント(自分と味方)を抜いておく
		List<Agent> friendAgents = new ArrayList<>();
		// Each agent keyed in the role map is dropped whatever its role, so the result holds only
		// living agents whose role this snapshot does not reveal.
		Map<Agent, Role> agentMap = info.getRoleMap();
		for(Agent a : agentMap.keySet()){
			friendAgents.add(a);
		}
		aliveAgents.removeAll(friendAgents);//味方を除いた生き残りエージェント
				
		return aliveAgents;
	}
	
	/**
	 * Attack candidates use the same filter as vote candidates, so a change to that filter changes
	 * both.
	 */
	public static List<Agent> getAttackTargetAgentList(GameInfo info){
		//襲撃対象Agentリストは投票対象と同じ
		return getVoteTargetAgentList(info);
	}
	
	public static List<Agent> getSeerCOAgentList(GameInfo info){
		Set<Agent> seerCOAgentSet = new HashSet<>();
		for(Talk t : info.getTalkList()){
			Utterance u = new Utterance(t.getContent());
			// Only a COMINGOUT naming SEER counts, and a later CO for another role does not remove
			// an agent once it is added.
			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER){
				seerCOAgentSet.add(t.getAgent());
			}
		}
		List<Agent> seerCOAgentList = new ArrayList<>();
		seerCOAgentList.addAll(seerCOAgentSet);
		return seerCOAgentList;
	}
	
	public static List<Agent> getSeerCOAgentList(Map<Integer, GameInfo> infoMap){
		Set<Agent> seerCOAgentSet = new HashSet<>();
		// Keys are iterated rather than assumed contiguous, so any set of day numbers works.
		for(int i : infoMap.keySet()){
			GameInfo info = infoMap.get(i);
			for(Talk t : info.getTalkList()){
				Utterance u = new Utterance(t.getContent());
				if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER){
					seerCOAgentSet.add(t.getAgent());
				}
			}
		}
		List<Agent> seerCOAgentList = new ArrayList<>();
		seerCOAgentList.addAll(seerCOAgentSet);
		return seerCOAgentList;
	}
	
	public static List<Agent> getMediumCOAgentList(GameInfo info){
		Set<Agent> mediumCOAgentSet = new HashSet<>();
		for(Talk t : info.getTalkList()){
			Utterance u = new Utterance(t.getContent());
			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM){
				mediumCOAgentSet.add(t.getAgent());
			}
		}
		List<Agent> mediumCOAgentList = new ArrayList<>();
		mediumCOAgentList.addAll(mediumCOAgentSet);
		return mediumCOAgentList;
	}
	
	public static List<Agent> getMediumCOAgentList(Map<Integer, GameInfo> infoMap){
		Set<Agent> mediumCOAgentSet = new HashSet<>();
		for(int i : infoMap.keySet()){
			GameInfo info = infoMap.get(i);
			for(Talk t : info.getTalkList()){
				Utterance u = new Utterance(t.getContent());
				// As with the seer scan, an agent who comes out as medium on several days appears
				// once.
				if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM){
					mediumCOAgentSet.add(t.getAgent());
				}
			}
		}
		List<Agent> mediumCOAgentList = new ArrayList<>();
		mediumCOAgentList.addAll(mediumCOAgentSet);
		return mediumCOAgentList;
	}
}
