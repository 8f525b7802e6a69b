package com.talnolin.nurse.cache;

import android.net.Uri;

public class ChapterTable {
	/**
	 * Works before the later declarations because AUTHORITY and TABLE_NAME are compile-time string
	 * constants.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + ChapterTable.AUTHORITY + "/" + ChapterTable.TABLE_NAME);

	public static final String AUTHORITY = "cache_nurse_chapter_table";

	public static final String _ID = "_id";

	public static final String TABLE_NAME = "chapter_table";// 章节表

	public static final String CODE = "code";// 章节Id
	public static final String NAME = "name";// 章节标题
	public static final String PARENTCODE = "parentcode";// 父章节id
	public static final String ORDERNUM = "ordernum";// 序号
	public static final String TYPE = "type";// 是否可点击且有题目 0-不可点击（也无题目）
																						// ；//1-可点击但无题目； 2-可点击且有题目
	public static final String POINT = "point";// 标记
	public static final String NUM = "num";// 该章节所有题目数量
	/**
	 * In CacheDatabase, quesnum, overnum, isdownload and isover default to 0.
	 */
	public static final String QUESNUM = "quesnum";// 该章节做过题目的数量
	public static final String OVERNUM = "overnum";// 该章节做完的题目数量
	public static final String ISDOWNLOAD = "isdownload";// 题库是否已下载
	public static final String ISOVER = "isover";// 该章节是否做完
	public static final String OVERDATELINE = "overdateline";// 做完题目的时间
	public static final String CREATEDTIME = "createdtime";// 创建时间
}
