/*
 * Maps an XML answer block that attaches a Jigsaw to skill data: strings for subject skill,
 * subskill, cce skill, elo and its short form, an int pp, and Blooms and Mi objects from the
 * database entity package. Parsing is non-strict and every element is optional. Absent strings and
 * objects stay null and pp stays 0.
 */
package com.belnoria.buzzle.gameactivities.models;

import com.belnoria.buzzle.db.entity.Blooms;
import com.belnoria.buzzle.db.entity.Mi;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AnswerJigsaw implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after class edits, as long as
	 * the field changes stay compatible with Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	@Element(name = "subjectskill", required = false)
	private String subjectskill;
	/**
	 * The XML element is cceskill, while the field and its accessors use the name cce.
	 */
	@Element(name = "cceskill", required = false)
	private String cce;
	@Element(name = "blooms", required = false)
	private Blooms blooms;
	@Element(name = "jigsaw", required = false)
	private Jigsaw jigsaw;
	@Element(name = "mi", required = false)
	private Mi mi;
	@Element(name = "elo", required = false)
	private String elo;
	@Element(name = "pp", required = false)
	private int pp;
	/**
	 * Filled from the eloshort element and exposed through getShortTerm, not under the XML name.
	 */
	@Element(name = "eloshort", required = false)
	private String shortTerm;
	@Element(name = "subskill", required = false)
	private String subskill;
	

	
	public String getSubskill() {
		return subskill;
	}
	public void setSubskill(String subskill) {
		this.subskill = subskill;
	}
	public String getShortTerm() {
		return shortTerm;
	}
	public void setShortTerm(String shortTerm) {
		this.shortTerm = shortTerm;
	}
	public int getPp() {
		return pp;
	}
	public void setPp(int pp) {
		this.pp = pp;
	}
	public String getElo() {
		return elo;
	}
	public void setElo(String elo) {
		this.elo = elo;
	}
	public String getSubjectskill() {
		return subjectskill;
	}
	public void setSubjectskill(String subjectskill) {
		this.subjectskill = subjectskill;
	}
	public String getCce() {
		return cce;
	}
	public void setCce(String cce) {
		this.cce = cce;
	}
	public Blooms getBlooms() {
		return blooms;
	}
	public void setBlooms(Blooms blooms) {
		this.blooms = blooms;
	}
	public Jigsaw getJigsaw() {
		return jigsaw;
	}
	public void setJigsaw(Jigsaw jigsaw) {
		this.jigsaw = jigsaw;
	}
	public Mi getMi() {
		return mi;
	}
	public void setMi(Mi mi) {
		this.mi = mi;
	}
	
	
}
