/*
 * Plays the bodyguard in an AI werewolf game. Each dayStart scores every agent with SuspectScore
 * and keeps a single most and a single least suspicious agent, which talk then announces as
 * werewolf and villager estimates. guard scans the day's talk for seer claims and werewolf
 * divinations. It protects the claimer with the lowest score, or else a random candidate not
 * divined as werewolf. vote picks by roulette or by the top score. The sets and list are created
 * in initialize, which must run before dayStart or guard.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.base.player.AbstractBodyGuardPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * Inaba人狼のナイトのAIです。
 * 疑い度から怪しい人物を人狼、信用できる人物を村人と推定して発言し、
 * 占いCOした人物のうち最も疑い度の低い人を守ります。
 *
 */
public class QuavitorBodyGuardPlayer extends AbstractBodyGuardPlayer{

	/**
	 * Agents who claimed seer in any talk seen so far; guard rescans the talk list on each call,
	 * and the set ignores repeats.
	 */
	Set<Agent> seerCoAgentSet;
	/**
	 * Targets, not speakers, of any werewolf divination; guard avoids them when choosing at
	 * random.
	 */
	Set<Agent> werewolfInspectedAgentSet;
	/**
	 * Receives each day's guarded agent in dayStart.
	 */
	List<Agent> guardedAgentList;
	
	/**
	 * When true, each estimate is also printed in Japanese through Translator.
	 */
	private boolean translates;
	
    /** 怪しいと思っている人物 */
    private Agent suspiciousAgent;
    
    /** 信用できる人物 */
    private Agent trustworthyAgent;

    /**
     * Inabaのナイトを作成します。
     * 
     * @param translates cx言語の翻訳をするか否か
     */
    public QuavitorBodyGuardPlayer(boolean translates) {
    	this.translates = translates;
	}
    
