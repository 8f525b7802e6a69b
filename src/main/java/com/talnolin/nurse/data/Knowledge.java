/*
 * JSON model of a title string and a content string, filled through @Key by field name.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class Knowledge {
	@Key
	public String title;
	@Key
	public String content;
}
