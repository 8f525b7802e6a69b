package com.talnolin.nurse.util;

import static org.junit.Assert.assertEquals;

import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
