/*
 * JSON model filled through @Key by field name; PaperFeed.options holds a list of these beside the
 * questions and stems.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class OptionInfo {
	@Key
	public String title;
	@Key
	public String indexchar;
	@Key
	public String questionid;
	@Key
	public int id;
	@Key
	public String createdtime;
	@Key
	public int status;
	@Key
	public String modifiedtime;
	@Key
	public int modifiedcount;
}
