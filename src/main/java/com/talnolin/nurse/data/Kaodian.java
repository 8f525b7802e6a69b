/*
 * JSON model of two strings, name and code, filled through @Key by field name.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class Kaodian {
	@Key
	public String name;
	@Key
	public String code;
}
