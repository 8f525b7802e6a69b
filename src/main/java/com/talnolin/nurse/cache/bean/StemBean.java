/*
 * Holds a stem's downloaded fields. There are only getters, so every field stays null or 0 unless
 * set from outside this class's methods.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A shared question stem, as downloaded.
 */
public class StemBean {
	private int id;
	private String content;
	private String memo;
	private int status;
	private int modifiedcount;
	private String createdtime;
	private String modifiedtime;
	
	public int getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public String getMemo() {
		return memo;
	}
	public int getStatus() {
		return status;
	}
	public int getModifiedcount() {
		return modifiedcount;
	}
	public String getCreatedtime() {
		return createdtime;
	}
	public String getModifiedtime() {
		return modifiedtime;
	}
}
