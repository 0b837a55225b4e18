/*
 * Plays the werewolf side of an aiwolf game behind a public persona (villager, fake seer or fake
 * medium) that is rolled at initialize and again at finish. Each day dayStart clears the whisper
 * flags and either lets the fake seer or medium helper prepare, or, as a villager, keeps a unique
 * most- and least-suspicious agent for talk. talk and vote branch on the persona and drop back to
 * villager once too many other agents claim the same role. whisper picks up teammates' attack
 * proposals into attackTarget, which attack returns before falling back to a shuffled candidate
 * list.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.QuavitorFakeMedium;
import quavitor.lib.QuavitorFakeSeer;
import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.base.player.AbstractWerewolfPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.TemplateWhisperFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * 人狼AIクラス
 */
public class QuavitorWerewolfPlayer extends AbstractWerewolfPlayer {
	private boolean translates;
	private Agent suspiciousAgent;
	private Agent trustworthyAgent;
	/**
	 * The medium roll only happens when the seer roll fails, so the odds are seer 0.2, medium
	 * 0.8×0.2 = 0.16 and villager 0.64.
	 */
	private final double fakeSeerCORate = 0.2;
	private final double fakeMediumCORate = 0.2;
	private Role insideRole = Role.VILLAGER;
	QuavitorFakeSeer ifs;
	QuavitorFakeMedium ifm;
	/**
	 * These flags are cleared in dayStart, so each kind of whisper is sent at most once per day.
	 */
	boolean hasWhisperedCoRole = false;
	boolean hasWhisperedAttackTarget = false;
	boolean hasWhisperedVoteTarget = false;
	Agent attackTarget = null;

    public QuavitorWerewolfPlayer(boolean translates){
    	this.translates = translates;
    }

    @Override
    public void initialize(GameInfo gameInfo, GameSetting gameSetting){
    	super.initialize(gameInfo, gameSetting);

		// 偽占い師の生成
		ifs = new QuavitorFakeSeer();
		// 偽霊媒師の生成
		ifm = new QuavitorFakeMedium();
		insideRole = Role.VILLAGER;
		// Two separate Math.random draws are made, so the medium chance is conditional on missing
		// the seer roll.
		if(Math.random() < fakeSeerCORate){
			insideRole = Role.SEER;
		}else if(Math.random() < fakeMediumCORate){
			insideRole = Role.MEDIUM;
		}
    }

    /**
     * 襲撃先を設定する
     */
    @Override
    public Agent attack() {
    	// attackTarget holds the last ATTACK whisper seen by whisper and is cleared each dayStart.
    	if(attackTarget != null){
    		return attackTarget;
    	}

		GameInfo info = getLatestDayGameInfo();

		// 襲撃対象リストを作成
		List<Agent> targetAgents = QuavitorCommon.getAttackTargetAgentList(info);

		// 襲撃対象をシャッフル
		Collections.shuffle(targetAgents, new Random(10));

		// 先頭が襲撃対象者
		return targetAgents.get(0);
    }

    /**
     * 基本処理
     */
    @Override
    public void dayStart() {
    	hasWhisperedCoRole = false;
    	hasWhisperedAttackTarget = false;
    	hasWhisperedVoteTarget = false;
    	attackTarget = null;

    	// talk or vote may already have switched insideRole to VILLAGER, and from then on this
    	// villager branch runs.
    	switch (insideRole) {
			case MEDIUM:
				// 偽霊媒師
				ifm.fakeMediumDayStart(getLatestDayGameInfo());
				break;
			case SEER:
				// 偽占い師
				ifs.fakeSeerDayStart(getLatestDayGameInfo());
				break;
			case VILLAGER:
			    // 村人
			    suspiciousAgent = null;
			    trustworthyAgent = null;
			    // 疑惑スコア算出
			    SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			    // Ties leave the field null, so talk skips that estimate instead of naming one of
			    // several equal agents.
			    if(s.getMostSuspiciousAgent().size() == 1){
			    	suspiciousAgent = s.getMostSuspiciousAgent().get(0);
			    }
			    if(s.getLeastSuspiciousAgent().size() == 1){
			    	trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
			    }
			    break;
		}
    }

    @Override
    public void finish(){
    	// The persona is re-rolled for the next game with the same odds as initialize, but only
    	// the fake seer helper is recreated here.
    	insideRole = Role.VILLAGER;
    	if(Math.random() < fakeSeerCORate){
    		insideRole = Role.SEER;
    	}else if(Math.random() < fakeMediumCORate){
    		insideRole = Role.MEDIUM;
    	}
    	ifs = new QuavitorFakeSeer();
    }

    /**
     * トークする
     */
    @Override
    public String talk() {
    	String out = null;
    	switch (insideRole) {
			case MEDIUM:
				// 偽霊媒師の発言
				List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(getGameInfoMap());
				// Removing self means only other agents' medium claims are counted.
				mediumCOAgentList.remove(getMe());
				// With two other medium claimants the persona is dropped and this turn is skipped;
				// the seer limit below is three.
				if(mediumCOAgentList.size() >= 2){
					// 2人以上が霊媒CO
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}else{
					// 1人以下の霊媒CO
					out = ifm.getTalk(getLatestDayGameInfo());
				}
				break;
			case SEER:
				// 偽占い師の発言
				List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getLatestDayGameInfo());
				seerCOAgentList.remove(getMe());
				if(seerCOAgentList.size() >= 3){
					// 3人以上が占いCO
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}else{
					// 2人以下の占いCO
					out = ifs.getTalk(getLatestDayGameInfo());
				}
				break;
			case VILLAGER:
				// 村人の発言
				if(suspiciousAgent != null){
					// 敵エージェントの発言
					out = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
					// Clearing after use means the next talk gives the trusted estimate and the
					// one after that says over.
					suspiciousAgent = null;
				}else if(trustworthyAgent != null){
					// 味方エージェントの発言
					out = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
					trustworthyAgent = null;
				}else{
					out = TemplateTalkFactory.over();
				}
				break;
		}

