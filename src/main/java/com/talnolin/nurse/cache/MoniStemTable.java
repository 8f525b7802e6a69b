/*
 * Holds the content URI and column names for the moni_stem_table cache, with the same column set
 * as StemTable under its own authority and table name.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class MoniStemTable {

    public static final String AUTHORITY  = "cache_nurse_moni_stem_table";

    public static final String TABLE_NAME = "moni_stem_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String ID = "id";

    public static final String CONTENT = "content";
    public static final String MEMO = "memo";
    public static final String STATUS = "status";
    public static final String CREATEDTIME = "createdtime";
    public static final String MODIFIEDTIME = "modifiedtime";
    public static final String MODIFIEDCOUNT = "modifiedcount";
}
