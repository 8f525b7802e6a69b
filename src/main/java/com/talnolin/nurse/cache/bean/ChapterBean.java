/*
 * A mutable holder for one node of a tree: sub holds child ChapterBean nodes, and each child may
 * have its own sub, so nesting has no fixed depth. No field is validated. Until set, each keeps
 * the Java default: null for the strings and sub, 0 for the numbers, and false for iswrong.
 */
package com.talnolin.nurse.cache.bean;

import java.util.List;

public class ChapterBean {
	
	/**
	 * code and parentcode are plain strings. Nothing here checks that a child's parentcode equals
	 * its parent's code.
	 */
	private String code;
	private String name;
	private String parentcode;
	private String parentname;
	private int ordernum;
	private int type;
	private int num;
	private int isover;
	
	//章节是否存在薄弱
	private boolean iswrong;
	//薄弱题数量
	private int wrongcount;
	
	/**
	 * These ztcount accessors come before the field they use, which Java allows.
	 */
	public int getZtcount() {
		return ztcount;
	}
	public void setZtcount(int ztcount) {
		this.ztcount = ztcount;
	}
	//属于哪个专题
	private int ztcount;
	//要点
	private String point;
	private long createdtime;
	/**
	 * Stored by reference, so changing the list passed to setSub also changes what getSub returns.
	 * getSub returns null if sub was never set, so check for null before iterating.
	 */
	private List<ChapterBean> sub;

	private int status;
	private int isdownload;
	/**
	 * overdateline and createdtime are longs that default to 0. A 0 therefore cannot be told apart
	 * from a value that was never set.
	 */
	private long overdateline;
	private int overnum;	//结束章节题目数量
	private int quesnum;		//章节题目量
	//培高标记，无跨度显示的为普高,为1玩爱过跨度的为培高
	private int pgflag;
	//是否是药事管理
	private int ysflag;
	
	public int getQuesnum() {
		return quesnum;
	}

	public void setQuesnum(int quesnum) {
		this.quesnum = quesnum;
	}
	
	public int getOvernum() {
		return overnum;
	}

	public void setOvernum(int overnum) {
		this.overnum = overnum;
	}

	public long getOverdateline() {
		return overdateline;
	}

	public void setOverdateline(long overdateline) {
		this.overdateline = overdateline;
	}

	public int getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(int isdownload) {
		this.isdownload = isdownload;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ChapterBean> getSub() {
		return sub;
	}

	public void setSub(List<ChapterBean> sub) {
		this.sub = sub;
	}

	public long getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(long createdtime) {
		this.createdtime = createdtime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentcode() {
		return parentcode;
	}

	public void setParentcode(String parentcode) {
		this.parentcode = parentcode;
	}

	public int getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIsover() {
		return isover;
	}

	public void setIsover(int isover) {
		this.isover = isover;
	}

	public int getPgflag() {
		return pgflag;
	}

	public void setPgflag(int pgflag) {
		this.pgflag = pgflag;
	}

	public int getYsflag() {
		return ysflag;
	}

	public void setYsflag(int ysflag) {
		this.ysflag = ysflag;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	/**
	 * The getter is named isIswrong because JavaBeans boolean getters put "is" in front of the
	 * field name iswrong.
	 */
	public boolean isIswrong() {
		return iswrong;
	}

	public void setIswrong(boolean iswrong) {
		this.iswrong = iswrong;
	}

	public int getWrongcount() {
		return wrongcount;
	}

	public void setWrongcount(int wrongcount) {
		this.wrongcount = wrongcount;
	}
}