	/**
	 * 記録用の集合とリストを初期化します。
	 */
	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		super.initialize(gameInfo, gameSetting);
		seerCoAgentSet = new HashSet<>();
		werewolfInspectedAgentSet = new HashSet<>();
		guardedAgentList = new ArrayList<>();
	}

	/**
	 * 疑い度が最も高い人物が一人ならその人を疑うプレイヤーとし、
	 * 最も低い人物が一人ならその人を信頼するプレイヤーとする。
	 */
	@Override
	public void dayStart() {
		// Cleared first so that, on a day with a tie, nothing from the day before is announced.
		suspiciousAgent = null;
		trustworthyAgent = null;
		SuspectScore suspectScore = new SuspectScore(getGameInfoMap(), getMe());
		// A tie for the top or bottom score leaves the field null, so no estimate is made for that
		// side.
		if(suspectScore.getMostSuspiciousAgent().size()==1){
			suspiciousAgent = suspectScore.getMostSuspiciousAgent().get(0);
		}
		if(suspectScore.getLeastSuspiciousAgent().size()==1){
			trustworthyAgent = suspectScore.getLeastSuspiciousAgent().get(0);
		}
		
		// 守った場合はその対象を記録する
		if(getLatestDayGameInfo().getGuardedAgent()!=null) {
			guardedAgentList.add(getLatestDayGameInfo().getGuardedAgent());
		}
	}
	
	@Override
	public void finish() {
	}
	
	/**
	 * 得られた全ての情報をもとにナイトする相手を選択する。
	 */
	@Override
	public Agent guard() {
		// Stays null unless a seer claimer with a score is found.
		Agent target = null;
		
		GameInfo info = getLatestDayGameInfo();
		
        // 占いCOした人と黒判定を受けた人を記録する
        List<Talk> talkList = info.getTalkList();
        for (Talk talk : talkList) {
                        Utterance utterance = new Utterance(talk.getContent());
                        
					// A seer claim records the speaker, while a werewolf divination records the
					// agent it names.
					if (utterance.getTopic() == Topic.COMINGOUT
							&& utterance.getRole() == Role.SEER) {
						// inspector co
						seerCoAgentSet.add(talk.getAgent());
						
					} else if(utterance.getTopic() == Topic.DIVINED
							&& utterance.getResult() == Species.WEREWOLF) {
						// 黒判定
						werewolfInspectedAgentSet.add(utterance.getTarget());
					}
				}
				// Claimers are preferred over the random choice as soon as any claim exists.
				if (seerCoAgentSet.size() > 0){
					// 占いCOした人が複数人居る場合は最も疑い度数が低い人を守る
					SuspectScore suspectScore = new SuspectScore(getGameInfoMap(), getMe());
					Map<Agent, Integer> suspectMap = suspectScore.getSuspectMap();
					// The high starting value lets the first scored claimer win. Because the test
					// is strictly smaller, a tie keeps whichever claimer the HashSet yields first.
					// Claimers missing from the score map are never picked.
					int min = 999999;
                                        for(Agent a: seerCoAgentSet){
                                            if(suspectMap.containsKey(a) && suspectMap.get(a) < min){
                                                min = suspectMap.get(a);
                                                target = a;
                                            }
                                        }
					// If no claimer has a score, control falls through to the random choice.
					if (target != null){
                                            return target;
                                        }
				}

        // 基本的に誰を守るかはランダムにする。ただし黒判定を受けた人は守らない
        List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
        for (Agent agent : werewolfInspectedAgentSet) {
                targetAgentList.remove(agent);
        }
        // If every candidate was divined as werewolf, the full candidate list is used again so
        // get(0) has an element.
        if(targetAgentList.size()==0) {
                targetAgentList = QuavitorCommon.getVoteTargetAgentList(getLatestDayGameInfo());
        }
        Collections.shuffle(targetAgentList);
        target = targetAgentList.get(0);
		
		return target;
	}

	/**
	 * Each call says at most one estimate and clears it. The suspicious agent is said first, then
	 * the trustworthy one, so a day gives at most two estimates before OVER.
	 */
	@Override
	public String talk() {
		if(suspiciousAgent != null) {
			String content = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
			suspiciousAgent = null;
			printTranslatedTalk(content);
			return content;
		} else if (trustworthyAgent != null) {
			String content = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
			trustworthyAgent = null;
			printTranslatedTalk(content);
			return content;
		}
		
		return TemplateTalkFactory.over();
	}
	
	/** 
	 * Inabaのトークに関する情報を表示します。
	 * @param out Inabaの発話したcx言語
	 */
	private void printTranslatedTalk(String out) {
		if (translates) {
			try {
				// A new Translator reads the default templates on every printed talk. An
				// IOException is only printed, and the talk is still returned.
				Translator translator = new Translator();
				// Printed as the speaker's name, "(" index ")", a full-width colon, a tab, then
				// the Japanese text.
				System.out.println(translator.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx()+ ")" + "：\t" + translator.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 投票先を決めます。
	 */
	@Override
	public Agent vote() {
		
		// 生存者数を取得
		int aliveNum = getLatestDayGameInfo().getAliveAgentList().size();
				
		// 発話内容から怪しいと思われる順にポイントを与える
		SuspectScore suspectScore = new SuspectScore(getGameInfoMap(), getMe());

		// 一番怪しい人を抽出する
		if (suspectScore.getMaxSuspectScore() < 15 && aliveNum>getGameSetting().getRoleNum(Role.WEREWOLF)*2){
			// lowかつaliveNumが十分に多ければルーレット選択する
			return suspectScore.getAgentBasedOnRouletteChoice();
		}else{
			// Reached when the top score is at least 15, or when alive agents are no more than
			// twice the werewolf count; for example, 6 alive with 3 werewolves. On a tie the first
			// agent in the returned list is taken.
			return suspectScore.getMostSuspiciousAgent().get(0);
		}
		
	}
	
}
