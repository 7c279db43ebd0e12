/*
 * Describes one option with text, value, image and audio attributes, plus an optional feedback
 * element parsed as a QuestionText. Every part is optional and missing ones stay null. Being
 * Serializable lets a Choice travel inside a serialized Answer.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "option")
public class Choice implements Serializable {
	private static final long serialVersionUID = 1L;
	@Attribute(name = "text", required = false)
	private String choiceText;
	/**
	 * The value attribute goes into a field named answer and is read back with getAnswer.
	 */
	@Attribute(name = "value", required = false)
	private String answer;
	@Attribute(name = "image", required = false)
	private String choiceImage;
	/**
	 * The audio attribute is stored as choiceMusic, so its accessors use that name.
	 */
	@Attribute(name = "audio", required = false)
	private String choiceMusic;
	
	@Element(name="feedback",required=false)
	private QuestionText feedBack;
	
	
	public QuestionText getFeedBack() {
		return feedBack;
	}
	public void setFeedBack(QuestionText feedBack) {
		this.feedBack = feedBack;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getChoiceText() {
		return choiceText;
	}
	public void setChoiceText(String choiceText) {
		this.choiceText = choiceText;
	}
	public String getChoiceImage() {
		return choiceImage;
	}
	public void setChoiceImage(String choiceImage) {
		this.choiceImage = choiceImage;
	}
	public String getChoiceMusic() {
		return choiceMusic;
	}
	public void setChoiceMusic(String choiceMusic) {
		this.choiceMusic = choiceMusic;
	}
}
