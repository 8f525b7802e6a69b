/*
 * Names the chapter paper table and its columns, which CacheDatabase uses to create it, plus a
 * content URI joining AUTHORITY and TABLE_NAME.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class ChapterPaperTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ ChapterPaperTable.AUTHORITY+"/"+ChapterPaperTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_chapter_paper_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "chapter_paper_table";// 试卷[答案]
	
	public static final String PAPERID = "paperid";
	public static final String NAME = "name";
	public static final String CHAPTERID = "chapterid";
	public static final String TYPE = "type";// 0 章节练习；2 整套模拟
	/**
	 * Stored as int with a default of 0 in CacheDatabase.
	 */
	public static final String FLAG = "flag";// 是否交卷
	public static final String ANSWERS = "answers";// 答案
	public static final String DATELINE = "dateline";
	public static final String UPDATEDATELINE = "updatedateline";// 交卷时间
}
