/*
 * Groups a page's glossary: an optional color element and Glossary entries. Because the list is
 * inline, the entries sit directly under glossaryroot.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "glossaryroot")
@Root(strict = false)
public class GlossaryRoot implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "color", required = false)
	private String color;

	/**
	 * Null for an instance built in code until setGlossaryList is called.
	 */
	@ElementList(inline = true, required = false)
	private List<Glossary> glossaryList;

	public List<Glossary> getGlossaryList() {
		return glossaryList;
	}

	public void setGlossaryList(List<Glossary> glossaryList) {
		this.glossaryList = glossaryList;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
