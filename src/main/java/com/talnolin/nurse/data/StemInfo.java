/*
 * JSON model filled through @Key by field name and listed in PaperFeed.stems.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class StemInfo {
	@Key
	public int id;
	@Key
	public String createdtime;
	@Key
	public String modifiedtime;
	@Key
	public int status;
	@Key
	public String content;
	@Key
	public int modifiedcount;
	@Key
	public String memo;
}
