/*
 * A flat record of three code and name pairs (zhang, jie, kaodian) together with a flag, datetime,
 * question count and point text. Each code and its name are separate fields, so setting one leaves
 * the other unchanged.
 */
package com.talnolin.nurse.cache.bean;

public class FuxiBean {
	
	private String zhangcode;
	private String jiecode;
	private String kaodiancode;
	private int flag;
	/**
	 * datetime is a long that stays 0 until setDatetime is called.
	 */
	private long datetime;
	private String zhangname;
	private String jiename;
	private String kaodianname;	
	/**
	 * quesnum defaults to 0 when never set, which looks the same as a real count of zero.
	 */
	private int quesnum;
	private String point;
	
	public String getZhangcode() {
		return zhangcode;
	}
	public void setZhangcode(String zhangcode) {
		this.zhangcode = zhangcode;
	}
	public String getJiecode() {
		return jiecode;
	}
	public void setJiecode(String jiecode) {
		this.jiecode = jiecode;
	}
	public String getKaodiancode() {
		return kaodiancode;
	}
	public void setKaodiancode(String kaodiancode) {
		this.kaodiancode = kaodiancode;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public long getDatetime() {
		return datetime;
	}
	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
	public String getZhangname() {
		return zhangname;
	}
	public void setZhangname(String zhangname) {
		this.zhangname = zhangname;
	}
	public String getKaodianname() {
		return kaodianname;
	}
	public void setKaodianname(String kaodianname) {
		this.kaodianname = kaodianname;
	}
	public String getJiename() {
		return jiename;
	}
	public void setJiename(String jiename) {
		this.jiename = jiename;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public int getQuesnum() {
		return quesnum;
	}
	public void setQuesnum(int quesnum) {
		this.quesnum = quesnum;
	}

}
