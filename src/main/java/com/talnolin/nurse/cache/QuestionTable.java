/*
 * Declares the content URI and column names for question_table. MoniQuestionTable declares these
 * same columns plus PAPERID, so a query meant for both tables must leave PAPERID out.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class QuestionTable {

    public static final String AUTHORITY  = "cache_nurse_question_table";

    public static final String TABLE_NAME = "question_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * _ID is the local row id and ID is a separate "id" column, so the two hold independent
     * values.
     */
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TEXTTITLE = "texttitle";
    public static final String TYPE = "type";
    public static final String STEMID = "stemid";
    public static final String ANSWER = "answer";
    public static final String DESCRIPTION = "description";
    public static final String ANSWEROPTIONID = "answeroptionid";
    public static final String STATUS = "status";
    public static final String DELFLAG = "delflag";
    public static final String CREATEDTIME = "createdtime";
    public static final String SUBOUTLINEID = "suboutlineid";
    public static final String OUTLINEID = "outlineid";
    public static final String CHAPTERID = "chapterid";
}
