/*
 * Holds one quiz item read from XML by the Simple XML framework. It carries skill tags, Blooms and
 * Mi classifications, question text, a jigsaw grid with its answer, help content and a nested
 * question list. Every element and the type attribute are optional, so a sparse quiz element still
 * parses and missing parts read as null. The only exceptions are the two grid counts, which keep
 * their defaults.
 */
package com.belnoria.buzzle.gameactivities.models;

import com.belnoria.buzzle.db.entity.Blooms;
import com.belnoria.buzzle.db.entity.Mi;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.help.models.Help;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false makes the parser skip XML elements and attributes that have no matching field
 * instead of failing the whole read.
 */
@Root(strict = false)
public class Quiz implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable when fields change.
	 */
	private static final long serialVersionUID = 1L;

	@Element(name="iknow", required=false)
	private QuestionText iknow;

	@Element(name="elo", required=false)
	private String elo;

	@Element(name="subjectskill", required=false)
	private String subjectskill;

	/**
	 * The XML element is named cceskill, but the value lives in cce and is exposed through
	 * getCce/setCce.
	 */
	@Element(name="cceskill", required=false)
	private String cce;

	@Element(name="processskill", required=false)
	private String processSkill;

	@Element(name="subskill", required=false)
	private String subskill;

	@Element(name="blooms", required=false)
	private Blooms blooms;

	@Element(name="mi", required=false)
	private Mi mi;

	/**
	 * type is read from an attribute on the quiz element itself, not from a child element.
	 */
	@Attribute(name="type", required=false)
	private String type;

	@Element(name="text",required=false)
	private String text;

	@Element(name="filename",required=false)
	private String fileName;

	@Element(name="answerjigsaw", required=false)
	private AnswerJigsaw answerJigsaw;

	/**
	 * The help element is stored in helpHand and is reached only through getHelp/setHelp.
	 */
	@Element(name="help", required=false)
	private Help helpHand;

	/**
	 * When rowcount or columncount is absent, the field initializer stays in effect, so the grid
	 * defaults to 1 by 1 rather than 0.
	 */
	@Element(name="rowcount",required=false)
	private int rowCount = 1;

	@Element(name="columncount",required=false)
	private int columnCount = 1;

	/**
	 * Both lists are inline, so their items sit directly under the quiz element with no wrapping
	 * list element.
	 */
	@ElementList(inline=true, required=false)
	private List<Jigsaw> jigsawList;

	@ElementList(inline=true, required=false)
	private List<Question> questionsList;

	public QuestionText getIknow() {
		return iknow;
	}
	public void setIknow(QuestionText iknow) {
		this.iknow = iknow;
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
	public Mi getMi() {
		return mi;
	}
	public void setMi(Mi mi) {
		this.mi = mi;
	}
	public List<Jigsaw> getJigsawList() {
		return jigsawList;
	}
	public void setJigsawList(List<Jigsaw> jigsawList) {
		this.jigsawList = jigsawList;
	}
	public List<Question> getQuestionsList() {
		return questionsList;
	}
	public void setQuestionsList(List<Question> questionsList) {
		this.questionsList = questionsList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;

	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public int getColumnCount() {
		return columnCount;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	public AnswerJigsaw getAnswerJigsaw() {
		return answerJigsaw;
	}
	public void setAnswerJigsaw(AnswerJigsaw answerJigsaw) {
		this.answerJigsaw = answerJigsaw;
	}

	public Help getHelp() {
		return helpHand;
	}
	public void setHelp(Help help) {
		this.helpHand = help;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getSubskill() {
		return subskill;
	}
	public void setSubskill(String subskill) {
		this.subskill = subskill;
	}
	public String getProcessSkill() {
		return processSkill;
	}
	public void setProcessSkill(String processSkill) {
		this.processSkill = processSkill;
	}

}
