/*
 * Holds a cached picture's url, last update time and size, each readable and writable.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A row of pic_table: a cached picture.
 */
public class PicUseBean {
	private String url;
	/**
	 * latestUpdate and size are longs and stay 0 until set.
	 */
	private long latestUpdate;
	private long size;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getLatestUpdate() {
		return latestUpdate;
	}
	public void setLatestUpdate(long latestUpdate) {
		this.latestUpdate = latestUpdate;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
}
