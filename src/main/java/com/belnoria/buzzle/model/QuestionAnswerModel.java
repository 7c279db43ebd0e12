/*
 * Pairs a question with a list of answers that the constructor starts with exactly one entry;
 * callers may add more through the public list.
 */
package com.belnoria.buzzle.model;

import java.util.ArrayList;

public class QuestionAnswerModel {

    public String question;
    public ArrayList<String> answer;

    public QuestionAnswerModel(String question, String answer) {
        this.question = question;
        this.answer = new ArrayList<String>();
        this.answer.add(answer);
    }
}
