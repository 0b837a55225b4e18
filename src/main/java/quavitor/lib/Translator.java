/*
 * Turns protocol utterances (the cx language) into Japanese sentences using text files in a
 * template directory. A constructor always runs initialize, which fills the per-topic template
 * lists and the agent, role and species name tables once. After that, translate only reads them:
 * it parses the input, takes the first template that fits, and fills the placeholders from those
 * tables. The name tables are also read through getAgentName.
 */
package quavitor.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

public class Translator {
	
	/** テンプレートが格納されているディレクトリのパス */
	private String dirPath;

	/** Key:トピック名, Value:テンプレートのリスト */
	private Map<Topic, List<Template>> templateMap = new HashMap<>();

	/** Key:エージェントインデックス, Value:エージェントの呼称 */
	private Map<String, String> agentNameMap = new HashMap<>();

	/** Key:役職の名称, Value:役職の日本語表記 */
	private Map<String, String> roleNameMap = new HashMap<>();

	/** Key:種族の名称, Value:種族の日本語表記 */
	private Map<String, String> resultNameMap = new HashMap<>();

	
	/**
	 * Uses the fixed default directory, which already ends in a slash, so no normalisation is
	 * needed.
	 */
	public Translator() throws IOException {
		dirPath = "template/default/";
		initialize(dirPath);
	}
	

	/**
	 * コンストラクタ
	 * @param dirPath テンプレートが格納されているディレクトリのパス
	 */
	public Translator(String dirPath) throws IOException {
		// File names are built by plain concatenation, so a missing slash is added; for example
		// "template/boy" becomes "template/boy/", and the topic files are then read as
		// "template/boy/<TOPIC>.txt".
		if (!dirPath.endsWith("/")) {
			dirPath += "/";
		}
		this.dirPath = dirPath;
		initialize(this.dirPath);
	}

	
	/**
	 * エージェントの呼称を返します。
	 * @param agentIdx エージェントインデックス
	 * @return エージェントの呼称
	 */
	public String getAgentName(int agentIdx) {
		// Keys are the index text exactly as written before the comma in agentName.txt, so index 3
		// finds only a key of "3". An index with no line gives null.
		return agentNameMap.get(String.valueOf(agentIdx));
	}

	
	/**
	 * プレイヤー同士が交わすcx言語を日本語に翻訳します。
	 * @param input 翻訳したいcx言語
	 * @param isWhisper 囁きか否か
	 * @return 翻訳された日本語
	 */
	public String translate(String input, Boolean isWhisper) {

		String out;		// 出力結果
		
		// The topic, role, species, target, talk type, day and ID used below all come from this
		// parsed form of the input.
		Utterance utterance = new Utterance(input);

		// テンプレートマッチング
		Template temp = null;
		// Templates are tried in file order and the first match wins, so specific lines must come
		// before catch-all lines. A null role, species or talk type in a template matches
		// anything. OVER and SKIP have no templates.
		List<Template> templateList = templateMap.getOrDefault(utterance.getTopic(), new ArrayList<>());
		// A template field is skipped only when it is non-null and differs from the utterance, so
		// a line with three empty fields matches every utterance of its topic.
		for (Template template : templateList) {
			if (!(template.getRole() == null || template.getRole() == utterance.getRole())) {
				continue;
			}
			if (!(template.getSpecies() == null || template.getSpecies() == utterance.getResult())) {
				continue;
			}
			if (!(template.getTalkType() == null || template.getTalkType() == utterance.getTalkType())) {
				continue;
			}
			temp = template;
			break;
		}

		// 合うテンプレートが無ければcx言語のまま返す
		if (temp == null) {
			// This also covers topics whose file had no valid lines, since initialize still stores
			// an empty list for them.
			return input;
		}
		out = temp.getTemplate();

		// 対象プレイヤーの名前の置換
		if(out.contains("[AGENT]")) {
			// 対象プレイヤーのエージェントIDの置換
			out = out.replace("[AGENT]", "[AGENT:" + utterance.getTarget().getAgentIdx() + "]");
			// 対象プレイヤーの名前の置換
			Iterator<String> ite = agentNameMap.keySet().iterator();
			// "[AGENT]" was first rewritten to "[AGENT:<index>]"; each name key is then tried, so
			// only the key equal to the target index matches. For target 3 the result is the name
			// for key "3" followed by "(3)". With no such key, "[AGENT:3]" stays in the text.
			while(ite.hasNext()) {
				String agentName = ite.next();
				out = out.replace("[AGENT:" + agentName + "]", agentNameMap.get(agentName) + "(" + utterance.getTarget().getAgentIdx()+ ")");
			}
		}

		// 対象プレイヤーの役職の置換
		if(out.contains("[ROLE]")) {
			// Same two-step substitution as for agents, keyed by the enum name; a role missing
			// from roleName.txt leaves "[ROLE:SEER]" style text in the output.
			out = out.replace("[ROLE]", "[ROLE:" + utterance.getRole().name() + "]");
			Iterator<String> ite = roleNameMap.keySet().iterator();
			while(ite.hasNext()) {
				String roleName = ite.next();
				out = out.replace("[ROLE:" + roleName + "]", roleNameMap.get(roleName));
			}
		}

		// 対象プレイヤーの占い結果の置換
		if(out.contains("[RESULT]")) {
			// Keys are Species names such as WEREWOLF or HUMAN, read from resultName.txt.
			out = out.replace("[RESULT]", "[RESULT:" + utterance.getResult().name() + "]");
			Iterator<String> ite = resultNameMap.keySet().iterator();
			while(ite.hasNext()) {
				String resultName = ite.next();
				out = out.replace("[RESULT:" + resultName + "]", resultNameMap.get(resultName));
			}
		}
		
		// 話題が発話された日
		if(out.contains("[DAY]")) {
			// The day and ID are inserted as plain numbers, with no lookup table.
			out = out.replace("[DAY]", String.valueOf(utterance.getTalkDay()));
		}
		
		// 話題の発話日内におけるIDの置換
		if(out.contains("[ID]")) {
			out = out.replace("[ID]", String.valueOf(utterance.getTalkID()));
		}
		
		// Substitutions run in a fixed order (agent, role, result, day, ID) on the same string.
		return out;
	}
	
	
	/**
	 * テンプレートファイルを読み込みます。
	 * @param dirPath テンプレートファイルが格納されているディレクトリのパス
	 */
	private void initialize(String dirPath) throws IOException {

		
		// Builds the list of topic names that need a template file.
		List<String> topicList = new ArrayList<>();
		for (Topic topic : Topic.values()) {
			topicList.add(topic.name());
		}
		
		// OVER and SKIP get no file, so translate always returns those utterances unchanged.
		topicList.remove(Topic.OVER.name());
		topicList.remove(Topic.SKIP.name());

		for (String topic : topicList) {
			List<Template> templateList = new ArrayList<>();

			// Every remaining topic must have its file; a missing one throws an IOException out of
			// the constructor.
			File file = new File(dirPath + topic + ".txt");
			// try-with-resources closes the reader even when valueOf below throws on a bad line.
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {				
					// #で始まらない場合だけマッチングを実行する
					if(!line.startsWith("#") && line.split(",").length == 4) {
						// The comment and field-count checks run on the untrimmed line, and only
						// then is it trimmed. String.split drops trailing empty strings, so a line
						// with empty template text has fewer than four parts and is skipped.
						line = line.trim();
						String[] splittedStr = line.split(",");
					
						Role role = null;
						Species species = null;
						TemplateTalkFactory.TalkType talkType = null;

						// An empty field stays null, which translate treats as matching any value.
						if (splittedStr[0].length() > 0) {
							// An unknown role name throws IllegalArgumentException, so
							// construction fails.
							role = Role.valueOf(splittedStr[0]);
						}
						if (splittedStr[1].length() > 0) {
							species = Species.valueOf(splittedStr[1]);
						}
						if (splittedStr[2].length() > 0) {
							talkType = TemplateTalkFactory.TalkType.valueOf(splittedStr[2]);
						}
						// The fourth field is the template text with its placeholders.
						Template template = new Template(role, species, talkType, splittedStr[3]);
						templateList.add(template);
				
					}	

				}
			}
			
			// Lines keep file order, which sets the first-match order used in translate.
			templateMap.put(Topic.valueOf(topic), templateList);
			
		}

		
		// エージェントの呼称を読み込む
		File agentNameFile = new File(dirPath + "agentName.txt");
		// Name files use "key,value" lines. A duplicate key keeps the later line, and lines with
		// extra commas or an empty value are ignored.
		BufferedReader br = new BufferedReader(new FileReader(agentNameFile));
		
