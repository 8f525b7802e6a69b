/*
 * Holds a paper's header fields. dateline has a setter but no getter, so it can be written into
 * the bean but not read back through it.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A paper's header: chapter paper or mock paper.
 */
public class PaperBean {
	private int paperid;
	private String name;
	private String chapterid;
	/**
	 * Tells the kinds of paper apart. Callers choose the values.
	 */
	private int type;
	private long dateline;
	
	public int getPaperid() {
		return paperid;
	}
	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
}
