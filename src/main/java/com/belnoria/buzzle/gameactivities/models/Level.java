/*
 * Holds a question's difficulty as three optional attributes, easy, medium and hard, which Simple
 * XML reads into strings. Any attribute missing from the element stays null, and the class itself
 * picks no level among them.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Difficulty of a question: the non-blank attribute marks the level, e.g. <level medium="1"/>.
 */
@Root(name = "level", strict = false)
public class Level implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute(name = "easy", required = false)
	private String easy;

	@Attribute(name = "medium", required = false)
	private String medium;

	@Attribute(name = "hard", required = false)
	private String hard;

	public String getEasy() {
		return easy;
	}

	public String getMedium() {
		return medium;
	}

	public String getHard() {
		return hard;
	}
}
