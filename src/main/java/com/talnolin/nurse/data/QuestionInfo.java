/*
 * JSON model filled through @Key by field name and listed in PaperFeed.questions; QuestionBean has
 * every one of these fields under the same name and type.
 */
package com.talnolin.nurse.data;

import com.google.api.client.util.Key;

public class QuestionInfo {
	@Key
	public String outlineid;
	@Key
	public String description;
	@Key
	public String chapterid;
	@Key
	public String suboutlineid;
	@Key
	public String type;
	@Key
	public String title;
	@Key
	public String texttitle;
	@Key
	public String stemid;
	@Key
	public String answer;
	@Key
	public String answeroptionid;
	@Key
	public int id;
	@Key
	public int status;
	@Key
	public int delflag;
}
