/*
 * JSON model filled through @Key, nesting a PaperInfo and lists of QuestionInfo, StemInfo and
 * OptionInfo; nothing checks the three size ints against those lists.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

import java.util.List;

public class PaperFeed {
	@Key
	public int questionSize;
	@Key
	public int stemSize;
	@Key
	public int optionSize;
	
	@Key
	public String statusCode;
	@Key
	public String message;
	
	@Key
	public PaperInfo paperInfo;
	@Key
	public List<QuestionInfo> questions;		// 题干列表
	@Key
	public List<StemInfo> stems;		// 材料
	@Key
	public List<OptionInfo> options;		// 选项列表
}
