/*
 * JSON model of id, title and num, filled through @Key by field name.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class Wrong {
	@Key
	public int id;
	@Key
	public String title;
	@Key
	public int num;
	
}
