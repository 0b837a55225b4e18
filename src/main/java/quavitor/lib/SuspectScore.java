/*
 * Builds a suspicion score for each candidate from a day-keyed history of GameInfo snapshots, seen
 * from the agent me. The constructor treats the entry keyed size−1 as the latest day and starts
 * every candidate listed there at 5. It then adds weights for divine claims, seer and medium
 * comings-out, votes that matched or targeted me, and votes for the executed agent, and clamps
 * each score to at least 1. Callers read the map, may replace it with setSuspectMap, and pick a
 * target by maximum or by score-weighted roulette. Only candidates from the latest snapshot get
 * scores, and claims about any other agent are ignored.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;

/**
 * 話者の疑惑判定辞書を作って返してくれる
 */
public class SuspectScore {
	
	/**
	 * Starting value for every candidate; the weights below are added to it.
	 */
	private final int DEFAULT_SCORE = 5;
	//結果点の重み
	private final int DIVINE_WOLF_SCORE = 5;
	private final int DIVINE_HUMAN_SCORE = -3;
	private final int DIVINE_ME_WOLF_SCORE = 15;
	private final int DIVINE_ME_HUMAN_SCORE = -5;
	//投票に関する重み
	private final int SAME_VOTE_SCORE = -1;
	private final int VOTE_ME_SCORE = 2;
	//COの重み
	private final int SEER_CO_SCORE = -3;//占い師COの重み
	private final int MEDIUM_CO_SCORE = -2;//霊媒師COの重み
	