		String line;
		while((line = br.readLine()) != null) {
			line = line.trim();
			// Unlike the topic files, trimming happens before the "#" check, so indented comment
			// lines are skipped too.
			if (!line.startsWith("#") && line.split(",").length == 2) {
				agentNameMap.put(line.split(",")[0], line.split(",")[1]);
			}
		}
		
		br.close();
		
		
		// 役職の呼称を読み込む
		File roleNameFile = new File(dirPath + "roleName.txt");
		// Keys must be Role enum names, because translate looks them up by name().
		br = new BufferedReader(new FileReader(roleNameFile));
		
		while((line = br.readLine()) != null) {
			line = line.trim();
			if (!line.startsWith("#") && line.split(",").length == 2) {
				roleNameMap.put(line.split(",")[0], line.split(",")[1]);
			}
		}
		
		br.close();
		
		
		// 占い・霊媒結果の呼称を読み込む
		File resultNameFile = new File(dirPath + "resultName.txt");
		// Keys must be Species enum names, matching utterance.getResult().name() in translate.
		br = new BufferedReader(new FileReader(resultNameFile));
		
		while((line = br.readLine()) != null) {
			line = line.trim();
			if (!line.startsWith("#") && line.split(",").length == 2) {
				resultNameMap.put(line.split(",")[0], line.split(",")[1]);
			}
		}
		
		br.close();
		
	}
	
}
