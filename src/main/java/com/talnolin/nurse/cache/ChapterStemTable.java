package com.talnolin.nurse.cache;

import android.net.Uri;

public class ChapterStemTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ ChapterStemTable.AUTHORITY+"/"+ChapterStemTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_chapter_stem_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "chapter_stem_table";
	
	public static final String ID = "id";
	public static final String CONTENT = "content";
	public static final String MEMO = "memo";
	public static final String STATUS = "status";
	public static final String MODIFIEDCOUNT = "modifiedcount";
	/**
	 * Stored as text, not long, like modifiedtime.
	 */
	public static final String CREATEDTIME = "createdtime";
	public static final String MODIFIEDTIME = "modifiedtime";
}
