/*
 * JSON model filled through @Key by field name; sub names its key explicitly and holds nested
 * Kaodian entries.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class Jie {
	@Key
	public int id;
	@Key
	public String name;
	@Key
	public String code;
	@Key
	public String parentcode;
	@Key
	public int kaodiannum;
	@Key
	public int isover;
	@Key("sub")
    public List<Kaodian> sub;
}
