/*
 * Drives account screens end to end under Robolectric against the stub ExamServer: registration,
 * login and cache wiping on an account switch, paid downloads, title tabs, password finding,
 * main-screen start-up jobs, exam registration, study cards and the home button. Before each test,
 * Flow.start resets static app state. Each test registers its accounts with Flow.account, clicks
 * views and waits with Flow.waitFor or waitForToast for the app's worker threads. Results are
 * checked in the UI, through toasts and the next started activity, and in the stub service's
 * recorded accounts and the cache database.
 */
package com.talnolin.nurse.ui;

import static com.talnolin.nurse.Flow.count;
import static com.talnolin.nurse.Flow.login;
import static com.talnolin.nurse.Flow.next;
import static com.talnolin.nurse.Flow.type;
import static com.talnolin.nurse.Flow.waitFor;
import static com.talnolin.nurse.Flow.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.MyQuestionRecordTable;
import com.talnolin.nurse.cache.QuestionTable;
import com.talnolin.nurse.stub.ExamServer;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Md5;
import com.talnolin.nurse.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The current test's stub service, read for accounts and recorded queries.
	 */
	private ExamServer server;

	@Before
	public void start() throws Exception {
		server = Flow.start();
	}

	@Test
	public void registerChecksTheFieldsThenRegistersAndOpensTheMainScreen() throws Exception {
		// Built directly instead of through the launcher, since LaunchTest covers that route.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.zc).performClick();
		RegisterActivity register = next(login);
		type(register, R.id.edit_username, "reg1");
		type(register, R.id.edit_email, "reg1@example.com");
		type(register, R.id.edit_password, "123456");
		type(register, R.id.edit_password2, "654321");
		register.findViewById(R.id.register).performClick();
		// Mismatched passwords show pwd_error. The same form is then corrected in place and
		// submitted again.
		waitForToast(register.getString(R.string.pwd_error));

		type(register, R.id.edit_password2, "123456");
		register.findViewById(R.id.register).performClick();
		// A successful registration finishes the register screen and starts MainActivity.
		waitFor(register::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("reg1@example.com", server.account("reg1").email);
		// Registering also stores an auth value on the device, with no separate login.
		assertFalse(Utils.getAuth(register).isEmpty());
		assertFalse(server.queries.toString().contains(Md5.md5("123456")));
	}

	@Test
	public void loginRefusesAWrongPasswordSeedsTheChapterTreeAndWipesAnotherAccountsCache() throws Exception {
		// Two accounts with the same password, so the switch at the end depends only on which user
		// logs in.
		Flow.account("nurse1", "123456");
		Flow.account("nurse2", "123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, "nurse1");
		type(login, R.id.edit_password, "wrong1");
		login.findViewById(R.id.login).performClick();
		// A wrong password shows the login_error toast.
		waitForToast(login.getString(R.string.login_error));

		MainActivity main = login("nurse1", "123456");
		// A new account reports user type 0.
		assertEquals("0", Utils.getUserType(main));
		// the password goes in the posted form, not in a URL
		assertFalse(server.queries.toString().contains(Md5.md5("123456")));
		// A hand-made question row marks the cache as holding nurse1's data.
		ContentValues question = new ContentValues();
		question.put("id", 1);
		main.getContentResolver().insert(QuestionTable.CONTENT_URI, question);

		// Logging in again as the same user keeps the cache, so the inserted row is still counted.
		main = login("nurse1", "123456");
		assertEquals(1, count("select count(*) from question_table"));
		// nurse1 downloads chapter 1, answers a question wrong, reviews and fills the registration
		ZhangjieActivity chapters = Flow.downloadChapterOne(main);
		// View id 2 is chapter 1's row, as in Flow.downloadChapterOne. Once downloaded, clicking
		// it again and then view 30101 opens a TestActivity.
		chapters.findViewById(2).performClick();
		chapters.findViewById(30101).performClick();
		TestActivity test = next(chapters);
		// A wrong choice is recorded as one myweak_table row, which waitFor waits for.
		Flow.choose(test, Flow.wrong(test));
		waitFor(() -> count("select count(*) from myweak_table") == 1);
		// Progress and exam-registration values stored for nurse1, checked after the switch.
		Utils.storeCurrentJindu(main, "01-010101-第一章 基础护理知识和技能");
		Utils.storeBkxx(main, "-");

		// Clears the toast record so showedToast below sees only toasts from nurse2's login.
		ShadowToast.reset();
		MainActivity second = login("nurse2", "123456");
		// Logging in as another user empties question_table, including the hand-made row, and
		// shows need_download.
		assertEquals(0, count("select count(*) from question_table"));
		assertTrue(ShadowToast.showedToast(second.getString(R.string.need_download)));
		// Progress falls back to chapter 1's evaluation entry instead of nurse1's section.
		assertEquals("01-pg-第一章 基础护理知识和技能", Utils.getCurrentJindu(second));
		// nurse1's wrong answer and question records are gone too.
		assertEquals(0, count("select count(*) from myweak_table"));
		assertEquals(0, count("select count(*) from myquestionrecord_table"));
		// With nurse1's registration value cleared, the tab opens the form instead of only
		// toasting, as it does after a submission in the exam registration test.
		second.findViewById(R.id.wddzs).performClick();
		assertEquals(TxbkxxActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPaidUserWhoLogsInAgainMayDownloadChapterTwo() throws Exception {
		Flow.account("nurse8", "123456");
		// this process has shown a main screen before, so the pay status is not asked again
		Constant.isinit = false;
		// Paid status is set on the service before login, so only the login reply can bring it to
		// the app.
		server.markPaid("nurse8");
		MainActivity main = login("nurse8", "123456");
		main.findViewById(R.id.zjtbfx).performClick();
		ZhangjieActivity chapters = next(main);
		// View id 3 is chapter 2's row, which only a paid user may download.
		chapters.findViewById(3).performClick();
		Flow.yes();
		Flow.download();
		// isdownload 1 on chapter 02 shows the download was imported.
		assertEquals(1, count("select isdownload from chapter_table where code = '02'"));
	}

	@Test
	public void theTitleTabsOpenTheirBooksOverTheMainScreen() throws Exception {
		Flow.account("nurse9", "123456");
		MainActivity main = login("nurse9", "123456");
		main.findViewById(R.id.wdct).performClick();
		assertEquals(WrongActivity.class, next(main).getClass());
		main.findViewById(R.id.wdsc).performClick();
		// Opening a second book leaves the main screen alive beneath it.
		FavActivity favourites = next(main);
		// Back from the book returns to the main screen
		assertFalse(main.isFinishing());

		// The book's home button starts a new MainActivity, and the favourites tab still works
		// from there.
		favourites.findViewById(R.id.home).performClick();
		MainActivity home = next(favourites);
		home.findViewById(R.id.wdsc).performClick();
		assertEquals(FavActivity.class, next(home).getClass());
	}

	@Test
	public void findPasswordShowsTheServicesMessage() throws Exception {
		Flow.account("nurse3", "123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.wjmm).performClick();
		FindpwdActivity findpwd = next(login);
		// Submitting with an empty user name gives findpwd_user_empty.
		findpwd.findViewById(R.id.register).performClick();
		waitForToast(findpwd.getString(R.string.findpwd_user_empty));

		type(findpwd, R.id.edit_username, "nurse3");
		findpwd.findViewById(R.id.register).performClick();
		// The toast text comes from the service reply and names the email that Flow.account
		// registered.
		waitForToast("重置密码的邮件已发送到nurse3@example.com");
	}

	@Test
	public void theMainScreenUploadsRecordsAsksPayStatusAndStoresTheMockDate() throws Exception {
		Flow.account("nurse4", "123456");
		MainActivity main = login("nurse4", "123456");
		// Login finishes before the mock date arrives, so the test waits for it to be stored.
		waitFor(() -> !Utils.getMoniDate(main).isEmpty());

		ContentValues record = new ContentValues();
		record.put("questionid", "101");
		record.put("type", 4);
		record.put("answer", "A");
		record.put("myanswer", "B");
		// Flag 0 marks a record not yet uploaded.
		record.put("flag", 0);
		main.getContentResolver().insert(MyQuestionRecordTable.CONTENT_URI, record);
		// Flow.start resets statics, isinit included, so a newly built main screen runs its
		// start-up jobs again.
		Flow.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The upload turns the row's flag to 1, and the service counts one log for nurse4.
		waitFor(() -> count("select count(*) from myquestionrecord_table where flag = 1") == 1);
		assertEquals(1, server.account("nurse4").logs);
		// An unpaid account keeps user type 0 after the pay check.
		assertEquals("0", Utils.getUserType(main));

		// After marking the account paid, another fresh main screen asks for pay status and the
		// stored user type becomes 2.
		server.markPaid("nurse4");
		Flow.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> Utils.getUserType(main).equals("2"));
	}

	@Test
	public void examRegistrationChecksTheIdThenIsStoredAndAfterwardsOnlyToasts() throws Exception {
		Flow.account("nurse5", "123456");
		MainActivity main = login("nurse5", "123456");
		main.findViewById(R.id.wddzs).performClick();
		TxbkxxActivity form = next(main);
		// The form reuses register-screen ids: edit_email holds the real name, edit_password the
		// mobile and edit_password2 the ticket number, as the service assertions below show. This
		// 16-digit id number is refused with bkxx_sfz_error, while the 18-digit one below is
		// accepted.
		type(form, R.id.edit_username, "1101011990010112");
		type(form, R.id.edit_email, "张三");
		type(form, R.id.edit_password, "13800138000");
		type(form, R.id.edit_password2, "2026001");
		form.findViewById(R.id.register).performClick();
		waitForToast(form.getString(R.string.bkxx_sfz_error));

		type(form, R.id.edit_username, "110101199001011234");
		form.findViewById(R.id.register).performClick();
		waitForToast("报考信息已提交");
		assertEquals("13800138000", server.account("nurse5").userinfo.get("mobile"));
		assertEquals("张三", server.account("nurse5").userinfo.get("realname"));
		assertEquals("2026001", server.account("nurse5").userinfo.get("testcardno"));
		// After a submission, the registration tab only toasts bkxx_over instead of opening the
		// form.
		main.findViewById(R.id.wddzs).performClick();
		assertEquals(main.getString(R.string.bkxx_over), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studyCardActivationIsRefused() throws Exception {
		Flow.account("nurse6", "123456");
		MainActivity main = login("nurse6", "123456");
		main.findViewById(R.id.ts_title).performClick();
		XxkjhActivity card = next(main);
		type(card, R.id.edit_username, "CARD001");
		type(card, R.id.edit_email, "000000");
		card.findViewById(R.id.register).performClick();
		// The stub refuses the card, the user type stays 0, and the card password appears in no
		// recorded query.
		waitForToast("学习卡号或密码错误");
		assertEquals("0", Utils.getUserType(card));
		assertFalse(server.queries.toString().contains("000000"));
	}

	@Test
	public void theHomeButtonGoesBackToTheMainScreen() throws Exception {
		Flow.account("nurse7", "123456");
		MainActivity main = login("nurse7", "123456");
		main.findViewById(R.id.zjtbfx).performClick();
		ZhangjieActivity chapters = next(main);
		// The home button starts MainActivity and finishes the chapter list.
		chapters.findViewById(R.id.home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(chapters).getNextStartedActivity().getComponent().getClassName());
		waitFor(chapters::isFinishing);
	}
}
