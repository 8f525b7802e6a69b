/*
 * Declares the content URI and column names for myweak_table. MyWeakBean carries a field for each
 * column here except _ID, plus extra fields that have no column here.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class MyWeakTable {

    public static final String AUTHORITY  = "cache_nurse_myweak_table";

    public static final String TABLE_NAME = "myweak_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String CHAPTERID = "chapterid";
    public static final String CHAPTERNAME = "chaptername";
    public static final String OUTLINEID = "outlineid";
    public static final String SUBOUTLINEID = "suboutlineid";
    /**
     * Stored as one text value. MyWeakBean's sample shows it as a comma-separated id list such as
     * 4,5,6.
     */
    public static final String QUESTIONS = "questions";
    public static final String WEAKVALUE = "weakvalue";
    public static final String DATELINE = "dateline";
    public static final String UPDATELINE = "updateline";
}
