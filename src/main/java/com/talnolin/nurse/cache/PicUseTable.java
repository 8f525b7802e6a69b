/*
 * Declares the content URI and column names for pic_table, which holds a URL, a LASTEST_UPDATE
 * value and a SIZE per row.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class PicUseTable {

    public static final String AUTHORITY  = "cache_nurse_pic_table";

    public static final String TABLE_NAME = "pic_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String URL = "url";
    /**
     * The stored column name is latest_update. Use the constant, because its name and its value
     * are spelled differently.
     */
    public static final String LASTEST_UPDATE = "latest_update";
    public static final String SIZE = "size";
}
