package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A subject with the user's totals in it: the number of questions answered and the score (stars),
 * both kept as strings. Whether the subject has activities to list is set by the screens only.
 */
@Root(name = "subject", strict = false)
public class SubjectInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "course_name", required = false)
	private String course_name;

	/**
	 * Count and score stay strings as received, so a blank or non-numeric value is kept as it is.
	 */
	@Element(name = "questionsCount", required = false)
	private String questionsCount;

	@Element(name = "score", required = false)
	private String score;

	/**
	 * Not bound to XML, so the parser never sets it; it is false after parsing until a screen
	 * calls the setter.
	 */
	private boolean havingActivityList;

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getQuestionsCount() {
		return questionsCount;
	}

	public void setQuestionsCount(String questionsCount) {
		this.questionsCount = questionsCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isHavingActivityList() {
		return havingActivityList;
	}

	public void setHavingActivityList(boolean havingActivityList) {
		this.havingActivityList = havingActivityList;
	}
}
