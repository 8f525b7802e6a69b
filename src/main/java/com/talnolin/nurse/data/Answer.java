/*
 * JSON model whose two public fields are filled by @Key from same-named keys.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class Answer {
	@Key
	public String xuanxiang;
	@Key
	public int isright;
}
