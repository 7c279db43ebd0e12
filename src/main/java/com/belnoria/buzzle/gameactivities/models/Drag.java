/*
 * Maps one drag element: a number, text, an image, an int answer, a drop category, drop legends
 * and optional feedback. All of these are child elements rather than attributes, and each is
 * optional. Missing ints read as 0, while missing strings and feedback stay null.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "drag")
public class Drag implements Serializable {
	private static final long serialVersionUID = 1L;
	@Element(name = "no", required = false)
	private int no;
	@Element(name = "text", required = false)
	private String text;
	@Element(name = "image", required = false)
	private String image;
	/**
	 * Parsed as an int, unlike Drop, where the answer element holds a string. A non-numeric answer
	 * value therefore cannot be converted when the XML is read.
	 */
	@Element(name = "answer", required = false)
	private int answer;
	@Element(name = "dropcategory", required = false)
	private String dropcategory;
	/**
	 * Read as a child element here, while NumberFields reads droplegends as an attribute.
	 */
	@Element(name = "droplegends", required = false)
	private String droplegends;
	@Element(name="feedback",required=false)
	private QuestionText feedBack;
	
	
	public QuestionText getFeedBack() {
		return feedBack;
	}

	public void setFeedBack(QuestionText feedBack) {
		this.feedBack = feedBack;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String getDropcategory() {
		return dropcategory;
	}

	public void setDropcategory(String dropcategory) {
		this.dropcategory = dropcategory;
	}

	public String getDroplegends() {
		return droplegends;
	}

	public void setDroplegends(String droplegends) {
		this.droplegends = droplegends;
	}
}
