/*
 * Maps one row element of a number grid as plain strings. Each column from tenthousand down to
 * thousandth has a value attribute and a matching child element holding that column's answer.
 * There are also text, image, audio, rownum, decimal, dropcategory and droplegends attributes.
 * Nothing is parsed or checked here, so digits stay as text and any absent attribute or element
 * reads as null. NumberGridRows collects these rows in a list.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "row")
public class NumberFields implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Column values are attributes. For a row element with tens="4" and ones="2", getTens()
	 * returns "4" and getOnes() returns "2", while getHundred() returns null because that
	 * attribute is absent.
	 */
	@Attribute(name = "ones", required = false)
	private String ones;
	@Attribute(name = "tens", required = false)
	private String tens;
	@Attribute(name = "hundred", required = false)
	private String hundred;
	@Attribute(name = "thousand", required = false)
	private String thousand;
	@Attribute(name = "tenthousand", required = false)
	private String tenthousand;
	/**
	 * The text, image and audio attributes are stored under answer-prefixed field names and
	 * accessors.
	 */
	@Attribute(name = "text", required = false)
	private String answerText;
	@Attribute(name = "image", required = false)
	private String answerImage;
	@Attribute(name = "audio", required = false)
	private String answerAudio;
	/**
	 * Kept as a String, so sorting rows by it is lexical: "10" sorts before "2" unless the caller
	 * converts it first. Converting with Integer.parseInt throws on null or non-digit text, so an
	 * absent rownum needs a check.
	 */
	@Attribute(name = "rownum", required = false)
	private String rownum;
	/**
	 * Each column's answer is a child element rather than an attribute, so a row pairs tens="4"
	 * with a separate tensanswer element. The attribute and the element are independent, and
	 * either may be missing.
	 */
	@Element(name = "onesanswer", required = false)
	private String onesAnswer;
	@Element(name = "tensanswer", required = false)
	private String tensAnswer;
	@Element(name = "hundredanswer", required = false)
	private String hundredAnswer;
	@Element(name = "thousandanswer", required = false)
	private String thousandAnswer;
	@Element(name = "tenthousandanswer", required = false)
	private String tenThousandAnswer;
	/**
	 * The decimal attribute is a separate string from tenth, hundredth and thousandth and is not
	 * combined with them here.
	 */
	@Attribute(name = "decimal", required = false)
	private String decimal;
	@Attribute(name = "tenth", required = false)
	private String tenth;
	@Attribute(name = "hundredth", required = false)
	private String hundredth;
	@Attribute(name = "thousandth", required = false)
	private String thousandth;
	/**
	 * The answer elements for the fractional columns follow the same attribute-plus-element
	 * pairing as the whole-number columns.
	 */
	@Element(name = "tenthanswer", required = false)
	private String tenthAnswer;
	@Element(name = "hundredthanswer", required = false)
	private String hundredthAnswer;
	@Element(name = "thousandthanswer", required = false)
	private String thousandthAnswer;
	/**
	 * Drop category and legends come from attributes here, while Drag reads the same names as
	 * child elements, so the XML form differs between the two classes.
	 */
	@Attribute(name = "dropcategory",required=false)
	private String answerDropcategory;
	@Attribute(name = "droplegends",required=false)
	private String answerDroplegends;
	
	public String getAnswerDropcategory() {
		return answerDropcategory;
	}
	public void setAnswerDropcategory(String answerDropcategory) {
		this.answerDropcategory = answerDropcategory;
	}
	public String getAnswerDroplegends() {
		return answerDroplegends;
	}
	public void setAnswerDroplegends(String answerDroplegends) {
		this.answerDroplegends = answerDroplegends;
	}
	public String getTenthAnswer() {
		return tenthAnswer;
	}
	public void setTenthAnswer(String tenthAnswer) {
		this.tenthAnswer = tenthAnswer;
	}
	public String getHundredthAnswer() {
		return hundredthAnswer;
	}
	public void setHundredthAnswer(String hundredthAnswer) {
		this.hundredthAnswer = hundredthAnswer;
	}
	public String getThousandthAnswer() {
		return thousandthAnswer;
	}
	public void setThousandthAnswer(String thousandthAnswer) {
		this.thousandthAnswer = thousandthAnswer;
	}
	public String getTenth() {
		return tenth;
	}
	public void setTenth(String tenth) {
		this.tenth = tenth;
	}
	public String getHundredth() {
		return hundredth;
	}
	public void setHundredth(String hundredth) {
		this.hundredth = hundredth;
	}
	public String getThousandth() {
		return thousandth;
	}
	public void setThousandth(String thousandth) {
		this.thousandth = thousandth;
	}
	public String getTens() {
		return tens;
	}
	public void setTens(String tens) {
		this.tens = tens;
	}
	public String getHundred() {
		return hundred;
	}
	public void setHundred(String hundred) {
		this.hundred = hundred;
	}
	public String getThousand() {
		return thousand;
	}
	public void setThousand(String thousand) {
		this.thousand = thousand;
	}
	public String getTenthousand() {
		return tenthousand;
	}
	public void setTenthousand(String tenthousand) {
		this.tenthousand = tenthousand;
	}
	public String getDecimal() {
		return decimal;
	}
	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}
	public String getRownum() {
		return rownum;
	}
	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	public String getOnesAnswer() {
		return onesAnswer;
	}
	public void setOnesAnswer(String onesAnswer) {
		this.onesAnswer = onesAnswer;
	}
	public String getTensAnswer() {
		return tensAnswer;
	}
	public void setTensAnswer(String tensAnswer) {
		this.tensAnswer = tensAnswer;
	}
	public String getHundredAnswer() {
		return hundredAnswer;
	}
	public void setHundredAnswer(String hundredAnswer) {
		this.hundredAnswer = hundredAnswer;
	}
	public String getThousandAnswer() {
		return thousandAnswer;
	}
	public void setThousandAnswer(String thousandAnswer) {
		this.thousandAnswer = thousandAnswer;
	}
	public String getTenThousandAnswer() {
		return tenThousandAnswer;
	}
	public void setTenThousandAnswer(String tenThousandAnswer) {
		this.tenThousandAnswer = tenThousandAnswer;
	}
	public String getOnes() {
		return ones;
	}
	public void setOnes(String ones) {
		this.ones = ones;
	}
	public String getAnswerText() {
		return answerText;
	}
	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}
	public String getAnswerImage() {
		return answerImage;
	}
	public void setAnswerImage(String answerImage) {
		this.answerImage = answerImage;
	}
	public String getAnswerAudio() {
		return answerAudio;
	}
	public void setAnswerAudio(String answerAudio) {
		this.answerAudio = answerAudio;
	}
}
