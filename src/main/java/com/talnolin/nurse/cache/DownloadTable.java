/*
 * Names the download table and its columns for CacheDatabase, plus a content URI joining AUTHORITY
 * and TABLE_NAME.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class DownloadTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ DownloadTable.AUTHORITY+"/"+DownloadTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_download_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "download_table";
	
	public static final String STATUSCODE = "statuscode";
	public static final String MESSAGE = "message";
	public static final String URL = "url";
	/**
	 * Stored as text, so versions compare as strings, not numbers.
	 */
	public static final String VERSION = "version";
	public static final String TYPE = "type";// 章节习题0/模拟整卷1
	public static final String CHAPTERID = "chapterid";// 无则换成试卷id
	/**
	 * Stored as int with a default of 0 in CacheDatabase.
	 */
	public static final String ISDOWNLOAD = "isdownload";
	public static final String CODE = "code";// 章节id or 试卷id
	public static final String DATELINE = "dateline";
	public static final String DOWNLOADDATELINE = "downloaddateline";// 下载题库的时间
}
