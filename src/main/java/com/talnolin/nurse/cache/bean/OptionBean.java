/*
 * Holds one option's fields. Only id, indexchar and title have setters. The question id, modified
 * count, status and the two time texts have only getters here, so they stay null or 0 unless
 * filled some other way.
 */
package com.talnolin.nurse.cache.bean;

/**
 * One option of a question, as downloaded and as read back from an option table.
 */
public class OptionBean {
	private int id;
	private String indexchar;
	private String questionid;
	private int modifiedcount;
	private String title;
	private int status;
	/**
	 * Times are kept as the service's text and are not parsed here.
	 */
	private String createdtime;
	private String modifiedtime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIndexchar() {
		return indexchar;
	}
	public void setIndexchar(String indexchar) {
		this.indexchar = indexchar;
	}
	public String getQuestionid() {
		return questionid;
	}
	public int getModifiedcount() {
		return modifiedcount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStatus() {
		return status;
	}
	public String getCreatedtime() {
		return createdtime;
	}
	public String getModifiedtime() {
		return modifiedtime;
	}
}
