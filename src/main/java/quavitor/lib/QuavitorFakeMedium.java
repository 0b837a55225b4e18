/*
 * Plays a false medium. At each day start it invents an inquest result for the agent the GameInfo
 * reports as executed, HUMAN most of the time and WEREWOLF with probability 0.20, and records it
 * in inquestResultMap. getTalk first emits a medium coming-out, on the first call that sees an
 * execution or on a random day 0 to 2, and after that it announces the invented result.
 * getVoteTarget scores every candidate with SuspectScore, then shifts the scores by how other
 * agents' divine claims agree with the invented results. fakeMediumDayStart should run before
 * getTalk each day so the flag is reset and the result exists.
 */
package quavitor.lib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public class QuavitorFakeMedium {
	private Map<Agent, Species> inquestResultMap = new HashMap<>();
	
	private final double fakeInquestWolfRate = 0.20;
	private boolean repeatsResult = false;
	/**
	 * Drawn once as 0, 1 or 2; on exactly that day getTalk comes out even when no execution is
	 * reported.
	 */
	private int fakeCoDay;
	
	private boolean hasDoneCo = false;
	private boolean hasToldResult = false;
	
	private final int SAME_RESULT_WOLF_SCORE = -30;
	private final int SAME_RESULT_HUMAN_SCORE = -3;
	private final int SEER_WOLF_ME_HUMAN_SCORE = 5;
	private final int SEER_HUMAN_ME_WOLF_SCORE = 5;
	
	public QuavitorFakeMedium(){
		Random rnd = new Random();
		this.fakeCoDay = rnd.nextInt(3);
	}
	
	public void fakeMediumDayStart(GameInfo info){
		// Cleared each day so the new inquest result is announced once.
		hasToldResult = false;
		//処刑が存在しない場合何もしない
		Agent executedAgent = info.getExecutedAgent();
		if(executedAgent != null){
			Species result = null;
			// With rate 0.20, about one execution in five is reported as a werewolf.
			if(Math.random() < fakeInquestWolfRate){
				result = Species.WEREWOLF;
			}else{
				result = Species.HUMAN;
			}
			inquestResultMap.put(executedAgent, result);
		}
	}
	
	public String getTalk(GameInfo info){
		if(info.getExecutedAgent() != null || fakeCoDay == info.getDay()){
			if(!hasDoneCo){
				hasDoneCo = true;
				return TemplateTalkFactory.comingout(info.getAgent(), Role.MEDIUM);
			}else if(info.getExecutedAgent() != null && (!hasToldResult || repeatsResult)){
				hasToldResult = true;
				return TemplateTalkFactory.inquested(info.getExecutedAgent(), inquestResultMap.get(info.getExecutedAgent()));
			}
		}
		return TemplateTalkFactory.over();
	}
	
	public Agent getVoteTarget(Map<Integer, GameInfo> infoMap, GameSetting setting){
		// The agent of entry 0 is taken as this player, so the map must hold key 0.
		SuspectScore s = new SuspectScore(infoMap, infoMap.get(0).getAgent());
		//疑惑判定辞書書き換え
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		//新しく辞書を変更
		s.setSuspectMap(modifySuspectScore(suspectMap, infoMap));
		
    	// The entry keyed size−1 is read as the latest day, which holds only when the keys run
    	// from 0 without gaps.
    	int aliveNum = infoMap.get(infoMap.keySet().size()-1).getAliveAgentList().size();
		
    	// Example: with 2 werewolves, roulette is used only while more than 4 agents live and no
    	// score reaches 15; otherwise the first of the tied top agents is returned.
    	if(s.getMaxSuspectScore() < 15 && aliveNum > setting.getRoleNum(Role.WEREWOLF)*2){
    		//めちゃくちゃ誰も疑わなさそうな場合はルーレット選択で生き残り確率アップ
    		return s.getAgentBasedOnRouletteChoice();
    	}else{
    		//最も疑わしい人に投票
    		return s.getMostSuspiciousAgent().get(0);
    	}
    }
	
	/**
	 * Adjusts the score of each speaker whose divine result concerns an agent this medium has
	 * inquested. Agreement on WEREWOLF lowers the speaker by 30 and agreement on HUMAN by 3, while
	 * any disagreement raises it by 5. The passed map is changed in place and returned.
	 */
	private Map<Agent, Integer> modifySuspectScore(Map<Agent, Integer> suspectMap, Map<Integer, GameInfo> infoMap){
		//重複を抜くためにsetを利用
		Set<String> allUtteranceSet = new HashSet<>();
		//agentidxを主キーとして、Agentとのマッピングのための辞書
		Map<Integer, Agent> agentMap = new HashMap<>();
		//全てのUtterance獲得
		for(int i : infoMap.keySet()){
			GameInfo info = infoMap.get(i);
			for(Talk t : info.getTalkList()){
				// Keying on speaker index plus content drops the same talk seen in several day
				// snapshots, so a claim repeated word for word counts once.
				allUtteranceSet.add(t.getAgent().getAgentIdx() + "\t" + t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		
		for(String s : allUtteranceSet){
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0]));
			Utterance u = new Utterance(s.split("\t")[1]);
			Agent target = u.getTarget();
			if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF){
				if(suspectMap.containsKey(a) && inquestResultMap.containsKey(target)){
					//同じ占い結果が出た場合めちゃくちゃ信頼されるかもしれない
					if(u.getResult() == inquestResultMap.get(target)){
						suspectMap.put(a, suspectMap.get(a)+SAME_RESULT_WOLF_SCORE);
					}else{
						suspectMap.put(a, suspectMap.get(a)+SEER_WOLF_ME_HUMAN_SCORE);
					}
				}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN){
				if(suspectMap.containsKey(a) && inquestResultMap.containsKey(target)){
					//同じ占い結果が出た場合めちゃくちゃ信頼されるかもしれない
					if(u.getResult() == inquestResultMap.get(target)){
						suspectMap.put(a, suspectMap.get(a)+SAME_RESULT_HUMAN_SCORE);
					}else{
						suspectMap.put(a, suspectMap.get(a)+SEER_HUMAN_ME_WOLF_SCORE);
					}
				}
			}
		}
		//最後に1未満だった場合1にする
		for(Agent a : suspectMap.keySet()){
			// The clamp keeps every roulette weight positive; for example 5 − 30 = −25 becomes 1.
			if(suspectMap.get(a) < 1){
				suspectMap.put(a, 1);
			}
		}
		return suspectMap;
	}

	public boolean hasDoneCo(){
		return hasDoneCo;
	}
	
	public int getFakeCoDay(){
		return fakeCoDay;
	}
}
