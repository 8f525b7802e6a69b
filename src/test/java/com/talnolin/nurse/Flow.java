package com.talnolin.nurse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.service.DownloadService;
import com.talnolin.nurse.stub.ExamServer;
import com.talnolin.nurse.ui.BaseTitleActivity;
import com.talnolin.nurse.ui.EvalActivity;
import com.talnolin.nurse.ui.LoginActivity;
import com.talnolin.nurse.ui.MainActivity;
import com.talnolin.nurse.ui.ZhangjieActivity;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Md5;
import com.talnolin.nurse.util.Urls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: drives the app's screens as a user does, against the stub exam service.
 */
public class Flow {

	/** Starts the stub service and clears what the app keeps in static fields between runs. */
	public static ExamServer start() throws Exception {
		Field instance = CacheDatabase.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field tab = BaseTitleActivity.class.getDeclaredField("index");
		tab.setAccessible(true);
		tab.set(null, 0);
		Constant.chapterList = new ArrayList<>();
		Constant.activityList = new ArrayList<>();
		Constant.isinit = true;
		Constant.isdownloading = false;
		return ExamServer.start();
	}

	/** Registers an account with the service, as the register screen does. */
	public static void account(String user, String password) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("password", Md5.md5(password));
		DownloadUtils.postLoginWithCookie(RuntimeEnvironment.getApplication(), LoginFeed.class, form, Urls.TYPE_REGISTER, user, user + "@example.com");
	}

	/** Logs in from the login screen and opens the main screen once the chapter tree is seeded. */
	public static MainActivity login(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		waitFor(() -> count("select count(*) from chapter_table where type in (1, 2)") == 9);
		return next(login);
	}

	/** Confirms the dialog on screen. */
	public static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the download that the app started, as Android runs its service, until it is imported. */
	public static void download() {
		waitFor(() -> Constant.isdownloading || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		waitFor(() -> !Constant.isdownloading);
	}

	/** Taps the option with this letter on a question screen. */
	public static void choose(Activity screen, String letter) {
		ListView list = screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (letter.equals(((TextView) row.findViewById(R.id.option_index)).getText().toString())) {
				row.performClick();
				return;
			}
		}
		fail("no option " + letter);
	}

	/** The right letter of the question shown (after its stem, if any), from the downloaded questions. */
	public static String answer(Activity screen) {
		String title = ((TextView) screen.findViewById(R.id.test_desc)).getText().toString().replaceAll("(?s).*:\n\n", "");
		Cursor cursor = CacheDatabase.getInstance(screen).getReadableDatabase().rawQuery("select answer from question_table where title = ?"
				+ " union select answer from moni_question_table where title = ? union select answer from chapter_question_table where title = ?",
				new String[] { title, title, title });
		try {
			cursor.moveToNext();
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}

	/** Answers every question of a paper screen, the last one wrong when asked, swiping on. */
	public static void takePaper(Activity screen, boolean lastWrong) {
		waitFor(() -> !((TextView) screen.findViewById(R.id.test_page_total)).getText().toString().isEmpty());
		int total = Integer.parseInt(((TextView) screen.findViewById(R.id.test_page_total)).getText().toString());
		int from = Integer.parseInt(((TextView) screen.findViewById(R.id.test_page)).getText().toString());
		for (int i = from; i <= total; i++) {
			choose(screen, lastWrong && i == total ? wrong(screen) : answer(screen));
			swipeLeft((GestureDetector.OnGestureListener) screen);
		}
	}

	/** Downloads chapter 1 from the chapter list, as a free user may. */
	public static ZhangjieActivity downloadChapterOne(MainActivity main) throws Exception {
		main.findViewById(R.id.zjtbfx).performClick();
		ZhangjieActivity chapters = next(main);
		chapters.findViewById(2).performClick();
		yes();
		download();
		return chapters;
	}

	/** Downloads chapter 1 and the chapter papers, then opens the evaluation list. */
	public static EvalActivity evaluation(MainActivity main) throws Exception {
		downloadChapterOne(main);
		main.findViewById(R.id.pgys).performClick();
		yes();
		download();
		main.findViewById(R.id.pgys).performClick();
		return next(main);
	}

	/** Hands a paper in from its title bar. */
	public static <T extends Activity> T handIn(Activity paper) throws Exception {
		paper.findViewById(R.id.test_jj).performClick();
		yes();
		return next(paper);
	}

	/** The view of the first row of a screen's list. */
	public static View row(Activity screen, int id) {
		ListView list = screen.findViewById(R.id.list);
		return list.getAdapter().getView(0, null, list).findViewById(id);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String wrong(Activity screen) {
		return answer(screen).equals("A") ? "B" : "A";
	}

	public static void swipeLeft(GestureDetector.OnGestureListener screen) {
		long now = SystemClock.uptimeMillis();
		screen.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0),
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0), -3000, 0);
	}

	/** Runs the main looper until the condition holds, for the app's worker threads. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static int count(String sql, String... args) {
		Cursor cursor = CacheDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
		try {
			cursor.moveToNext();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	/** Opens the activity that from started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
