/*
 * Maps one page element of a book: a number child, image and audio attributes, an optional
 * glossaryroot child and a text child holding aligned body text. Every member is optional, so a
 * page can carry any subset of them.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "page")
public class BookPage implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "number", required = false)
	private int number;

	@Attribute(name = "image", required = false)
	private String image;

	@Attribute(name = "audio", required = false)
	private String audio;

	/**
	 * Starts as an empty GlossaryRoot, so a page built in code returns a non-null object from
	 * getGlossaryRoot unless it is later set to null.
	 */
	@Element(name = "glossaryroot", required = false)
	private GlossaryRoot glossaryRoot = new GlossaryRoot();

	/**
	 * Named texxt in code but bound to the text element.
	 */
	@Element(name = "text", required = false)
	private BookText texxt;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public GlossaryRoot getGlossaryRoot() {
		return glossaryRoot;
	}

	public void setGlossaryRoot(GlossaryRoot glossaryRoot) {
		this.glossaryRoot = glossaryRoot;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public BookText getTexxt() {
		return texxt;
	}

	public void setTexxt(BookText texxt) {
		this.texxt = texxt;
	}
}
