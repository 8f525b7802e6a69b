/*
 * JSON model filled through @Key by field name, with answers held as a list of Answer.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class Shijuan {
	@Key
	public String jjsj;
	@Key
	public int totalnum;
	@Key
	public int rightnum;
	@Key
	public String title;
	@Key
	public List<Answer> answers;
}
