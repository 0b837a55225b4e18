/*
 * Holds one talk template tagged with a role, species and talk type, whose text is split on tabs
 * into alternatives that getTemplate picks among at random.
 */
package quavitor.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

public class Template {
	private Role role = null;
	private Species species = null;
	private TemplateTalkFactory.TalkType talkType = null;
	private List<String> templateList;
	
	public Template(Role role, Species species, TemplateTalkFactory.TalkType talkType, String template){
		this.role = role;
		this.species = species;
		this.talkType = talkType;
		// Arrays.asList gives a fixed-size list that can still be reordered in place, which the
		// shuffle needs; text with no tab gives one alternative.
		templateList = Arrays.asList(template.split("\t"));//TAB区切り 
	}
	
	public Role getRole(){
		return role;
	}
	
	public Species getSpecies(){
		return species;
	}
	
	public TemplateTalkFactory.TalkType getTalkType(){
		return talkType;
	}
	
	public String getTemplate(){
		// The shuffle reorders the stored list itself, so each call permutes the shared
		// alternatives before taking the first.
		Collections.shuffle(templateList);
		return templateList.get(0);
	}
}
