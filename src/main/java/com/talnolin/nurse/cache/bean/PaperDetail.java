/*
 * Holds a handed-in paper's result. Most fields are write-only here: only answers and the four
 * texts yzwkd, xqhkd, fxmd and gpkd can be read back through getters.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A row of paper_detail_table: the stored result of a handed-in paper.
 */
public class PaperDetail {
	private int paperid;
	private String name;
	/**
	 * totalnum, rightnum and wrongnum are set separately, and nothing here ties them to each
	 * other.
	 */
	private int totalnum;
	private int rightnum;
	private int wrongnum;
	/**
	 * All chosen answers in one string. Its format is set by the code that writes it.
	 */
	private String answers;
	private int type;
	private String yzwkd;
	private String xqhkd;
	private String fxmd;
	private String gpkd;
	private int flag;
	/**
	 * A long, unlike the String time fields of the downloaded beans.
	 */
	private long dateline;
	
	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}
	public void setWrongnum(int wrongnum) {
		this.wrongnum = wrongnum;
	}
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getYzwkd() {
		return yzwkd;
	}
	public void setYzwkd(String yzwkd) {
		this.yzwkd = yzwkd;
	}
	public String getXqhkd() {
		return xqhkd;
	}
	public void setXqhkd(String xqhkd) {
		this.xqhkd = xqhkd;
	}
	public String getFxmd() {
		return fxmd;
	}
	public void setFxmd(String fxmd) {
		this.fxmd = fxmd;
	}
	public String getGpkd() {
		return gpkd;
	}
	public void setGpkd(String gpkd) {
		this.gpkd = gpkd;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
}
