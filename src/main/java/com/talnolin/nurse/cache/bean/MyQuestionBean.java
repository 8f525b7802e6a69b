/*
 * Carries either one question record or one chapter tally as mutable fields, each with a getter
 * and a setter. Both shapes share this class, so which fields are filled depends on which kind of
 * row the caller built.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A row of myquestion_table: a wrong (type 1) or favourite (type 2) question, or a per-chapter count of them.
 */
public class MyQuestionBean {
	private String chapterid;
	private String chaptername;
	private String outlineid;
	private String suboutlineid;
	private String questionid;
	/**
	 * The user's answer as text, kept next to questionid for the same question.
	 */
	private String myanswer;
	/**
	 * Separates the kinds of record. Each value's meaning is fixed by the code that writes and
	 * reads the table.
	 */
	private int type;
	/**
	 * Like every int field here, this is 0 when never set.
	 */
	private int flag;
	/**
	 * The count used by the per-chapter form. In a plain question row it stays 0 unless set.
	 */
	private int num;
	
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getChaptername() {
		return chaptername;
	}
	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getOutlineid() {
		return outlineid;
	}
	public void setOutlineid(String outlineid) {
		this.outlineid = outlineid;
	}
	public String getSuboutlineid() {
		return suboutlineid;
	}
	public void setSuboutlineid(String suboutlineid) {
		this.suboutlineid = suboutlineid;
	}
	public String getQuestionid() {
		return questionid;
	}
	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}
	public String getMyanswer() {
		return myanswer;
	}
	public void setMyanswer(String myanswer) {
		this.myanswer = myanswer;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
