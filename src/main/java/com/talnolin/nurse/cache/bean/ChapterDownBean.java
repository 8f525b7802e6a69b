/*
 * Bundles one chapter's offline data: outline nodes, questions, options and stems as lists, each
 * with its own int size field. The sizes are set separately from the lists, so questionsSize need
 * not equal questions.size(). Check the list itself before indexing into it.
 */
package com.talnolin.nurse.cache.bean;

import java.util.List;

public class ChapterDownBean {
	

	private String chapterCode;		//章节id（离线下载）
	private int outlinesSize;		//章 离线下载
	private int optionsSize;		//选项 离线下载
	private int questionsSize;		//题目 离线下载
	private int stemSize;		//章 试题描述 离线下载
	private List<QuestionBean> questions;	//章题目 离线下载
	private List<OptionBean> options;	//章 选项 离线下载
	/**
	 * This list is named stem here but stems in PaperDownBean, so call getStem here and getStems
	 * there.
	 */
	private List<StemBean> stem;

	/**
	 * Holds ChapterBean nodes, whose own sub lists may nest further. The list is null until
	 * setOutlines is called.
	 */
	private List<ChapterBean> outlines;
	
	public int getOptionsSize() {
		return optionsSize;
	}

	public void setOptionsSize(int optionsSize) {
		this.optionsSize = optionsSize;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public void setChapterCode(String chapterCode) {
		this.chapterCode = chapterCode;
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

	public int getOutlinesSize() {
		return outlinesSize;
	}

	public void setOutlinesSize(int outlinesSize) {
		this.outlinesSize = outlinesSize;
	}

	public List<ChapterBean> getOutlines() {
		return outlines;
	}

	public void setOutlines(List<ChapterBean> outlines) {
		this.outlines = outlines;
	}

	public List<QuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionBean> questions) {
		this.questions = questions;
	}

	public List<StemBean> getStem() {
		return stem;
	}

	public void setStem(List<StemBean> stem) {
		this.stem = stem;
	}

	public List<OptionBean> getOptions() {
		return options;
	}

	public void setOptions(List<OptionBean> options) {
		this.options = options;
	}


}
