/*
 * JSON report model filled through @Key by field name; yzwdkd, fxmd and xqhkd are lists of Jie,
 * and answers is a list of Answer.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class EvalReport {
	@Key
	public String jjsj;
	@Key
	public int totalnum;
	@Key
	public int rightnum;
	@Key
	public List<Jie> yzwdkd;
	@Key
	public List<Jie> fxmd;
	@Key
	public List<Jie> xqhkd;
	@Key
	public String cslx;
	@Key
	public String pgnr;
	@Key
	public List<Answer> answers;
}
