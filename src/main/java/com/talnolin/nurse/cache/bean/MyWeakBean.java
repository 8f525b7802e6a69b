/*
 * Holds one weak-chapter entry: every column of MyWeakTable except _ID by name, plus questionid,
 * isright, kaodianname and quesnum, which have no column there. Setters store values exactly as
 * given.
 */
package com.talnolin.nurse.cache.bean;

public class MyWeakBean {

    /**
     * chapterid : 1
     * chaptername : 00
     * outlineid : 2
     * suboutlineid : 3
     * questions : 4,5,6
     * weakvalue : 2
     */

    private String questionid;
    /**
     * isright is an int that defaults to 0. This class gives no meaning to any of its values.
     */
    private int isright;
    private String chapterid;
    private String chaptername;
    private String outlineid;
    private String suboutlineid;
    private String kaodianname;
    /**
     * This is a single string, not a list. The sample value 4,5,6 gives three ids when split on
     * commas. It is null until set, and calling split on null throws NullPointerException, so
     * check it first.
     */
    private String questions;   //对应1个薄弱章节下的所有题目id
    /**
     * The javadoc sample shows 2. Any int is accepted, since the setter does no range check.
     */
    private int weakvalue;
    /**
     * quesnum is stored apart from questions, and nothing here keeps it equal to the number of ids
     * in that string.
     */
    private int quesnum;
    /**
     * dateline and updateline are longs that stay 0 until set.
     */
    private long dateline;
    private long updateline;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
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

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public int getWeakvalue() {
        return weakvalue;
    }

    public void setWeakvalue(int weakvalue) {
        this.weakvalue = weakvalue;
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

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public int getIsright() {
        return isright;
    }

    public void setIsright(int isright) {
        this.isright = isright;
    }

    public String getKaodianname() {
        return kaodianname;
    }

    public void setKaodianname(String kaodianname) {
        this.kaodianname = kaodianname;
    }

    public int getQuesnum() {
        return quesnum;
    }

    public void setQuesnum(int quesnum) {
        this.quesnum = quesnum;
    }
}
