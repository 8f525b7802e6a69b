/*
 * Declares the content URI and column names for option_table. Each row has a QUESTIONID column
 * alongside its own ID column.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class OptionTable {

    public static final String AUTHORITY  = "cache_nurse_option_table";

    public static final String TABLE_NAME = "option_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * _ID and ID are two distinct columns, "_id" and "id", so their values can differ.
     */
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String QUESTIONID = "questionid";
    public static final String INDEXCHAR = "indexchar";
    public static final String TITLE = "title";
    public static final String STATUS = "status";
    public static final String CREATEDTIME = "createdtime";
    public static final String MODIFIEDTIME = "modifiedtime";
    public static final String MODIFIEDCOUNT = "modifiedcount";
}
