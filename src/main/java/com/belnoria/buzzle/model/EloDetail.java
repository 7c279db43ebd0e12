/*
 * Holds a count of questions, how many of them were answered correctly, and a detail string, all
 * set at construction and changeable through setters; no score is computed here.
 */
package com.belnoria.buzzle.model;

public class EloDetail {

	private int totalQuesCount;
	private int crctAnsQuesCount;
	private String detailElo;


	/**
	 * The first argument fills totalQuesCount and the third fills detailElo, so the argument names
	 * differ from the field names.
	 */
	public EloDetail(int quesCount,int crctAnsQuesCount,String eloDetail)
	{
		this.totalQuesCount = quesCount;
		this.crctAnsQuesCount = crctAnsQuesCount;
		this.detailElo = eloDetail;
	}
	public int getTotalQuesCount() {
		return totalQuesCount;
	}
	public void setTotalQuesCount(int totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}
	public int getCrctAnsQuesCount() {
		return crctAnsQuesCount;
	}
	public void setCrctAnsQuesCount(int crctAnsQuesCount) {
		this.crctAnsQuesCount = crctAnsQuesCount;
	}
	public String getDetailElo() {
		return detailElo;
	}
	public void setDetailElo(String detailElo) {
		this.detailElo = detailElo;
	}




}
