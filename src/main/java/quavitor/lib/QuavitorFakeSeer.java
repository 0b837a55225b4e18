/*
 * Plays a false seer. From day 1, each day start picks a random candidate that has no result yet,
 * or any candidate once all have one. It gives that agent WEREWOLF with probability 0.20,
 * otherwise HUMAN, and stores the result in divineResultMap and the latest fields. getTalk queues
 * utterances in utteranceList and returns one per call: the CO with every stored result when it
 * comes out, then each new day's result once, then over. getVoteTarget prefers a living candidate
 * it has called WEREWOLF.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;

public class QuavitorFakeSeer {
	private List<String> utteranceList;
	private Map<Agent, Species> divineResultMap = new HashMap<>(); // key: 占い対象、value: 占い結果
	
	private final double fakeDivineWolfRate = 0.20;
	private boolean repeatsDivineResult = false;

	private int fakeCoDay;
	private boolean hasDoneCo = false;
	private boolean hasToldResult = false;
	private boolean isTodayResultWerewolf = false;
	
	private Agent latestFakeTarget = null;
	private Species latestFakeResult = null;
	
	public QuavitorFakeSeer(){
		utteranceList = new ArrayList<>();
		Random rnd = new Random();
		this.fakeCoDay = rnd.nextInt(3);
	}
	
	/**
	 * 偽占い師として，その日の偽の占い結果を出す処理
	 */
	public void fakeSeerDayStart(GameInfo info){
		hasToldResult = false;
		isTodayResultWerewolf = false;
		if(1 <= info.getDay()){
			List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
			for(Agent a : divineResultMap.keySet()){
				targetAgentList.remove(a);
			}
			// When every candidate already has a result, the list is rebuilt, so a day's
			// divination may repeat a target.
			if(targetAgentList.size() == 0) targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
			Species result = null;
			if(Math.random() < fakeDivineWolfRate){
				result = Species.WEREWOLF;
			}else{
				result = Species.HUMAN;
			}
			Collections.shuffle(targetAgentList);
			// The target after shuffling is random, and a repeated target overwrites its earlier
			// result.
			divineResultMap.put(targetAgentList.get(0), result);
			latestFakeResult = result;
			latestFakeTarget = targetAgentList.get(0);
			if(result == Species.WEREWOLF) isTodayResultWerewolf = true;
		}
	}
	/**
	 * 偽占い師の発言を決定<br>
	 * 過去に出した結果は，内部的に記録することで実現する<br>
	 */
	public String getTalk(GameInfo info){
		// 未CO かつ (今日の結果が人狼 or CO予定日以降 or 他に占いCOした人がいる)
		if(!hasDoneCo && (isTodayResultWerewolf || info.getDay() >= fakeCoDay || QuavitorCommon.getSeerCOAgentList(info).size() > 0)){
			// COしてこれまでの結果を全て出す
			utteranceList.add(TemplateTalkFactory.comingout(info.getAgent(), Role.SEER));
			// Results are queued in HashMap order behind the CO line and are handed out one per
			// later call.
			for(Agent a : divineResultMap.keySet()){
				utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
			}
			hasDoneCo = true;
			// Marked as told because today's result is already in the queue, so the next branch
			// must not queue it again.
			hasToldResult = true;
		}else if(hasDoneCo && !hasToldResult && latestFakeResult != null){
			utteranceList.add(TemplateTalkFactory.divined(latestFakeTarget, latestFakeResult));
			hasToldResult = true;
		}
		
		// An empty queue means the CO backlog has drained; over is queued, or every result again
		// only when repeatsDivineResult is true.
		if(utteranceList.size() == 0){ 
			if(repeatsDivineResult && hasToldResult){
				//結果を繰り返すバージョン
				for(Agent a : divineResultMap.keySet()){
					utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
				}
			}else{
				//結果を繰り返さないバージョン
				utteranceList.add(TemplateTalkFactory.over());
			}
		}
		if(utteranceList.size() == 0){
			return TemplateTalkFactory.over();
		}else{
			// Returning and removing the head spreads a CO and its results over several calls.
			// Example: a CO with two stored results yields three talks, then over.
			String out = utteranceList.get(0);
			utteranceList.remove(0);
			return out;
		}
	}
	
	public Agent getVoteTarget(GameInfo info){
		Agent target=null;
    	//投票対象Agentリストを生成(生存エージェント)
		List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
    	//ランダムに並び替えておく
    	Collections.shuffle(targetAgentList);
    	
    	// Votes for the first living agent marked WEREWOLF in HashMap iteration order.
    	if(divineResultMap.size() != 0){
    		for(Agent a : divineResultMap.keySet()){
    			if(divineResultMap.get(a) == Species.WEREWOLF && targetAgentList.contains(a)){
    				target = a;
    				break;
    			}
    			// Removal happens only for entries passed before a WEREWOLF match, so agents it
    			// called human drop out of the fallback list.
    			targetAgentList.remove(a);
    			//対象エージェントリストから結果が出されたエージェントは削除していく
    		}
    	}
    	// With no black result, it takes the first of the shuffled agents not called human, or of a
    	// newly built candidate list when it has called every one of them human.
    	if(target == null){
    		if(targetAgentList.size() == 0){
    			targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
    		}
    		// A rebuilt list is not shuffled, so the fallback takes the first agent in candidate
    		// order, and the list must hold at least one agent.
    		target = targetAgentList.get(0);
    	}
				
		return target;
	}
	
	public boolean hasDoneCo(){
		return hasDoneCo;
	}

	public int getFakeCoDay(){
		return fakeCoDay;
	}
}
