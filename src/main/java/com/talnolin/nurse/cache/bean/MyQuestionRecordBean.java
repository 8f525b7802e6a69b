/*
 * A plain holder for one answer record. Its fields are named like the columns of
 * MyQuestionRecordTable, plus an int id. Nothing is checked: answer and myanswer are free strings,
 * and the ids are kept as strings.
 */
package com.talnolin.nurse.cache.bean;

public class MyQuestionRecordBean {

    /**
     * questionid : 1
     * chapterid : 1
     * outlineid : 1
     * suboutlineid : 1
     * paperid : 1
     * type : 0
     * answer : A
     * myanswer : A
     * flag : 0
     * dateline : 12345678
     * updateline : 123456
     */

    private String questionid;
    /**
     * These ids are strings, so they compare as text. For example, "10".compareTo("9") is
     * negative, so sorting by these fields puts 10 before 9.
     */
    private String chapterid;
    private String outlineid;
    private String suboutlineid;
    private String paperid;
    private int type;
    /**
     * Compare answer and myanswer with equals, not ==, because two equal strings built separately
     * are different objects. Both fields are null until set, so calling answer.equals on an unset
     * answer throws NullPointerException, while Objects.equals does not.
     */
    private String answer;
    private String myanswer;
    private int flag;
    /**
     * dateline and updateline are longs that default to 0. The javadoc sample values 12345678 and
     * 123456 do not show a unit.
     */
    private long dateline;
    private long updateline;
    /**
     * The table's column list has no "id" entry, only _ID. This field is 0 until setId is called.
     */
    private int id;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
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

    public String getSuboutlineid() {
        return suboutlineid;
    }

    public void setSuboutlineid(String suboutlineid) {
        this.suboutlineid = suboutlineid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMyanswer() {
        return myanswer;
    }

    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public long getUpdateline() {
        return updateline;
    }

    public void setUpdateline(long updateline) {
        this.updateline = updateline;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
