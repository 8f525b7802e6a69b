/*
 * Robolectric tests that walk the mock papers, chapter evaluations (pg) and acceptance papers (ys)
 * through the real screens by clicks. Before each test, Flow.start() runs, account "paper" is
 * created, and main holds the MainActivity that the login gives. The tests then check what the
 * screens show, the toasts, the rows read through count(), and the progress string that Utils
 * stores. count() also reads single values such as flag or isover. mockPaper() and acceptance()
 * need main to be set first. acceptance() also sets acceptanceList, which later steps of the same
 * test click again.
 */
package com.talnolin.nurse.ui;

import static com.talnolin.nurse.Flow.count;
import static com.talnolin.nurse.Flow.download;
import static com.talnolin.nurse.Flow.evaluation;
import static com.talnolin.nurse.Flow.handIn;
import static com.talnolin.nurse.Flow.next;
import static com.talnolin.nurse.Flow.row;
import static com.talnolin.nurse.Flow.takePaper;
import static com.talnolin.nurse.Flow.text;
import static com.talnolin.nurse.Flow.waitFor;
import static com.talnolin.nurse.Flow.waitForToast;
import static com.talnolin.nurse.Flow.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.DownloadTable;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {
	/**
	 * Report texts and the progress strings built by jindu() are compared against this, so it must
	 * equal chapter 01's name as shown.
	 */
	private static final String CHAPTER_ONE = "第一章 基础护理知识和技能";
	private MainActivity main;
	/** The evaluation list from which acceptance() opened the acceptance paper. */
	private EvalActivity acceptanceList;

	/**
	 * The account is created before the login, and main is only usable after both.
	 */
	@Before
	public void start() throws Exception {
		Flow.start();
		Flow.account("paper", "123456");
		main = Flow.login("paper", "123456");
	}

	/** Downloads the mock papers from the main screen and takes the one of the given row. */
	private TestSetActivity mockPaper(int position) throws Exception {
		// The first mnsjcs click happens only once a mock date is stored.
		waitFor(() -> !Utils.getMoniDate(main).isEmpty());
		main.findViewById(R.id.mnsjcs).performClick();
		// The first click is confirmed with yes() and then downloaded; a second click on the same
		// button opens the list of papers.
		yes();
		download();
		main.findViewById(R.id.mnsjcs).performClick();
		SetActivity papers = next(main);
		ListView list = papers.findViewById(R.id.list);
		// Exactly two mock papers are expected, so position may only be 0 or 1.
		assertEquals(2, list.getAdapter().getCount());
		// Builds a fresh row view with no convertView and clicks that view directly, so the click
		// goes through the listener the adapter put on the row, not through the ListView.
		list.getAdapter().getView(position, null, list).performClick();
		return next(papers);
	}

	/** Takes chapter 1's evaluation with every answer right, then opens its acceptance paper. */
	private TestEvalActivity acceptance() throws Exception {
		// The first row is chapter 01, and takePaper(…, false) answers all of its five questions
		// right. That is what makes the fuxi_ys toast name CHAPTER_ONE and lets pgys list the
		// acceptance paper.
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		takePaper(pg, false);
		EvalReportActivity report = handIn(pg);
		waitForToast(report.getString(R.string.fuxi_ys, CHAPTER_ONE));
		main.findViewById(R.id.pgys).performClick();
		acceptanceList = next(main);
		row(acceptanceList, R.id.eval_ys).performClick();
		return next(acceptanceList);
	}

	/**
	 * Builds a progress string for chapter 01 in the same shape as the literal "02-020101-…"
	 * strings below: chapter code, separator, stage, separator, chapter name.
	 */
	private static String jindu(String middle) {
		return "01" + Constant.fujindu_split + middle + Constant.fujindu_split + CHAPTER_ONE;
	}

	@Test
	public void aMockPaperIsTakenGradedStoredAndReviewed() throws Exception {
		TestSetActivity paper = mockPaper(0);
		// Waits until the paper has loaded its six questions before using the answer card.
		waitFor(() -> text(paper, R.id.test_page_total).equals("6"));
		paper.findViewById(R.id.test_dtk).performClick();
		CardActivity card = next(paper);
		card.findViewById(R.id.ckctjx).performClick();
		// Nothing has been answered yet, so the card's ckctjx click only shows whether_cannot_jj
		// formatted with 6.
		waitForToast(card.getString(R.string.whether_cannot_jj, 6));

		// With true, this paper ends with 5 of 6 right. The answer2 text and the single type-3 row
		// with rightnum 5 both check that.
		takePaper(paper, true);
		AnswerActivity answer = handIn(paper);
		assertEquals(answer.getString(R.string.answer2, 6, 5), text(answer, R.id.answer_desc));
		assertEquals(1, count("select count(*) from paper_detail_table where type = 3 and rightnum = 5"));
		// a rotation recreates the result screen without storing the paper again
		ActivityController<AnswerActivity> shown = Robolectric.buildActivity(AnswerActivity.class, answer.getIntent()).setup();
		// The count is taken after setup, so only the recreate itself must add no row.
		int stored = count("select count(*) from paper_detail_table");
		shown.recreate();
		assertEquals(stored, count("select count(*) from paper_detail_table"));

		answer.findViewById(R.id.ckctjx).performClick();
		// ckctjx opens only the one wrong question, and ckqbjx opens all six.
		TestSetActivity wrongOnly = next(answer);
		waitFor(() -> text(wrongOnly, R.id.test_page_total).equals("1"));
		answer.findViewById(R.id.ckqbjx).performClick();
		TestSetActivity all = next(answer);
		waitFor(() -> text(all, R.id.test_page_total).equals("6"));
		// The test reads the static question list behind the full review. Its first question was
		// answered right, so the stored answer equals the key.
		assertEquals(Constant.shijuanQuestionList.get(0).getAnswer(), Constant.shijuanQuestionList.get(0).getMyanswer());
	}

	@Test
	public void aMockDownloadThatWasCutOffIsOfferedAgain() throws Exception {
		ContentValues cutOff = new ContentValues();
		cutOff.put("type", Constant.download_type_moni);
		cutOff.put("isdownload", 0);
		// The row goes in through the provider before any mock download, so the first mnsjcs click
		// finds an unfinished download of the mock type.
		main.getContentResolver().insert(DownloadTable.CONTENT_URI, cutOff);
		// asked for again, fetched, and its papers listed
		mockPaper(0);
	}

	@Test
	public void aMockPaperAllRightGivesAnEmptyWrongReview() throws Exception {
		TestSetActivity paper = mockPaper(1);
		takePaper(paper, false);
		AnswerActivity answer = handIn(paper);
		answer.findViewById(R.id.ckctjx).performClick();
		TestSetActivity review = next(answer);
		// The review must have shown a loading dialog, or getLatestDialog() would be null here;
		// the wait ends when it closes with no wrong question to list.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, Constant.shijuanQuestionList.size());
		// with no question shown, the favourite button does nothing
		review.findViewById(R.id.test_sc).performClick();
	}

	@Test
	public void aReportOfAPaperWithoutItsChapterShowsTheErrorAndClosesItsDialog() throws Exception {
		for (Class<? extends Activity> report : Arrays.asList(EvalReportActivity.class, ErcvReportActivity.class)) {
			// Toasts are cleared on each pass, so the toast the wait finds belongs to this report
			// and not to the previous one.
			ShadowToast.reset();
			// No downloaded paper has id 999, so the report cannot find the paper or its chapter.
			Activity screen = Robolectric.buildActivity(report, new Intent(main, report).putExtra("paperid", 999)).setup().get();
			waitForToast(screen.getString(R.string.test_error));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void theEvaluationIsResumedHandedInAndReported() throws Exception {
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity test = next(eval);
		// The evaluation has five questions; only the first is answered before test_fh and yes()
		// leave it.
		waitFor(() -> text(test, R.id.test_page_total).equals("5"));
		Flow.choose(test, Flow.answer(test));
		test.findViewById(R.id.test_fh).performClick();
		yes();
		waitFor(test::isFinishing);

		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity resumed = next(eval);
		// The reopened test announces jixu and still holds the first answer chosen before leaving.
		waitForToast(resumed.getString(R.string.jixu));
		assertFalse(Constant.shijuanQuestionList.get(0).getMyanswer().isEmpty());
		// The first question is already answered, so the test swipes past it before takePaper
		// answers the rest, ending with one wrong point.
		Flow.swipeLeft(resumed);
		takePaper(resumed, true);
		EvalReportActivity report = handIn(resumed);
		waitFor(() -> !text(report, R.id.eval_report_desc).isEmpty());

		assertEquals("测试类型：评估", text(report, R.id.eval_report_cslx));
		assertEquals("评估内容：" + CHAPTER_ONE + "评估", text(report, R.id.eval_report_pgnr));
		// the one wrong point, under its section
		assertEquals(3, ((ViewGroup) report.findViewById(R.id.eval_report_fxmd_layout)).getChildCount());
		// Three points of chapter 01 are marked over; the bank test below counts four points in
		// the chapter.
		assertEquals(3, count("select count(*) from chapter_table where type = 3 and isover = 1"));
		String point = Constant.shijuanQuestionList.get(4).getSuboutlineid();
		// Progress now names the point of the paper's fifth question.
		assertEquals(jindu(point), Utils.getCurrentJindu(main));

		main.findViewById(R.id.pgys).performClick();
		EvalActivity again = next(main);
		row(again, R.id.eval_pg).performClick();
		// Once taken, the evaluation row opens its stored report instead of a new test.
		EvalReportActivity stored = next(again);
		waitFor(() -> text(stored, R.id.eval_report_cslx).equals("测试类型：评估"));
	}

	@Test
	public void thePgButtonChecksTheChapterAndTheStage() throws Exception {
		EvalActivity eval = evaluation(main);
		ListView list = eval.findViewById(R.id.list);
		// Row 1 is the second chapter, whose pg button refuses with not_chapter.
		list.getAdapter().getView(1, null, list).findViewById(R.id.eval_pg).performClick();
		waitForToast(eval.getString(R.string.not_chapter));

		// Even chapter 01's own pg button refuses, with do_not_pg, once progress sits at point
		// 010101.
		Utils.storeCurrentJindu(main, jindu("010101"));
		row(eval, R.id.eval_pg).performClick();
		waitForToast(eval.getString(R.string.do_not_pg));
	}

	@Test
	public void acceptanceAfterReviewReportsAndMovesToTheNextChapter() throws Exception {
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		// One wrong answer here, so the chapter needs the review practice before its acceptance
		// paper.
		takePaper(pg, true);
		handIn(pg);

		main.findViewById(R.id.jxfx).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The review practice is answered all right, which moves the progress to chapter 01's
		// acceptance stage.
		takePaper(next(main), false);
		assertEquals(jindu(Constant.fujindu_ys_split), Utils.getCurrentJindu(main));

		main.findViewById(R.id.pgys).performClick();
		EvalActivity again = next(main);
		row(again, R.id.eval_ys).performClick();
		TestEvalActivity ys = next(again);
		takePaper(ys, false);
		ErcvReportActivity report = handIn(ys);
		waitFor(() -> !text(report, R.id.ercv_report_desc).isEmpty());
		// The acceptance paper is stored once, as type 2 with rightnum 4, and progress moves on to
		// chapter 02's pg stage.
		assertEquals(1, count("select count(*) from paper_detail_table where type = 2 and rightnum = 4"));
		assertEquals("02-pg-第二章 循环系统疾病病人的护理", Utils.getCurrentJindu(main));

		report.findViewById(R.id.ercv_report_ckctjx).performClick();
		// The type extra is 1 for ckctjx and 2 for ckqbjx.
		assertEquals(1, ((TestEvalActivity) next(report)).getIntent().getIntExtra("type", 0));
		report.findViewById(R.id.ercv_report_ckqbjx).performClick();
		assertEquals(2, ((TestEvalActivity) next(report)).getIntent().getIntExtra("type", 0));
	}

	@Test
	public void aPerfectEvaluationLeadsToAcceptanceWhoseWrongReviewShowsTheStoredAnswer() throws Exception {
		TestEvalActivity ys = acceptance();
		// After an all-right evaluation, progress goes straight to the acceptance stage without
		// any review practice.
		assertEquals(jindu(Constant.fujindu_ys_split), Utils.getCurrentJindu(main));
		takePaper(ys, true);
		ErcvReportActivity report = handIn(ys);
		waitFor(() -> !text(report, R.id.ercv_report_desc).isEmpty());

		report.findViewById(R.id.ercv_report_ckctjx).performClick();
		TestEvalActivity wrongOnly = next(report);
		// takePaper(…, true) left one question wrong, so the wrong-only review has a single page.
		waitFor(() -> text(wrongOnly, R.id.test_page_total).equals("1"));
		// the last question of the paper (answer D), answered A
		assertEquals(wrongOnly.getString(R.string.test_wrong, "D", "A"), text(wrongOnly, R.id.test_answer));
	}

	@Test
	public void theAnswerCardHandsAnEvaluationInToItsReport() throws Exception {
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		takePaper(pg, false);
		pg.findViewById(R.id.test_dtk).performClick();
		CardActivity card = next(pg);
		card.findViewById(R.id.ckctjx).performClick();
		// The card's ckctjx click, confirmed with yes(), hands the paper in and opens the
		// evaluation report.
		yes();
		EvalReportActivity report = next(card);
		waitFor(() -> !text(report, R.id.eval_report_desc).isEmpty());
		// count() reads the flag column here; flag 1 marks chapter 01's evaluation as taken.
		assertEquals(1, count("select flag from chapter_paper_table where type = 1 and chapterid = '01'"));
	}

	@Test
	public void aReopenedEvaluationReportKeepsItsFiguresAndTime() throws Exception {
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		takePaper(pg, true);
		EvalReportActivity report = handIn(pg);
		waitFor(() -> !text(report, R.id.eval_report_desc).isEmpty());
		String time = text(report, R.id.eval_report_jjsj);
		report.findViewById(R.id.eval_report_ckctjx).performClick();
		TestEvalActivity review = next(report);
		waitFor(() -> text(review, R.id.test_page_total).equals("1"));
		// Waits one second so that a report that took the current time, rather than the stored
		// hand-in time, would likely show a different jjsj.
		Thread.sleep(1000);

		// the list behind the report still shows the evaluation as not taken
		row(eval, R.id.eval_pg).performClick();
		// Clicking the row in the earlier list opens the stored report, not a new test.
		EvalReportActivity stored = next(eval);
		waitFor(() -> !text(stored, R.id.eval_report_desc).isEmpty());
		assertEquals(report.getString(R.string.answer2, 5, 4), text(stored, R.id.eval_report_desc));
		assertEquals(time, text(stored, R.id.eval_report_jjsj));
		// Reopening the report stores nothing: a single paper_detail row remains.
		assertEquals(1, count("select count(*) from paper_detail_table"));
	}

	@Test
	public void takingAnAcceptancePaperAgainLeavesTheProgress() throws Exception {
		TestEvalActivity ys = acceptance();
		takePaper(ys, false);
		ErcvReportActivity report = handIn(ys);
		waitFor(() -> !text(report, R.id.ercv_report_desc).isEmpty());
		// Sets progress to point 020101 of chapter 02, a value the second hand-in must leave as it
		// is.
		String inReview = "02-020101-第二章 循环系统疾病病人的护理";
		Utils.storeCurrentJindu(main, inReview);
		// the list still showing it untaken opens the taken paper, and only that
		ShadowToast.reset();
		row(acceptanceList, R.id.eval_ys).performClick();
		assertEquals(TestEvalActivity.class.getName(), shadowOf(acceptanceList).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ShadowToast.shownToastCount());

		main.findViewById(R.id.pgys).performClick();
		EvalActivity eval = next(main);
		row(eval, R.id.eval_ys).performClick();
		// Taking the acceptance paper again leaves a single type-2 row, so it is not stored a
		// second time.
		TestEvalActivity again = next(eval);
		takePaper(again, false);
		ErcvReportActivity second = handIn(again);
		waitFor(() -> !text(second, R.id.ercv_report_desc).isEmpty());
		assertEquals(inReview, Utils.getCurrentJindu(main));
		assertEquals(1, count("select count(*) from paper_detail_table where type = 2"));
	}

	@Test
	public void aPointWithAWrongAndARightAnswerIsToStrengthenAndAStemLeadsItsQuestion() throws Exception {
		EvalActivity eval = evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		waitFor(() -> text(pg, R.id.test_page_total).equals("5"));
		// The first question has a stem. The description shows the stem text, a colon and a blank
		// line, and then the question's own text.
		assertEquals("病人李某，女，60岁，因慢性心力衰竭入院，责任护士准备为其实施整体护理。:\n\n护理程序的第一步是",
				text(pg, R.id.test_desc));
		// point 010101: its first question wrong, its second right
		Flow.choose(pg, Flow.wrong(pg));
		Flow.swipeLeft(pg);
		takePaper(pg, true);
		EvalReportActivity report = handIn(pg);
		waitFor(() -> !text(report, R.id.eval_report_desc).isEmpty());

		// one section each: 0101 to strengthen, 0102 all wrong; 0101 and 0102 mastered
		assertEquals(3, ((ViewGroup) report.findViewById(R.id.eval_report_xqhkd_layout)).getChildCount());
		assertEquals(3, ((ViewGroup) report.findViewById(R.id.eval_report_fxmd_layout)).getChildCount());
		assertEquals(6, ((ViewGroup) report.findViewById(R.id.eval_report_yzwdkd_layout)).getChildCount());
		// isover is read as a value here. The point with one wrong and one right answer stays at
		// 0, not over.
		assertEquals(0, count("select isover from chapter_table where code = '010101'"));
	}
}