    	printTranslatedTalk(out);

    	return out;
    }

    /**
     * 投票先を設定する
     */
    @Override
    public Agent vote() {
		return getVoteTarget();
	}

    @Override
    public String whisper(){
    	List<Talk> whisperList = getLatestDayGameInfo().getWhisperList();
    	// The whole day's whisper list is rescanned on each call, and a later ATTACK proposal
    	// overwrites an earlier one.
    	for(Talk whisper : whisperList){
    		Utterance u = new Utterance(whisper.getContent());
    		if(u.getTopic() == Topic.ATTACK){
    			attackTarget = u.getTarget();
    		}
    	}

    	// The whispers go in priority order: attack target, then this agent's claimed role while
    	// the helper has not come out, then vote target, then over.
    	if(!hasWhisperedAttackTarget && (attackTarget != null)){
    		//未報告＆襲撃先あり
    		hasWhisperedAttackTarget = true;
    		return TemplateWhisperFactory.attack(attackTarget);
    	}else if(insideRole == Role.SEER){
    		if(!ifs.hasDoneCo() && !hasWhisperedCoRole){
    			//占い＆未COかつ未報告
    			hasWhisperedCoRole = true;
    			return TemplateWhisperFactory.comingout(getMe(), insideRole);
    		}
    	}else if(insideRole == Role.MEDIUM){
    		if(!ifm.hasDoneCo() && !hasWhisperedCoRole){
    			//霊媒＆未COかつ未報告
    			hasWhisperedCoRole = true;
    			return TemplateWhisperFactory.comingout(getMe(), insideRole);
    		}
    	}

        if(!hasWhisperedVoteTarget){
            hasWhisperedVoteTarget = true;
            // getVoteTarget can itself switch the persona to VILLAGER as a side effect.
            return  TemplateWhisperFactory.vote(getVoteTarget());
        }

    	return TemplateTalkFactory.over();
    }

    /**
     * 翻訳済み文言をコンソールに出力する
     * @param out 自然言語の発言
     */
    private void printTranslatedTalk(String out){
    	if(translates){
			// over and skip are not printed; out is never null here because insideRole only ever
			// holds the three handled roles.
			if(!out.equals(TemplateTalkFactory.over()) && !out.equals(TemplateTalkFactory.skip())){
				try {
	    			final Translator t = new Translator();
					System.out.println(t.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
    }

    /**
     * 人狼用の推理をする
     * @return 投票先エージェント
     */
    private Agent getVoteTarget(){
		Agent voteTarget = null;
    	switch(insideRole){
    		case MEDIUM:
    			// 偽霊媒師の投票
    			List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(getGameInfoMap());
    			mediumCOAgentList.remove(getMe());
    			// The persona is dropped, but this vote still comes from the medium helper; only
    			// later calls use the villager logic.
    			if(mediumCOAgentList.size() >= 2){
    				// 2人以上が霊媒CO
    				insideRole = Role.VILLAGER;
    			}
    			voteTarget = ifm.getVoteTarget(getGameInfoMap(), getGameSetting());
    			break;
    		case SEER:
    			// 偽占い師の投票
    			List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getGameInfoMap());
    			seerCOAgentList.remove(getMe());
    			if(seerCOAgentList.size() >= 3){
    				// 3人以上の占いCO
    				insideRole = Role.VILLAGER;
    			}
    			voteTarget = ifs.getVoteTarget(getLatestDayGameInfo());
    			break;
    		case VILLAGER:
    			Random rnd = new Random();
    			// rndVal is 0 or 1 and serves both as the shuffle seed and as the choice between
    			// the two candidates.
    			int rndVal = rnd.nextInt(2);
    			Agent firstChoice = null;
    			Agent secondChoice = null;

    			// 疑惑スコアを計算
    			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
    			List<Agent> agentList = s.getMostSuspiciousAgent();
    			Collections.shuffle(agentList, new Random(rndVal));
    			firstChoice = agentList.get(0);
    			if(agentList.size() >= 2){
    				secondChoice = agentList.get(1);
    			}else{
    				// With a single top suspect, the runner-up is the top of the map once that
    				// suspect is removed; the suspect is then put back.
    				Map<Agent, Integer> suspectMap = s.getSuspectMap();
    				// The top suspect is removed so that the next highest agents become the most
    				// suspicious; its score is put back afterwards so that getMaxSuspectScore and
    				// the final fallback see the full map.
    				Integer firstScore = suspectMap.remove(firstChoice);
    				s.setSuspectMap(suspectMap);
    				agentList = s.getMostSuspiciousAgent();
    				Collections.shuffle(agentList, new Random(rndVal));
    				secondChoice = agentList.get(0);
    				suspectMap.put(firstChoice, firstScore);
    			}

    			// 残りの人数
    			int aliveNum = getLatestDayGameInfo().getAliveAgentList().size();

    			// 最大スコアが低く，かつ狼の数の2倍より多くの生存者がいれば
    			if(s.getMaxSuspectScore() < 15 && aliveNum > getGameSetting().getRoleNum(Role.WEREWOLF)*2){
    				// 2つの候補からランダムに選ぶ
    				if(rndVal == 0){
	    				voteTarget = firstChoice;
    				}else{
						voteTarget = secondChoice;
    				}
    			}else{
    				// 最も疑わしい方に投票
    				voteTarget = s.getMostSuspiciousAgent().get(0);
    			}
    			break;
    	}

		return voteTarget;
	}
}
