/*
 * JSON model filled through @Key by field name, with its options held as a list of Option.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class Question {
	@Key
	public String title;
	@Key
	public String description;
	@Key
	public String oriDescription;	// 原始题干
	@Key
	public String answer;
	@Key
	public String right;
	@Key
	public List<Option> options;
}
