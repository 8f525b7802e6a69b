package com.talnolin.nurse.cache;

import android.net.Uri;

public class MoniOptionTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ MoniOptionTable.AUTHORITY+"/"+MoniOptionTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_moni_option_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "moni_option_table";
	
	public static final String ID = "id";
	public static final String INDEXCHAR = "indexchar";
	public static final String QUESTIONID = "questionid";
	public static final String TITLE = "title";
	public static final String MODIFIEDCOUNT = "modifiedcount";
	public static final String STATUS = "status";
	/**
	 * Both time columns are stored as text.
	 */
	public static final String MODIFIEDTIME = "modifiedtime";
	public static final String CREATEDTIME = "createdtime";
}
