/*
 * Maps a subjects XML element whose SubjectInfo children appear inline, with no wrapper, into one
 * list. It is Serializable so the whole list can be passed on as a unit.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="subjects", strict=false)
public class SubjectListModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * This list stays null, not empty, when the XML has no subject entries.
	 */
	@ElementList(inline=true, required=false)
	private ArrayList<SubjectInfo> subjectInfoList;

	public ArrayList<SubjectInfo> getSubjectInfoList() {
		return subjectInfoList;
	}

	public void setSubjectInfoList(ArrayList<SubjectInfo> subjectInfoList) {
		this.subjectInfoList = subjectInfoList;
	}
}
