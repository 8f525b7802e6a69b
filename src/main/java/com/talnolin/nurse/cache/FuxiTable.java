package com.talnolin.nurse.cache;

import android.net.Uri;

public class FuxiTable {
	public static final Uri CONTENT_URI =
			Uri.parse("content://"+ FuxiTable.AUTHORITY+"/"+FuxiTable.TABLE_NAME);
	
	public static final String AUTHORITY = "cache_nurse_fuxi_table";
	
	public static final String _ID = "_id";
	
	public static final String TABLE_NAME = "fuxi_table";
	
	public static final String ZHANGCODE = "zhangcode";// 章code
	public static final String JIECODE = "jiecode";// 节code
	/**
	 * Stored as text, like zhangcode and jiecode.
	 */
	public static final String KAODIANCODE = "kaodiancode";
	public static final String FLAG = "flag";// 删除标记
	public static final String DATELINE = "dateline";
}
