/*
 * Maps one drop element: a number, text and two images. Each is an optional child element, and its
 * absence leaves 0 or null.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "drop")
public class Drop implements Serializable {
	private static final long serialVersionUID = 1L;
	@Element(name = "no", required = false)
	private int no;
	@Element(name = "text", required = false)
	private String text;
	/**
	 * The image element fills quesImage and the answer element fills answerImage, so the accessor
	 * names differ from the XML names.
	 */
	@Element(name = "image", required = false)
	private String quesImage;
	@Element(name = "answer", required = false)
	private String answerImage;

	public String getQuesImage() {
		return quesImage;
	}

	public void setQuesImage(String quesImage) {
		this.quesImage = quesImage;
	}

	public String getAnswerImage() {
		return answerImage;
	}

	public void setAnswerImage(String answerImage) {
		this.answerImage = answerImage;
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
}
