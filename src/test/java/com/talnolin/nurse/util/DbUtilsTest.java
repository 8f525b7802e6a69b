/*
 * Unit tests of three helpers. DbUtils.addQuestion folds joined question and option rows into one
 * question per id. DbUtils.initPgys_new, given a paper file named by chapter code and type, marks
 * that chapter's download row as done. Utils.getSpan colours each digit of a text.
 */
package com.talnolin.nurse.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.cache.DownloadTable;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	private static QuestionBean question(int id) {
		QuestionBean q = new QuestionBean();
		q.setId(id);
		return q;
	}

	private static OptionBean option(int id, String indexchar) {
		OptionBean o = new OptionBean();
		o.setId(id);
		o.setIndexchar(indexchar);
		return o;
	}

	@Test
	public void addQuestionFoldsJoinedRowsIntoOneQuestionEach() {
		List<QuestionBean> list = new ArrayList<QuestionBean>();
		DbUtils.addQuestion(list, question(1), option(11, "A"));
		DbUtils.addQuestion(list, question(1), option(12, "B"));
		DbUtils.addQuestion(list, question(1), option(12, "B"));
		DbUtils.addQuestion(list, question(2), option(21, "A"));

		assertEquals(2, list.size());
		assertEquals(2, list.get(0).getOptions().size());
		assertEquals("B", list.get(0).getOptions().get(1).getIndexchar());
		assertEquals(1, list.get(1).getOptions().size());
	}

	@Test
	public void aSinglePaperFileNamedCodeAndTypeMarksItsChaptersDownloadRow() throws Exception {
		// Flow.start() runs first, as in the UI tests, before the content resolver is used.
		Flow.start();
		Context context = RuntimeEnvironment.getApplication();
		ContentValues row = new ContentValues();
		row.put("type", Constant.download_type_pgys_pg);
		row.put("chapterid", "01");
		row.put("isdownload", 0);
		context.getContentResolver().insert(DownloadTable.CONTENT_URI, row);
		File dir = context.getCacheDir();
		// The file name "01-3" gives chapter 01 and type 3, and the content is a single paper of
		// chapter 01.
		Files.write(new File(dir, "01-3").toPath(),
				"{\"paperInfo\":{\"paperid\":11,\"name\":\"p\",\"chapterid\":\"01\",\"type\":1}}".getBytes(StandardCharsets.UTF_8));

		DbUtils.initPgys_new(context, dir.getPath(), "01-3", "p", Constant.download_type_pgys_pg);
		// The row inserted with isdownload 0 now reads 1.
		assertEquals(1, Flow.count("select isdownload from download_table where chapterid = '01'"));
	}

	@Test
	public void getSpanColoursEveryDigit() {
		// The text has five characters and two digits, so the spans over 0 to 5 are exactly two.
		assertEquals(2, Utils.getSpan("第1章第2节").getSpans(0, 5, ForegroundColorSpan.class).length);
	}
}
