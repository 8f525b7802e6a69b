/*
 * JSON model filled through @Key by field name; it mixes string, int and boolean fields, and a
 * missing int or boolean key leaves 0 or false.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class LoginFeed {
	@Key
	public String loginName;
	@Key
	public String token;
	@Key
	public String message;
	@Key
	public String statusCode;
	@Key
	public int payType;
	@Key
	public String url;
	@Key
	public int version;
	@Key
	public int type;
	@Key
	public String monidate;
	@Key
	public boolean has_pay;
}
