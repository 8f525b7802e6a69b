/*
 * Declares the content URI and column names for myquestionrecord_table. MyQuestionRecordBean has a
 * field with the identical name for every column here except _ID.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class MyQuestionRecordTable {

    public static final String AUTHORITY  = "cache_nurse_myquestionrecord_table";

    public static final String TABLE_NAME = "myquestionrecord_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * "_id" is the row-id column name that Android cursor adapters expect.
     */
    public static final String _ID = "_id";

    public static final String QUESTIONID = "questionid";
    public static final String CHAPTERID = "chapterid";
    public static final String OUTLINEID = "outlineid";
    public static final String SUBOUTLINEID = "suboutlineid";
    public static final String PAPERID = "paperid";
    public static final String TYPE = "type";
    public static final String ANSWER = "answer";
    public static final String MYANSWER = "myanswer";
    public static final String FLAG = "flag";
    public static final String DATELINE = "dateline";
    public static final String UPDATELINE = "updateline";
}
