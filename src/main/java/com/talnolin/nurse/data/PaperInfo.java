/*
 * JSON model filled through @Key by field name and nested in PaperFeed.paperInfo.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class PaperInfo {
	@Key
	public String chapterid;
	@Key
	public String name;
	@Key
	public int paperid;
	@Key
	public String yearly;
	@Key
	public int type;
}
