/*
 * JSON model filled through @Key; sub holds child Zhangjie entries, so the type can nest to any
 * depth.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class Zhangjie {
	@Key
	public String title;
	@Key
	public int isover;
	@Key
	public int kaodiannum;
	@Key
	public int pid;
	@Key
	public int id;
	@Key("sub")
    public List<Zhangjie> sub;
}
