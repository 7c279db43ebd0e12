/*
 * Bundles a list of answers with a list of questions into one Serializable object, so both can be
 * passed or stored together through Java serialization.
 */
package com.belnoria.buzzle.model;

import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.Answer;

import java.io.Serializable;
import java.util.ArrayList;

public class DataWrapper implements Serializable {

	private ArrayList<Answer> answerList;
	private ArrayList<Question> quesList;

	public DataWrapper(ArrayList<Answer> answerList,ArrayList<Question> quesList)
	{
		// Keeps the caller's list references, so later changes to those lists show through the
		// getters.
		this.answerList = answerList;
		this.quesList = quesList;
	}

	public ArrayList<Answer> getAnswerList() {
		return answerList;
	}
	public ArrayList<Question> getQuestionList() {
		return quesList;
	}
}
