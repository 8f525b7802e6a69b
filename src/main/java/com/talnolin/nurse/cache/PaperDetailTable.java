/*
 * Declares the content URI and column names for paper_detail_table. Its rows carry PAPERID and
 * CHAPTERID, a name and type, the TOTALNUM, RIGHTNUM and WRONGNUM counts, FENSHU, ANSWERS, FLAG,
 * and the per-name columns below.
 */
package com.talnolin.nurse.cache;

import android.net.Uri;

public class PaperDetailTable {

    public static final String AUTHORITY  = "cache_nurse_paper_detail_table";

    public static final String TABLE_NAME = "paper_detail_table";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String PAPERID = "paperid";
    public static final String CHAPTERID = "chapterid";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String TOTALNUM = "totalnum";
    public static final String RIGHTNUM = "rightnum";
    public static final String WRONGNUM = "wrongnum";

    public static final String FENSHU = "fenshu";
    public static final String DATELINE = "dateline";
    public static final String ANSWERS = "answers";
    public static final String FLAG = "flag";
    /**
     * Each of these five constants is its own column, so each is read and written separately.
     */
    public static final String YZWKD = "yzwkd";
    public static final String BRD = "brd";
    public static final String XQHKD = "xqhkd";
    public static final String FXMD = "fxmd";
    public static final String GPKD = "gpkd";

    /**
     * The count columns do not pair one to one with the columns above. ZWKDCOUNT and KCKDCOUNT
     * have no same-prefix column there, and GPKD has no count column.
     */
    public static final String ZWKDCOUNT = "zwkdcount";
    public static final String YZWKDCOUNT = "yzwkdcount";
    public static final String BRDCOUNT = "brdcount";
    public static final String XQHKDCOUNT = "xqhkdcount";
    public static final String FXMDCOUNT = "fxmdcount";
    public static final String KCKDCOUNT = "kckdcount";
}
