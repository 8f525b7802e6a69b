/*
 * Holds one row of the download table as plain fields. Only isdownload has a getter, so the import
 * state is the one value that can be read back through this class.
 */
package com.talnolin.nurse.cache.bean;

/**
 * A row of download_table: a requested download and whether it was imported.
 */
public class DownloadBean {
	private String statuscode;
	private String message;
	private String url;
	private String version;
	private int type;
	/**
	 * Stays 0 until setIsdownload is called.
	 */
	private int isdownload;
	
	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsdownload() {
		return isdownload;
	}
	public void setIsdownload(int isdownload) {
		this.isdownload = isdownload;
	}
}
