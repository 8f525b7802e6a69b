/*
 * One paper's offline bundle: paper info plus lists of questions, stems and options, each list
 * with an int size field that is set on its own. Nothing links a size to its list, so use the
 * list's own size when indexing.
 */
package com.talnolin.nurse.cache.bean;

import java.util.List;

public class PaperDownBean {

    private int stemSize;		//试题描述 离线下载
    private int optionsSize;		//选项 离线下载
    private int questionsSize;		//题目 离线下载
    /**
     * Stored as given and null until setPaperInfo is called.
     */
    private PaperBean paperInfo;
    private List<QuestionBean> questions;	//试卷题目 离线下载
    /**
     * This list is called stems here and stem in ChapterDownBean.
     */
    private List<StemBean> stems;		//试卷 试题描述 离线下载
    private List<OptionBean> options;	//试卷 选项 离线下载

    public int getOptionsSize() {
        return optionsSize;
    }

    public void setOptionsSize(int optionsSize) {
        this.optionsSize = optionsSize;
    }

    public int getStemSize() {
        return stemSize;
    }

    public void setStemSize(int stemSize) {
        this.stemSize = stemSize;
    }

    public int getQuestionsSize() {
        return questionsSize;
    }

    public void setQuestionsSize(int questionsSize) {
        this.questionsSize = questionsSize;
    }


    public PaperBean getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperBean paperInfo) {
        this.paperInfo = paperInfo;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }

    public List<StemBean> getStems() {
        return stems;
    }

    public void setStems(List<StemBean> stems) {
        this.stems = stems;
    }

    public List<OptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionBean> options) {
        this.options = options;
    }
}
