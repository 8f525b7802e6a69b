/*
 * Holds one title value filled in by the Google API client's data parser.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class Eval {
	@Key
	public String title;
}
