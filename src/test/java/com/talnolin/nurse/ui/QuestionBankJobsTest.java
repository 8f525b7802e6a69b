/*
 * Robolectric tests of the question bank, each run for the logged-in account "bank". They cover
 * chapter download and the folding chapter screen, point practice in TestActivity, review practice
 * from the main screen, the wrong-question and favourite books, weak points, and the chapter
 * stars. State is checked through count() queries on the tables, the static Constant.current_fuxi
 * that names the point being practised, and the views of each opened screen. practice() writes the
 * progress before clicking jxfx, so it can only be used after login.
 */
package com.talnolin.nurse.ui;

import static com.talnolin.nurse.Flow.answer;
import static com.talnolin.nurse.Flow.choose;
import static com.talnolin.nurse.Flow.count;
import static com.talnolin.nurse.Flow.downloadChapterOne;
import static com.talnolin.nurse.Flow.next;
import static com.talnolin.nurse.Flow.row;
import static com.talnolin.nurse.Flow.swipeLeft;
import static com.talnolin.nurse.Flow.text;
import static com.talnolin.nurse.Flow.waitFor;
import static com.talnolin.nurse.Flow.waitForToast;
import static com.talnolin.nurse.Flow.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.QuestionTable;
import com.talnolin.nurse.service.DownloadService;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankJobsTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Flow.start();
		Flow.account("bank", "123456");
		main = Flow.login("bank", "123456");
	}

	/** Review practice from the main screen, at the point that the progress names. */
	private TestActivity practice() throws Exception {
		// The progress points at 010101, so jxfx opens practice of that point.
		Utils.storeCurrentJindu(main, "01-010101-第一章 基础护理知识和技能");
		main.findViewById(R.id.jxfx).performClick();
		// next(main) is only called once main has a recorded activity start.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main);
	}

	@Test
	public void aDownloadedChapterFoldsItsSectionsAndASectionStartsItsPractice() throws Exception {
		ZhangjieActivity chapters = downloadChapterOne(main);
		assertEquals(1, count("select isdownload from chapter_table where code = '01'"));
		assertEquals(1, count("select count(*) from download_table where type = 0 and code = '01'"));
		// the download leaves its file closed, and a sticky restart without an intent fetches nothing
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			assertFalse(fds.anyMatch(fd -> link(fd).contains(File.separator + "nurse" + File.separator + "chapter")));
		}
		// A null intent with START_FLAG_RETRY is how a restarted sticky service is called.
		// START_NOT_STICKY must come back, with no download started.
		assertEquals(Service.START_NOT_STICKY,
				Robolectric.setupService(DownloadService.class).onStartCommand(null, Service.START_FLAG_RETRY, 2));
		// Chapter 01 brings 4 points, 12 questions and 51 options.
		assertEquals(4, count("select count(*) from chapter_table where type = 3"));
		assertEquals(12, count("select count(*) from question_table"));
		assertEquals(51, count("select count(*) from option_table"));

		// View 2 toggles section container 20101 open, and a second click closes it again.
		// Clicking 30101 opens practice of point 010101 with 3 questions.
		chapters.findViewById(2).performClick();
		assertEquals(View.VISIBLE, chapters.findViewById(20101).getVisibility());
		chapters.findViewById(30101).performClick();
		TestActivity test = next(chapters);
		assertEquals("010101", Constant.current_fuxi.getKaodiancode());
		assertEquals("3", text(test, R.id.test_page_total));
		chapters.findViewById(2).performClick();
		assertEquals(View.GONE, chapters.findViewById(20101).getVisibility());
	}

	/** What an open file descriptor of this process points at. */
	private static String link(Path fd) {
		try {
			// Gives "" when the link can't be read, for example when the descriptor was closed
			// after listing, so that descriptor matches nothing.
			return Files.readSymbolicLink(fd).toString();
		} catch (IOException e) {
			return "";
		}
	}

	/** The filled stars on a screen. */
	private static int stars(View view) {
		// Walks the tree depth-first. An ImageView counts 1 only if its drawable came from c_303,
		// and any other leaf counts 0. For example, a layout holding one c_303 star and one other
		// image gives 1.
		if (view instanceof ImageView) {
			return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.c_303 ? 1 : 0;
		}
		int stars = 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			stars += stars(((ViewGroup) view).getChildAt(i));
		}
		return stars;
	}

	@Test
	public void theChapterStarsFollowTheEvaluationAndTheReviewWithoutARestart() throws Exception {
		EvalActivity eval = Flow.evaluation(main);
		row(eval, R.id.eval_pg).performClick();
		TestEvalActivity pg = next(eval);
		Flow.takePaper(pg, true);
		EvalReportActivity report = Flow.handIn(pg);
		waitFor(() -> !text(report, R.id.eval_report_desc).isEmpty());
		// 3 of the chapter's 4 points mastered
		main.findViewById(R.id.zjtbfx).performClick();
		assertEquals(3, stars(((Activity) next(main)).getWindow().getDecorView()));

		main.findViewById(R.id.jxfx).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The review practice, all right, raises the stars from 3 to 5 on a freshly opened chapter
		// screen.
		Flow.takePaper(next(main), false);
		main.findViewById(R.id.zjtbfx).performClick();
		assertEquals(5, stars(((Activity) next(main)).getWindow().getDecorView()));
	}

	@Test
	public void reviewFromTheMainScreenOpensTheProgressPointAfterASectionPractice() throws Exception {
		ZhangjieActivity chapters = downloadChapterOne(main);
		Flow.takePaper(practice(), false);
		assertEquals("010102", Constant.current_fuxi.getKaodiancode());
		chapters.findViewById(2).performClick();
		chapters.findViewById(30101).performClick();
		// Opening a section sets current_fuxi to that section's point. Yet jxfx afterwards still
		// goes by the progress, which the practice moved to 010102.
		assertEquals("010101", Constant.current_fuxi.getKaodiancode());

		main.findViewById(R.id.jxfx).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		next(main);
		assertEquals("010102", Constant.current_fuxi.getKaodiancode());
	}

	@Test
	public void aFreeUserMayDownloadTheFirstChapterOnly() throws Exception {
		main.findViewById(R.id.zjtbfx).performClick();
		ZhangjieActivity chapters = next(main);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		chapters.findViewById(3).performClick();
		waitForToast(chapters.getString(R.string.title1));
		// The same latest dialog object before and after means the click on chapter view 3 opened
		// no dialog, only the title1 toast.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void reviewPracticeShowsTheAnswerMovesOnAndMarksThePointReviewed() throws Exception {
		downloadChapterOne(main);
		TestActivity test = practice();
		for (int i = 0; i < 3; i++) {
			choose(test, answer(test));
			assertEquals(View.VISIBLE, test.findViewById(R.id.test_answer_layout).getVisibility());
			assertTrue(text(test, R.id.test_kaodianfenxi).startsWith("护理程序包括"));
			// the options bound again keep the answer, and the swipe still moves on
			row(test, R.id.option_index);
			swipeLeft(test);
		}
		// After all three questions of 010101, the point is over and chapter 01 counts one
		// finished point.
		assertEquals(1, count("select isover from chapter_table where code = '010101'"));
		assertEquals(1, count("select overnum from chapter_table where code = '01'"));
		// The answer records are written later, so the test waits until three rows exist.
		waitFor(() -> count("select count(*) from myquestionrecord_table") == 3);
		// right answers make no weak point
		assertEquals(0, count("select count(*) from myweak_table"));
		// The screen after the last question practises the next point, 010102.
		next(test);
		assertEquals("010102", Constant.current_fuxi.getKaodiancode());
	}

	@Test
	public void aWrongAnswerGoesToTheWrongQuestionBook() throws Exception {
		downloadChapterOne(main);
		TestActivity test = practice();
		String title = text(test, R.id.test_desc);
		String wrong = wrong(test);
		choose(test, wrong);
		// a second tap, on the options bound again, is no second answer
		choose(test, answer(test));
		swipeLeft(test);
		waitForToast(test.getString(R.string.test_wrong_ts));
		waitFor(() -> count("select count(*) from myquestion_table where type = 1 and flag = 0") == 1);

		// lx restarts practice of the same point, 010101.
		test.findViewById(R.id.lx).performClick();
		next(test);
		assertEquals("010101", Constant.current_fuxi.getKaodiancode());

		main.findViewById(R.id.wdsc).performClick();
		FavActivity favourites = next(main);
		favourites.findViewById(R.id.wdct).performClick();
		WrongActivity wrongs = next(favourites);
		assertEquals("1题", ((TextView) row(wrongs, R.id.num)).getText().toString());
		row(wrongs, R.id.cktm).performClick();
		QuestionShowActivity show = next(wrongs);
		waitFor(() -> text(show, R.id.test_desc).equals(title));
		// The wrong book shows the question again, with the wrong choice that was first tapped.
		assertTrue(text(show, R.id.test_answer).contains(wrong));
		// launch() names no chapter: nothing is listed and the loading dialog closes
		QuestionShowActivity.launch(main);
		next(main);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFavouriteIsSavedOnceAndShownInTheFavouriteBook() throws Exception {
		downloadChapterOne(main);
		TestActivity test = practice();
		String title = text(test, R.id.test_desc);
		test.findViewById(R.id.test_sc).performClick();
		waitForToast(test.getString(R.string.fav_success));
		waitFor(() -> count("select count(*) from myquestion_table where type = 2") == 1);
		// A second tap on test_sc gives fav_error and no second type-2 row.
		test.findViewById(R.id.test_sc).performClick();
		waitForToast(test.getString(R.string.fav_error));

		main.findViewById(R.id.wdsc).performClick();
		FavActivity favourites = next(main);
		row(favourites, R.id.cktm).performClick();
		QuestionShowActivity show = next(favourites);
		waitFor(() -> text(show, R.id.test_desc).equals(title));
	}

	@Test
	public void weakPointsFollowTheAnswersAndLeadToTheNext() throws Exception {
		// with no weak point the loading dialog closes
		WeakQuestionShowActivity.launch(main);
		waitForToast(((Activity) next(main)).getString(R.string.weak_over));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ZhangjieActivity chapters = downloadChapterOne(main);
		chapters.findViewById(2).performClick();
		// A wrong answer in each of two sections leaves two weak rows, each at weakvalue -3.
		for (int section : new int[] { 30102, 30101 }) {
			chapters.findViewById(section).performClick();
			TestActivity test = next(chapters);
			choose(test, wrong(test));
		}
		waitFor(() -> count("select count(*) from myweak_table where weakvalue = -3") == 2);

		main.findViewById(R.id.wdctb).performClick();
		WeakActivity weak = next(main);
		row(weak, R.id.cktm).performClick();
		WeakQuestionShowActivity show = next(weak);
		waitFor(() -> !text(show, R.id.test_desc).isEmpty());
		String point = show.getIntent().getStringExtra("code");
		choose(show, answer(show));
		// count() takes selection arguments. A right answer raises this point from -3 to -2.
		waitFor(() -> count("select weakvalue from myweak_table where suboutlineid = ?", point) == -2);

		for (int i = 0; i < 3; i++) {
			swipeLeft(show);
		}
		WeakQuestionShowActivity nextPoint = next(show);
		// Three swipes finish the point, and the next screen opened is for a different point.
		assertTrue(!point.equals(nextPoint.getIntent().getStringExtra("code")));

		// launch() names no point and opens the first; one without questions is passed by a swipe
		main.getContentResolver().delete(QuestionTable.CONTENT_URI, null, null);
		WeakQuestionShowActivity.launch(main);
		WeakQuestionShowActivity empty = next(main);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		swipeLeft(empty);
		assertEquals(WeakQuestionShowActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void finishingTheLastPointOfASectionShowsNoneTest() throws Exception {
		ZhangjieActivity chapters = downloadChapterOne(main);
		chapters.findViewById(2).performClick();
		chapters.findViewById(30102).performClick();
		Activity from = chapters;
		// Section 30102 has two points. Each finished practice opens the next, and the second one
		// ends with none_test and starts nothing.
		for (int point = 0; point < 2; point++) {
			TestActivity test = next(from);
			Flow.takePaper(test, false);
			from = test;
		}
		waitForToast(from.getString(R.string.none_test));
		assertTrue(from.isFinishing());
		assertNull(shadowOf(from).getNextStartedActivity());
	}
}
