package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One glossary word of a glossaryroot: the term, its meaning and the audio file that pronounces
 * it, e.g. <glossary term="nest" meaning="a home built by birds" pronunciation="nest.mp3"/>.
 */
@Root(name = "glossary", strict = false)
public class Glossary implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each attribute is optional, so an entry missing one keeps it null, e.g. a word with no audio
	 * file has a null pronunciation.
	 */
	@Attribute(name = "term", required = false)
	private String term;

	@Attribute(name = "meaning", required = false)
	private String meaning;

	@Attribute(name = "pronunciation", required = false)
	private String pronunciation;

	public String getTerm() {
		return term;
	}

	public String getMeaning() {
		return meaning;
	}

	public String getPronunciation() {
		return pronunciation;
	}
}
