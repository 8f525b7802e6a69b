/*
 * JSON report model filled through @Key by field name; answers holds Answer entries and brd holds
 * Jie entries.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class ErcvReport {
	@Key
	public String jjsj;
	@Key
	public int totalnum;
	@Key
	public int rightnum;
	@Key
	public int zwdnum;
	@Key
	public int kcdnum;
	@Key
	public int brdnum;
	@Key
	public String jg;
	@Key
	public String cslx;
	@Key
	public String pgnr;
	@Key
	public List<Answer> answers;
	@Key
	public List<Jie> brd;
}
