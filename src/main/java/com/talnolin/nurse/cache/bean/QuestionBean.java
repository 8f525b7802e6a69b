/*
 * Mutable holder for one question, made only of private fields with a getter and setter each and
 * no other logic, so every value is stored and returned as given, with no checks. It carries all
 * thirteen fields of QuestionInfo under the same names and types, which lets a caller copy one
 * into the other field by field. It adds an options list and several fields that QuestionInfo
 * lacks.
 */
package com.talnolin.nurse.cache.bean;

import java.util.List;

public class QuestionBean {
	private String zhangname;
	private String jiename;
	private String kaodianname;
	private String description;
	private String chapterid;
	private String type;
	private String title;
	private String outlineid;		// 考点ID
	/**
	 * Primitive fields such as id, status, delflag, paperid and flag read 0 until set, while unset
	 * String fields read null, so a stored 0 looks the same as a value never set.
	 */
	private int id;
	private String stemid;		// 材料ID
	private String texttitle;	// 材料内容
	private String stemcontent;	// 整合题干的内容
	private int status;
	private String answer;
	private String answeroptionid;
	private String suboutlineid;
	private int delflag;
	/**
	 * Holds whatever list setOptions was given, and neither accessor copies it, so edits made
	 * through getOptions change this bean's list; it stays null until set.
	 */
	private List<OptionBean> options;
	/**
	 * myanswer, point, paperid, flag, stemcontent and the three name fields at the top have no
	 * counterpart in QuestionInfo, so whoever builds the bean must fill them separately.
	 */
	private String myanswer;
	private String point;
	private int paperid;
	private int flag;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getOutlineid() {
		return outlineid;
	}
	public void setOutlineid(String outlineid) {
		this.outlineid = outlineid;
	}
	public String getTexttitle() {
		return texttitle;
	}
	public void setTexttitle(String texttitle) {
		this.texttitle = texttitle;
	}
	public String getStemid() {
		return stemid;
	}
	public void setStemid(String stemid) {
		this.stemid = stemid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnsweroptionid() {
		return answeroptionid;
	}
	public void setAnsweroptionid(String answeroptionid) {
		this.answeroptionid = answeroptionid;
	}
	public String getSuboutlineid() {
		return suboutlineid;
	}
	public void setSuboutlineid(String suboutlineid) {
		this.suboutlineid = suboutlineid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getDelflag() {
		return delflag;
	}
	public void setDelflag(int delflag) {
		this.delflag = delflag;
	}
	public List<OptionBean> getOptions() {
		return options;
	}
	public void setOptions(List<OptionBean> options) {
		this.options = options;
	}
	public String getZhangname() {
		return zhangname;
	}
	public void setZhangname(String zhangname) {
		this.zhangname = zhangname;
	}
	public String getJiename() {
		return jiename;
	}
	public void setJiename(String jiename) {
		this.jiename = jiename;
	}
	public String getKaodianname() {
		return kaodianname;
	}
	public void setKaodianname(String kaodianname) {
		this.kaodianname = kaodianname;
	}
	public String getMyanswer() {
		return myanswer;
	}
	public void setMyanswer(String myanswer) {
		this.myanswer = myanswer;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public int getPaperid() {
		return paperid;
	}
	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getStemcontent() {
		return stemcontent;
	}
	public void setStemcontent(String stemcontent) {
		this.stemcontent = stemcontent;
	}
}
