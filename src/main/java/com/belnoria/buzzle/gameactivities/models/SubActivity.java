/*
 * Maps a subactivity XML element, keeping only its optional questiontype attribute and skipping
 * any other content because the root is not strict.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="subactivity",strict=false)
public class SubActivity implements Serializable 
{
	@Attribute(name="questiontype",required=false)
	private String questiontype;

	public String getQuestiontype() {
		return questiontype;
	}
	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}
}
