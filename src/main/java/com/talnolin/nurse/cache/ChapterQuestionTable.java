/*
 * Names the chapter question table and its columns, which CacheDatabase uses to create it.
 * CONTENT_URI joins AUTHORITY and TABLE_NAME, which are inlined constants, so their later
 * declaration does not matter.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class ChapterQuestionTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ ChapterQuestionTable.AUTHORITY+"/"+ChapterQuestionTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_chapter_question_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "chapter_question_table";// 问题表
	
	public static final String ID = "id";
	public static final String PAPERID = "paperid";// 试卷id
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";/// 题目内容
	public static final String CHAPTERID = "chapterid";// 章节id
	public static final String OUTLINEID = "outlineid";// 考纲id
	public static final String TEXTTITLE = "texttitle";// 标题
	public static final String STEMID = "stemid";// 材料ID
	/**
	 * CacheDatabase stores status as int and delflag as long, so the two deletion markers are
	 * separate columns and both can be read.
	 */
	public static final String STATUS = "status";// 状态，0为未删除，1为已删除
	public static final String ANSWER = "answer";// 答案，问答题中为正确答案，选择题中为选择选项字母组合
	public static final String ANSWEROPTIONID = "answeroptionid";// 正确选项ID
	/**
	 * Declared as text, so the no-sub-outline value is compared as a string.
	 */
	public static final String SUBOUTLINEID = "suboutlineid";// 子考纲ID（无则为0）
	public static final String TYPE = "type";// 题型编号
	public static final String DELFLAG = "delflag";// 是否已删除，1为已删除
	public static final String CREATEDTIME = "createdtime";// 创建时间
}
