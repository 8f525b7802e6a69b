/*
 * Names the mock-exam paper table and its columns for CacheDatabase, plus a content URI joining
 * AUTHORITY and TABLE_NAME.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class MoniPaperTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ MoniPaperTable.AUTHORITY+"/"+MoniPaperTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_moni_paper_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "moni_paper_table";// 试卷表
	
	public static final String PAPERID = "paperid";// 试卷id
	public static final String NAME = "name";// 试卷名称
	public static final String CHAPTERID = "chapterid";// 章节id
	/**
	 * Stored as int, with no default.
	 */
	public static final String TYPE = "type";// 试卷类型
	public static final String DATELINE = "dateline";
}
