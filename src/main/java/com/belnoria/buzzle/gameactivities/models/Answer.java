/*
 * Holds one scored answer mapped to XML through the Simple XML framework: a number, a correctness
 * flag, up to five Choice options, the chosen option and a score. Parsing is non-strict and every
 * element is optional, so unknown tags are skipped. Absent elements leave the ints at 0, the score
 * at 0.0 and the Choices null.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;
	@Element(name = "number", required = false)
	private int number;
	/**
	 * Stored as an int rather than a boolean, so a missing iscorrect element reads as 0.
	 */
	@Element(name = "iscorrect", required = false)
	private int isCorrect;
	@Element(name = "option1", required = false)
	private Choice choice1;
	@Element(name = "option2", required = false)
	private Choice choice2;
	@Element(name = "option3", required = false)
	private Choice choice3;
	@Element(name = "option4", required = false)
	private Choice choice4;
	@Element(name = "option5", required = false)
	private Choice choice5;
	/**
	 * Parsed from its own answerchoice element into a separate Choice object, so it is not one of
	 * the five option objects even when its values match one.
	 */
	@Element(name = "answerchoice", required = false)
	private Choice answerChoice;
	@Element(name = "score", required = false)
	private float score;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}

	public Choice getChoice1() {
		return choice1;
	}

	public void setChoice1(Choice choice1) {
		this.choice1 = choice1;
	}

	public Choice getChoice2() {
		return choice2;
	}

	public void setChoice2(Choice choice2) {
		this.choice2 = choice2;
	}

	public Choice getChoice3() {
		return choice3;
	}

	public void setChoice3(Choice choice3) {
		this.choice3 = choice3;
	}

	public Choice getChoice4() {
		return choice4;
	}

	public void setChoice4(Choice choice4) {
		this.choice4 = choice4;
	}

	public Choice getChoice5() {
		return choice5;
	}

	public void setChoice5(Choice choice5) {
		this.choice5 = choice5;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public Choice getAnswerChoice() {
		return answerChoice;
	}

	public void setAnswerChoice(Choice answerChoice) {
		this.answerChoice = answerChoice;
	}
}