	private Map<Integer, GameInfo> gameInfoMap;
	private Agent me; 
	private GameInfo latestInfo;
	//Agentと対応する疑惑スコアを持った辞書
	private Map<Agent, Integer> suspectMap;
	/**
	 * 初期化
	 */
	public SuspectScore(Map<Integer, GameInfo> gameInfoMap, Agent me) {
		this.gameInfoMap = gameInfoMap;
		// Key size−1 is read as the latest day, so the keys must run from 0 without gaps.
		this.latestInfo = gameInfoMap.get(gameInfoMap.size()-1);
		this.me = me;
		calcSuspectMap();
	}
	
	
	/**
	 * 辞書作成メソッド
	 */
	private void calcSuspectMap(){
		//ここで疑惑判定のための辞書を作成
		//最新のgameInfoから生存エージェントの情報を取って辞書にしてしまう
		suspectMap = new LinkedHashMap<>();
		// The LinkedHashMap keeps candidate order, which fixes tie order in the max and roulette
		// lookups.
		for(Agent a : QuavitorCommon.getVoteTargetAgentList(latestInfo)){
			suspectMap.put(a, DEFAULT_SCORE);
		}
		//発言の解析
		//重複を抜くためにsetを利用
		Set<String> allUtteranceSet = new HashSet<>();
		//agentidxを主キーとして、Agentとのマッピングのための辞書
		Map<Integer, Agent> agentMap = new LinkedHashMap<>();
		//全てのUtterance獲得
		for(int i : gameInfoMap.keySet()){
			GameInfo info = gameInfoMap.get(i);
			for(Talk t : info.getTalkList()){
				// Using index plus content as the set element drops the same talk repeated across
				// snapshots, and agentMap turns the index back into its Agent.
				allUtteranceSet.add(t.getAgent().getAgentIdx() + "\t" + t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		
		for(String s : allUtteranceSet){
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0]));
			Utterance u = new Utterance(s.split("\t")[1]);
			
			// A divine claim about another agent moves that target's score. A claim about me moves
			// the speaker's score instead, so a speaker who calls me WEREWOLF goes from 5 to 20.
			if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF && u.getTarget() != me){
				//自分以外への黒判定：対象の疑惑度を上げる
				Agent a2 = u.getTarget();
				if(suspectMap.containsKey(a2)){
					suspectMap.put(a2, suspectMap.get(a2)+DIVINE_WOLF_SCORE);
				}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN && u.getTarget() != me){
				//自分以外への白判定：対象の疑惑度を下げる
				Agent a2 = u.getTarget();
				if(suspectMap.containsKey(a2)){
					suspectMap.put(a2, suspectMap.get(a2)+DIVINE_HUMAN_SCORE);
				}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF && u.getTarget() == me){
					//自分が黒出された時の挙動
					if(suspectMap.containsKey(a)){
						suspectMap.put(a, suspectMap.get(a)+DIVINE_ME_WOLF_SCORE);
					}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN && u.getTarget() == me){
				//自分が白出された時の挙動
				if(suspectMap.containsKey(a)){
					suspectMap.put(a, suspectMap.get(a)+DIVINE_ME_HUMAN_SCORE);
				}
			}
			
			
			// Independent of the divine checks, a seer CO takes 3 off the speaker and a medium CO
			// takes 2.
			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER){
				if(suspectMap.containsKey(a)){
					suspectMap.put(a, suspectMap.get(a)+SEER_CO_SCORE);
				}
			}else if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM){
				if(suspectMap.containsKey(a)){
					suspectMap.put(a, suspectMap.get(a)+MEDIUM_CO_SCORE);
				}
			}
		}
		
		//投票解析
		for(int i : gameInfoMap.keySet()){
			GameInfo info = gameInfoMap.get(i);
			//自分の投票先決定
			Agent voteTarget = null;
			// If me cast several votes in one snapshot, the last one found is used; with none,
			// voteTarget stays null and matches no vote.
			for(Vote v : info.getVoteList()){
				if(v.getAgent().equals(me)){
					voteTarget = v.getTarget();
				}
			}
			//自分の投票先と同じ人に投票しているエージェントを軽く信頼性追加(妄信)				
			for(Vote v : info.getVoteList()){
				// Agents who voted the same way as me lose 1, and those who voted for me gain 2.
				if(v.getTarget().equals(voteTarget)){
					//投票先が被っている
					if(suspectMap.containsKey(v.getAgent())){
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+SAME_VOTE_SCORE);
					}
				}else if(v.getTarget().equals(me)){
					//自分に投票してきたエージェントを少し疑う
					if(suspectMap.containsKey(v.getAgent())){
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+VOTE_ME_SCORE);
					}
				}
			}
			
			//処刑された人に投票したエージェントの疑惑度を上げる(日が浅いほど大きく)
			Agent executedAgent = info.getExecutedAgent();
			for(Vote v : info.getVoteList()){
				if(v.getTarget().equals(executedAgent)){
					if(suspectMap.containsKey(v.getAgent())){
						// The weight is 6 minus the day key: 6 on day 0 and 3 on day 3. After day
						// 6 it turns negative, so late votes for the executed agent lower
						// suspicion.
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+(6-i));
					}
				}
			}
		}
		
		//最後に1未満だった場合1にする
		for(Agent a : suspectMap.keySet()){
			// The clamp keeps every score at 1 or more, which roulette relies on for positive
			// weights.
			if(suspectMap.get(a) < 1){
				suspectMap.put(a, 1);
			}
		}
	}
	
	public Map<Agent, Integer> getSuspectMap(){
		return suspectMap;
	}
	
	/**
	 * 疑惑度で重み付けした「ルーレット」で決定して返す
	 */
	public Agent getAgentBasedOnRouletteChoice(){
		return rouletteChoice();
	}
	
	/**
	 * 一番疑わしい人を「たくさん」探して返す
	 */
	public List<Agent> getMostSuspiciousAgent(){
		//一番疑わしい人を「たくさん」探して返す
		int max = -1;
		// Max starts at −1, so every agent tied on the top score is returned; an empty map yields
		// an empty list.
		for(Agent a : suspectMap.keySet()){
			if(suspectMap.get(a) > max){
				max = suspectMap.get(a);
			}
		}
		List<Agent> mostSuspiciousList = new ArrayList<>();
		for(Agent a : suspectMap.keySet()){
			if(suspectMap.get(a) == max){
				mostSuspiciousList.add(a);
			}
		}
		return mostSuspiciousList;
	}
	
	/**
	 * 最も疑わしい人の疑惑度スコアのmax値を取得
	 */
	public int getMaxSuspectScore(){
		// Returns −1 when no agent is scored.
		int max = -1;
		for(Agent a : suspectMap.keySet()){
			if(suspectMap.get(a) > max){
				max = suspectMap.get(a);
			}
		}
		return max;
	}
	
	public List<Agent> getLeastSuspiciousAgent(){
		//一番疑わしくないひとを「たくさん」探して返す
		int min = 999999;
		for(Agent a : suspectMap.keySet()){
			if(suspectMap.get(a) < min){
				min = suspectMap.get(a);
			}
		}
		List<Agent> leastSuspiciousList = new ArrayList<>();
		for(Agent a : suspectMap.keySet()){
			if(suspectMap.get(a) == min){
				leastSuspiciousList.add(a);
			}
		}
		return leastSuspiciousList;
	}
	
	public void print(){
		// Reads me's role from the latest role map, so me must be keyed there.
		System.out.println("Agent " + me.getAgentIdx() + " " + latestInfo.getRoleMap().get(me).name()+" Suspect Score");
		for(Agent a : suspectMap.keySet()){
			System.out.println(a.getAgentIdx() + " " + suspectMap.get(a));
		}
	}
	
	public void setSuspectMap(Map<Agent, Integer> suspectMap){
		this.suspectMap = suspectMap;
	}
	
    private Agent rouletteChoice(){
    	List<Agent> tmpAgentList = new ArrayList<>();
		// Scores are copied into a parallel array in map order, so index j matches tmpAgentList.
		int[] suspectScore = new int[suspectMap.keySet().size()];
		int i = 0;
		for(Agent a : suspectMap.keySet()){
			tmpAgentList.add(a);
			suspectScore[i] = suspectMap.get(a);
			i++;
		}
		//ルーレット選択
		Random rand = new Random();
		
		int max = 0;
		for(int j=0; j<suspectScore.length; j++){
			max += suspectScore[j];
		}
		// nextInt needs a positive total, so the map must not be empty. Example: scores 5, 1, 10
		// give a total of 16. A draw of 5 goes to 0 and then to −1, which picks the second agent;
		// each agent's chance is its score over the total.
		int temp = rand.nextInt(max);
		for(int j=0; j<suspectScore.length; j++){
			temp -= suspectScore[j];
			if(temp < 0){
				return tmpAgentList.get(j);
			}
		}
    	return null;
    }
    
    /**
     * 疑惑度が最大のエージェントを返す
     */
    private Agent maxChoice(){
    	Agent maxAgent = null;
    	int max = -1;
    	for(Agent a : suspectMap.keySet()){
    		// The strict comparison keeps the first agent of a tie in map order.
    		if(suspectMap.get(a) > max){
    			max = suspectMap.get(a);
    			maxAgent = a;
    		}
    	}
    	return maxAgent;//同値の複数ユーザが含まれる可能性を無視
    }
}
