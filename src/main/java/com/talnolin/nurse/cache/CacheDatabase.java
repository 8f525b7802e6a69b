/*
 * Owns the local SQLite cache file and builds its schema. One shared helper opens the file. When
 * the file has no schema yet, onCreate builds nineteen tables, each through a creator that first
 * calls tableIsExist and runs CREATE TABLE only if the name is absent. Some creators take table
 * and column names from the constant classes in this package, while others spell the names inline,
 * so those literals must match whatever code queries them. Every table has an autoincrement _id
 * key.
 */
package com.talnolin.nurse.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabase extends SQLiteOpenHelper {
	// 定义数据库的名称
	final static String DATABASE_NAME = "cache.db";
	// 定义数据库的版本
	final static int DATABASE_VERSION = 1;// TODO 如果更改版本则需要做onUpgrade处理
	// 定义一个静态的CacheDatabase对象
	private static CacheDatabase mInstance = null;

	private CacheDatabase(Context context) {
		// Android compares DATABASE_VERSION with the version stored in cache.db to decide whether
		// onCreate or onUpgrade runs when the database is first opened. A null factory means
		// default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized, so two threads making the first call together cannot build two helpers over
	 * the same file.
	 */
	public synchronized static CacheDatabase getInstance(Context context) {
		if (mInstance == null)
			mInstance = new CacheDatabase(context);
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares a foreign key, so this order only decides which table is made first;
		// each creator stands alone.
		createPicUseTable(db);

		createChapterTable(db);
		createQuestionTable(db);
		createOptionTable(db);
		createStemTable(db);

		createFuxiTable(db);

		createMyQuestionTable(db);

		createChapterPaperTable(db);
		createChapterQuestionTable(db);
		createChapterOptionTable(db);
		createChapterStemTable(db);

		createMoniPaperTable(db);
		createMoniQuestionTable(db);
		createMoniOptionTable(db);
		createMoniStemTable(db);

		createDownloadTable(db);
		createPaperDetailTable(db);
		createMyWeakTable(db);
		createMyQuestionRecordTable(db);
	}

	private void createPicUseTable(SQLiteDatabase db) {
		// The existence check lets a creator run again without failing; a table that already
		// exists keeps its old columns even if the statement below changes.
		if (!tableIsExist("pic_table", db)) {
			// A declared type such as long contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL,
			// FLOA or DOUB, so SQLite gives it NUMERIC affinity. Whole-number timestamps and sizes
			// are then stored as integers.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "pic_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "url"	+ " text,"
					+ "latest_update"	+ " long,"
					+ "size" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createChapterTable(SQLiteDatabase db) {
		if (!tableIsExist(ChapterTable.TABLE_NAME, db)) {
			// quesnum, overnum, isdownload and isover default to 0, so an insert that omits them
			// reads back as zero for all four.
			String CREATE_TABLE_SQL = "CREATE TABLE " + ChapterTable.TABLE_NAME + "(" 
					+ ChapterTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ ChapterTable.CODE	+ " text,"
					+ ChapterTable.NAME	+ " text,"
					+ ChapterTable.PARENTCODE + " text,"
					+ ChapterTable.ORDERNUM + " int,"
					+ ChapterTable.TYPE + " int,"
					+ ChapterTable.POINT + " text,"
					+ ChapterTable.NUM + " int,"
					+ ChapterTable.QUESNUM + " int default 0,"
					+ ChapterTable.OVERNUM + " int default 0,"
					+ ChapterTable.ISDOWNLOAD + " int default 0,"
					+ ChapterTable.ISOVER + " int default 0,"
					+ ChapterTable.OVERDATELINE + " long,"
					+ ChapterTable.CREATEDTIME + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createQuestionTable(SQLiteDatabase db) {
		if (!tableIsExist("question_table", db)) {
			// Names here are inline literals. The column list matches chapter_question_table and
			// moni_question_table, except that only those two also have paperid.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "question_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "id"	+ " int,"
					+ "title"	+ " text,"
					+ "description"	+ " text,"
					+ "chapterid" + " text,"
					+ "outlineid" + " text,"
					+ "texttitle" + " text,"
					+ "stemid" + " text,"
					+ "status" + " int,"
					+ "answer" + " text,"
					+ "answeroptionid" + " text,"
					+ "suboutlineid" + " text,"
					+ "type" + " text,"
					+ "delflag" + " long,"
					+ "createdtime" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createOptionTable(SQLiteDatabase db) {
		if (!tableIsExist("option_table", db)) {
			// createdtime and modifiedtime are text here, while the question tables store
			// createdtime as long, so readers must use the getter that matches each table.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "option_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "id"	+ " int,"
					+ "indexchar"	+ " text,"
					+ "questionid" + " text,"
					+ "modifiedcount" + " int,"
					+ "title" + " text,"
					+ "status" + " int,"
					+ "createdtime" + " text,"
					+ "modifiedtime" + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createStemTable(SQLiteDatabase db) {
		if (!tableIsExist("stem_table", db)) {
			// Column for column the same as chapter_stem_table and moni_stem_table, but named by
			// literals.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "stem_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "id"	+ " int,"
					+ "content"	+ " text,"
					+ "memo" + " text,"
					+ "status" + " int,"
					+ "modifiedcount" + " int,"
					+ "createdtime" + " text,"
					+ "modifiedtime" + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createFuxiTable(SQLiteDatabase db) {
		if (!tableIsExist(FuxiTable.TABLE_NAME, db)) {
			// flag is an int with no default, so an insert must set it explicitly or it stays
			// null.
			String CREATE_TABLE_SQL = "CREATE TABLE " + FuxiTable.TABLE_NAME + "(" 
					+ FuxiTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ FuxiTable.ZHANGCODE	+ " text,"
					+ FuxiTable.JIECODE	+ " text,"
					+ FuxiTable.KAODIANCODE + " text,"
					+ FuxiTable.FLAG + " int,"
					+ FuxiTable.DATELINE + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMyQuestionTable(SQLiteDatabase db) {
		if (!tableIsExist("myquestion_table", db)) {
			// count defaults to 1 and flag to 0, so an insert that omits them stores one
			// occurrence with flag 0.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "myquestion_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "chapterid"	+ " text,"
					+ "chaptername"	+ " text,"
					+ "outlineid" + " text,"
					+ "suboutlineid" + " text,"
					+ "questionid" + " text,"
					+ "myanswer" + " text,"
					+ "type" + " int,"
					+ "flag" + " int default 0,"
					+ "count" + " int default 1,"
					+ "dateline" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createChapterPaperTable(SQLiteDatabase db) {
		if (!tableIsExist(ChapterPaperTable.TABLE_NAME, db)) {
			// flag defaults to 0. answers is free text, so whatever format callers write is stored
			// as is.
			String CREATE_TABLE_SQL = "CREATE TABLE " + ChapterPaperTable.TABLE_NAME + "(" 
					+ ChapterPaperTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ ChapterPaperTable.PAPERID	+ " int,"
					+ ChapterPaperTable.NAME + " text,"
					+ ChapterPaperTable.CHAPTERID + " text,"
					+ ChapterPaperTable.TYPE + " int,"
					+ ChapterPaperTable.FLAG + " int default 0,"
					+ ChapterPaperTable.ANSWERS + " text,"
					+ ChapterPaperTable.DATELINE + " long,"
					+ ChapterPaperTable.UPDATEDATELINE + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createChapterQuestionTable(SQLiteDatabase db) {
		if (!tableIsExist(ChapterQuestionTable.TABLE_NAME, db)) {
			// Same columns as question_table plus paperid, taking every name from
			// ChapterQuestionTable.
			String CREATE_TABLE_SQL = "CREATE TABLE " + ChapterQuestionTable.TABLE_NAME + "(" 
					+ ChapterQuestionTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ ChapterQuestionTable.ID	+ " int,"
					+ ChapterQuestionTable.PAPERID	+ " int,"
					+ ChapterQuestionTable.TITLE	+ " text,"
					+ ChapterQuestionTable.DESCRIPTION	+ " text,"
					+ ChapterQuestionTable.CHAPTERID + " text,"
					+ ChapterQuestionTable.OUTLINEID + " text,"
					+ ChapterQuestionTable.TEXTTITLE + " text,"
					+ ChapterQuestionTable.STEMID + " text,"
					+ ChapterQuestionTable.STATUS + " int,"
					+ ChapterQuestionTable.ANSWER + " text,"
					+ ChapterQuestionTable.ANSWEROPTIONID + " text,"
					+ ChapterQuestionTable.SUBOUTLINEID + " text,"
					+ ChapterQuestionTable.TYPE + " text,"
					+ ChapterQuestionTable.DELFLAG + " long,"
					+ ChapterQuestionTable.CREATEDTIME + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createChapterOptionTable(SQLiteDatabase db) {
		if (!tableIsExist(ChapterOptionTable.TABLE_NAME, db)) {
			String CREATE_TABLE_SQL = "CREATE TABLE " + ChapterOptionTable.TABLE_NAME + "(" 
					+ ChapterOptionTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ ChapterOptionTable.ID	+ " int,"
					+ ChapterOptionTable.INDEXCHAR	+ " text,"
					+ ChapterOptionTable.QUESTIONID + " text,"
					+ ChapterOptionTable.MODIFIEDCOUNT + " int,"
					+ ChapterOptionTable.TITLE + " text,"
					+ ChapterOptionTable.STATUS + " int,"
					+ ChapterOptionTable.CREATEDTIME + " text,"
					+ ChapterOptionTable.MODIFIEDTIME + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createChapterStemTable(SQLiteDatabase db) {
		if (!tableIsExist(ChapterStemTable.TABLE_NAME, db)) {
			String CREATE_TABLE_SQL = "CREATE TABLE " + ChapterStemTable.TABLE_NAME + "(" 
					+ ChapterStemTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ ChapterStemTable.ID	+ " int,"
					+ ChapterStemTable.CONTENT	+ " text,"
					+ ChapterStemTable.MEMO + " text,"
					+ ChapterStemTable.STATUS + " int,"
					+ ChapterStemTable.MODIFIEDCOUNT + " int,"
					+ ChapterStemTable.CREATEDTIME + " text,"
					+ ChapterStemTable.MODIFIEDTIME + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMoniPaperTable(SQLiteDatabase db) {
		if (!tableIsExist(MoniPaperTable.TABLE_NAME, db)) {
			// Unlike chapter_paper_table, this table has no flag, answers or updatedateline
			// columns.
			String CREATE_TABLE_SQL = "CREATE TABLE " + MoniPaperTable.TABLE_NAME + "(" 
					+ MoniPaperTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ MoniPaperTable.PAPERID + " int,"
					+ MoniPaperTable.NAME + " text,"
					+ MoniPaperTable.CHAPTERID + " text,"
					+ MoniPaperTable.TYPE + " int,"
					+ MoniPaperTable.DATELINE + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMoniQuestionTable(SQLiteDatabase db) {
		if (!tableIsExist("moni_question_table", db)) {
			String CREATE_TABLE_SQL = "CREATE TABLE " + "moni_question_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "id"	+ " int,"
					+ "paperid"	+ " int,"
					+ "title"	+ " text,"
					+ "description"	+ " text,"
					+ "chapterid" + " text,"
					+ "outlineid" + " text,"
					+ "texttitle" + " text,"
					+ "stemid" + " text,"
					+ "status" + " int,"
					+ "answer" + " text,"
					+ "answeroptionid" + " text,"
					+ "suboutlineid" + " text,"
					+ "type" + " text,"
					+ "delflag" + " long,"
					+ "createdtime" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMoniOptionTable(SQLiteDatabase db) {
		if (!tableIsExist(MoniOptionTable.TABLE_NAME, db)) {
			String CREATE_TABLE_SQL = "CREATE TABLE " + MoniOptionTable.TABLE_NAME + "(" 
					+ MoniOptionTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ MoniOptionTable.ID	+ " int,"
					+ MoniOptionTable.INDEXCHAR	+ " text,"
					+ MoniOptionTable.QUESTIONID + " text,"
					+ MoniOptionTable.MODIFIEDCOUNT + " int,"
					+ MoniOptionTable.TITLE + " text,"
					+ MoniOptionTable.STATUS + " int,"
					+ MoniOptionTable.CREATEDTIME + " text,"
					+ MoniOptionTable.MODIFIEDTIME + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMoniStemTable(SQLiteDatabase db) {
		if (!tableIsExist("moni_stem_table", db)) {
			String CREATE_TABLE_SQL = "CREATE TABLE " + "moni_stem_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "id"	+ " int,"
					+ "content"	+ " text,"
					+ "memo" + " text,"
					+ "status" + " int,"
					+ "modifiedcount" + " int,"
					+ "createdtime" + " text,"
					+ "modifiedtime" + " text" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createDownloadTable(SQLiteDatabase db) {
		if (!tableIsExist(DownloadTable.TABLE_NAME, db)) {
			// isdownload defaults to 0; every other column is null unless the insert sets it.
			String CREATE_TABLE_SQL = "CREATE TABLE " + DownloadTable.TABLE_NAME + "(" 
					+ DownloadTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ DownloadTable.STATUSCODE + " text,"
					+ DownloadTable.MESSAGE + " text,"
					+ DownloadTable.URL + " text,"
					+ DownloadTable.VERSION + " text,"
					+ DownloadTable.TYPE + " int,"
					+ DownloadTable.CHAPTERID + " text,"
					+ DownloadTable.ISDOWNLOAD + " int default 0,"
					+ DownloadTable.CODE + " text,"
					+ DownloadTable.DATELINE + " long,"
					+ DownloadTable.DOWNLOADDATELINE + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createPaperDetailTable(SQLiteDatabase db) {
		if (!tableIsExist("paper_detail_table", db)) {
			// Several text columns have a matching count column that defaults to 0, such as yzwkd
			// and yzwkdcount. gpkd has no count column, and kckdcount and zwkdcount have no text
			// column. type and flag also default to 0.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "paper_detail_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "paperid" + " int,"
					+ "name" + " text,"
					+ "totalnum" + " int,"
					+ "rightnum" + " int,"
					+ "wrongnum" + " int,"
					+ "answers" + " text,"
					+ "type" + " int default 0,"
					+ "chapterid" + " text,"
					+ "yzwkd" + " text,"
					+ "xqhkd" + " text,"
					+ "fxmd" + " text,"
					+ "gpkd" + " text,"
					+ "yzwkdcount" + " int default 0,"
					+ "xqhkdcount" + " int default 0,"
					+ "fxmdcount" + " int default 0,"
					+ "fenshu" + " text,"
					+ "brd" + " text,"
					+ "kckdcount" + " int default 0,"
					+ "zwkdcount" + " int default 0,"
					+ "brdcount" + " int default 0,"
					+ "flag" + " int default 0,"
					+ "dateline" + " long" 
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	private void createMyWeakTable(SQLiteDatabase db) {
		if (!tableIsExist("myweak_table", db)) {
			// weakvalue defaults to 0. questions is a single text column, so any list of questions
			// is held in whatever encoding the writer uses.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "myweak_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "chapterid"	+ " text,"
					+ "chaptername"	+ " text,"
					+ "outlineid" + " text,"
					+ "suboutlineid" + " text,"
					+ "questions" + " text,"
					+ "weakvalue" + " int default 0,"
					+ "dateline" + " long,"
					+ "updateline" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}
	
	private void createMyQuestionRecordTable(SQLiteDatabase db) {
		if (!tableIsExist("myquestionrecord_table", db)) {
			// paperid is text here, whereas the paper and question tables declare paperid as int.
			String CREATE_TABLE_SQL = "CREATE TABLE " + "myquestionrecord_table" + "(" 
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "questionid"	+ " text,"
					+ "chapterid"	+ " text,"
					+ "outlineid" + " text,"
					+ "suboutlineid" + " text,"
					+ "paperid" + " text,"
					+ "type" + " int default 0,"
					+ "answer" + " text,"
					+ "myanswer" + " text,"
					+ "flag" + " int default 0,"
					+ "dateline" + " long,"
					+ "updateline" + " long"
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 判断某张表是否存在
	public boolean tableIsExist(String tableName, SQLiteDatabase db) {
		// result starts false, so a null name, no row, a zero count or any caught exception all
		// return false.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			// The name is bound as a parameter after trimming, so " chapter_table " looks up
			// chapter_table. SQLite resolves the Sqlite_master spelling case-insensitively.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =?";
			Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			// count(*) yields exactly one row; an existing table gives 1 and so true, a missing
			// one gives 0 and so false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}

}
