/*
 * Gives the content URI and column names for myquestion_table. Unlike MyQuestionRecordTable, it
 * has CHAPTERNAME and COUNT columns and no PAPERID, ANSWER or UPDATELINE columns.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class MyQuestionTable {

    public static final String AUTHORITY  = "cache_nurse_myquestion_table";

    public static final String TABLE_NAME = "myquestion_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String QUESTIONID = "questionid";
    public static final String CHAPTERID = "chapterid";
    public static final String CHAPTERNAME = "chaptername";
    public static final String OUTLINEID = "outlineid";
    public static final String SUBOUTLINEID = "suboutlineid";
    public static final String TYPE = "type";
    public static final String COUNT = "count";
    public static final String MYANSWER = "myanswer";
    public static final String FLAG = "flag";
    public static final String DATELINE = "dateline";
}
