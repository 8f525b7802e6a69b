/*
 * Shows cached exam questions one at a time, with the correct answer, the user's answer and the
 * analysis, and lets the user swipe between them. onCreate calls init, which binds views, shows a
 * loading dialog and calls initQuestion. initQuestion starts a worker thread that runs one of four
 * SQL queries, chosen by the flag extra, to fill questionList, then posts CHECK_QUESTION to
 * mHandler. On the main thread deal shows the first question through updateAnswer and loadoption.
 * Flings on the scroll view or the option list reach onFling, which calls zuo or you to move
 * questionList_index and redraw the same way.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.TestOptionAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.LogUtils;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuestionShowActivity extends BaseTestTitleActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Set to this activity in onCreate before init runs, so the worker thread and the view lookups
	 * can use it.
	 */
	private Activity context = null;
	/**
	 * Log tag used when onFling picks a direction.
	 */
	private String tag = "testActivity";

	private ScrollView bg = null;
	private TextView title = null;
	private TextView page = null;
	private TextView pageTotal = null;
	private TextView desc = null;
	private LinearLayout answerLayout = null;
	private TextView answerText = null;
	private TextView fenxiText = null;

	private TextView answer = null;
	private TextView fenxi = null;
	
	private ImageView lx = null;

	/**
	 * Built in init with this activity as listener; it is also passed to TestOptionAdapter and fed
	 * by the list's touch listener, so flings over either view reach onFling.
	 */
	private GestureDetector mGesture = null;
	/**
	 * Message code the loader thread sends to mHandler once questionList is filled.
	 */
	private final int CHECK_QUESTION = 0;
	private final int TYPE_LOGIN = 1;
	/**
	 * Used in zuo and you for the slide animation; question content itself is redrawn from
	 * currentQuestion.
	 */
	private ViewFlipper flipper;

	/**
	 * Question on screen; null until deal finds a non-empty list, and equal to
	 * questionList.get(questionList_index) after every change of index.
	 */
	private QuestionBean currentQuestion = null;

	/**
	 * Filled by the loader thread through DbUtils.addQuestion and read on the main thread only
	 * after CHECK_QUESTION arrives.
	 */
	private List<QuestionBean> questionList = new ArrayList<QuestionBean>();
	/**
	 * Zero-based position of currentQuestion; page shows it plus one, and zuo and you keep it
	 * within 0 to size minus 1.
	 */
	private int questionList_index = 0;

	private ListView listView;
	
	/**
	 * From the "type" extra; bound as a.type in the queries for flags 0 to 2, and compared with
	 * Constant.wrong_flag and fav_flag in updateAnswer to choose the answer line.
	 */
	private int type;
	/**
	 * From the "flag" extra; chooses which of the four queries runs (0 to 3) and the title format
	 * in setTitleVal. Any other value runs no query, so the list stays empty.
	 */
	private int flag;
	/**
	 * Bound as a.chapterid for flags 0 to 2 and as a.suboutlineid for flag 3.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		context = QuestionShowActivity.this;
		init();
	}

	/**
	 * Binds views, attaches the gesture detector to the scroll view and starts loading. The
	 * loading dialog set here is closed by dismissDialog in deal, which runs after loading
	 * finishes even when no question was found.
	 */
	private void init() {
		hideSc();
		hideDtk();
		hideJj();
		// The single-argument constructor uses this activity as the listener, so the onFling below
		// receives detected gestures.
		mGesture = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		bg = (ScrollView) findViewById(R.id.test);
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);
		title = (TextView) findViewById(R.id.test_title);
		page = (TextView) findViewById(R.id.test_page);
		pageTotal = (TextView) findViewById(R.id.test_page_total);
		desc = (TextView) findViewById(R.id.test_desc);
		answerLayout = (LinearLayout) findViewById(R.id.test_answer_layout);

		// context is this activity, so these lookups return the same views that answer and fenxi
		// get below; updateAnswer writes through answerText and fenxiText.
		answerText = (TextView) context.findViewById(R.id.test_answer);
		fenxiText = (TextView) context.findViewById(R.id.test_fenxi);

		showAnswerLayout();
		answer = (TextView) findViewById(R.id.test_answer);
		fenxi = (TextView) findViewById(R.id.test_fenxi);
		lx = (ImageView) findViewById(R.id.lx);
		lx.setVisibility(View.GONE);

		setDialog(R.string.loading);
		initQuestion();
	}

	/**
	 * Reads the launch extras and loads matching questions. Each query joins an option table, so
	 * every cursor row pairs one question with one of its options, and a question with four
	 * options comes back as four rows. Each row's question and option are handed together to
	 * DbUtils.addQuestion.
	 */
	private void initQuestion() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		flag = intent.getIntExtra("flag", 0);
		code = intent.getStringExtra("code");
		// launch() passes no code: an empty one matches no row, so nothing is listed
		if (code == null) {
			code = "";
		}
		
		// Loads the questions from the local cache off the UI thread, then notifies mHandler
		new Thread() {
			@Override
			public void run() {
				// Flag 0: the user's saved questions of the kaodian download type, joined to the
				// question, two chapter rows for section and point names, and the options. Inner
				// joins drop any saved question that lacks one of these rows.
				if (flag == 0) {
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					Cursor cursor = db
							.rawQuery(
									"select b.*, a.myanswer, a.chaptername zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle " +
									" from myquestion_table a, question_table b, chapter_table c, chapter_table d, option_table e " +
									" where a.questionid = b.id and a.outlineid = c.code and a.suboutlineid = d.code and a.questionid = e.questionid and a.chapterid = ? and a.type = ? and a.flag = ?",
									new String[] {code, type + "", Constant.download_type_kaodian + ""});
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int id = cursor
									.getInt(cursor.getColumnIndex("id"));
							String title = cursor.getString(cursor
									.getColumnIndex("title"));
							String description = cursor
									.getString(cursor
											.getColumnIndex("description"));
							String texttitle = cursor.getString(cursor
									.getColumnIndex("texttitle"));
							String chapterid = cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String outlineid = cursor.getString(cursor
									.getColumnIndex("outlineid"));
							String suboutlineid = cursor
									.getString(cursor
											.getColumnIndex("suboutlineid"));
							String answer = cursor.getString(cursor
									.getColumnIndex("answer"));
							String zhangname = cursor.getString(cursor
									.getColumnIndex("zhangname"));
							String jiename = cursor.getString(cursor
									.getColumnIndex("jiename"));
							String kaodianname = cursor.getString(cursor
									.getColumnIndex("kaodianname"));
							
							String myanswer = cursor.getString(cursor
									.getColumnIndex("myanswer"));
							String point = cursor.getString(cursor
									.getColumnIndex("point"));
							
							QuestionBean question = new QuestionBean();
							question.setId(id);
							question.setTexttitle(texttitle);
							question.setTitle(title);
							question.setDescription(description);
							question.setOutlineid(outlineid);
							question.setSuboutlineid(suboutlineid);
							question.setAnswer(answer);
							question.setChapterid(chapterid);
							question.setZhangname(zhangname);
							question.setJiename(jiename);
							question.setKaodianname(kaodianname);
							// An empty saved answer falls back to the correct one, e.g. answer "B"
							// with no myanswer stores "B", so updateAnswer has a string to place
							// for both.
							if (TextUtils.isEmpty(myanswer)) {
								myanswer = answer;
							}
							question.setMyanswer(myanswer);
							question.setPoint(point);

							int optionid = cursor.getInt(cursor
									.getColumnIndex("optionid"));
							String indexchar = cursor.getString(cursor
									.getColumnIndex("indexchar"));
							String optiontitle = cursor.getString(cursor
									.getColumnIndex("optiontitle"));

							OptionBean option = new OptionBean();
							option.setId(optionid);
							option.setIndexchar(indexchar);
							option.setTitle(optiontitle);

							DbUtils.addQuestion(questionList, question, option);
						}
						cursor.close();
					}
				} else if (flag == 1) {
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					Cursor cursor = db
							.rawQuery(
									"select b.*, a.myanswer, a.chaptername zhangname,  e.id optionid, e.indexchar, e.title optiontitle " +
									" from myquestion_table a left join moni_question_table b on a.questionid = b.id\t" +
											"left join moni_option_table e on a.questionid = e.questionid " +
									" where a.chapterid = ? and a.type = ? and a.flag = ?",
									new String[] {code, type + "", Constant.download_type_moni + ""});
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int id = cursor
									.getInt(cursor.getColumnIndex("id"));
							String title = cursor.getString(cursor
									.getColumnIndex("title"));
							String description = cursor
									.getString(cursor
											.getColumnIndex("description"));
							String texttitle = cursor.getString(cursor
									.getColumnIndex("texttitle"));
							String chapterid = cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String outlineid = cursor.getString(cursor
									.getColumnIndex("outlineid"));
							String suboutlineid = cursor
									.getString(cursor
											.getColumnIndex("suboutlineid"));
							String answer = cursor.getString(cursor
									.getColumnIndex("answer"));
							String zhangname = cursor.getString(cursor
									.getColumnIndex("zhangname"));
							String myanswer = cursor.getString(cursor
									.getColumnIndex("myanswer"));
							
							QuestionBean question = new QuestionBean();
							question.setId(id);
							question.setTexttitle(texttitle);
							question.setTitle(title);
							question.setDescription(description);
							question.setOutlineid(outlineid);
							question.setSuboutlineid(suboutlineid);
							question.setAnswer(answer);
							question.setChapterid(chapterid);
							question.setZhangname(zhangname);
							if (TextUtils.isEmpty(myanswer)) {
								myanswer = answer;
							}
							question.setMyanswer(myanswer);

							int optionid = cursor.getInt(cursor
									.getColumnIndex("optionid"));
							String indexchar = cursor.getString(cursor
									.getColumnIndex("indexchar"));
							String optiontitle = cursor.getString(cursor
									.getColumnIndex("optiontitle"));

							OptionBean option = new OptionBean();
							option.setId(optionid);
							option.setIndexchar(indexchar);
							option.setTitle(optiontitle);

							DbUtils.addQuestion(questionList, question, option);
						}
						cursor.close();
					}
				} else if (flag == 2) {
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					Cursor cursor = db
							.rawQuery(
									"select b.*, a.myanswer, a.chaptername zhangname,  e.id optionid, e.indexchar, e.title optiontitle " +
									" from myquestion_table a left join chapter_question_table b on a.questionid = b.id\t" +
											"left join chapter_option_table e on a.questionid = e.questionid " +
									" where a.chapterid = ? and a.type = ? and a.flag = ?",
									new String[] {code, type + "", Constant.download_type_pgys + ""});
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int id = cursor
									.getInt(cursor.getColumnIndex("id"));
							String title = cursor.getString(cursor
									.getColumnIndex("title"));
							String description = cursor
									.getString(cursor
											.getColumnIndex("description"));
							String texttitle = cursor.getString(cursor
									.getColumnIndex("texttitle"));
							String chapterid = cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String outlineid = cursor.getString(cursor
									.getColumnIndex("outlineid"));
							String suboutlineid = cursor
									.getString(cursor
											.getColumnIndex("suboutlineid"));
							String answer = cursor.getString(cursor
									.getColumnIndex("answer"));
							String zhangname = cursor.getString(cursor
									.getColumnIndex("zhangname"));
							String myanswer = cursor.getString(cursor
									.getColumnIndex("myanswer"));
							
							QuestionBean question = new QuestionBean();
							question.setId(id);
							question.setTexttitle(texttitle);
							question.setTitle(title);
							question.setDescription(description);
							question.setOutlineid(outlineid);
							question.setSuboutlineid(suboutlineid);
							question.setAnswer(answer);
							question.setChapterid(chapterid);
							question.setZhangname(zhangname);
							if (TextUtils.isEmpty(myanswer)) {
								myanswer = answer;
							}
							question.setMyanswer(myanswer);

							int optionid = cursor.getInt(cursor
									.getColumnIndex("optionid"));
							String indexchar = cursor.getString(cursor
									.getColumnIndex("indexchar"));
							String optiontitle = cursor.getString(cursor
									.getColumnIndex("optiontitle"));

							OptionBean option = new OptionBean();
							option.setId(optionid);
							option.setIndexchar(indexchar);
							option.setTitle(optiontitle);

							DbUtils.addQuestion(questionList, question, option);
						}
						cursor.close();
					}
				} else if (flag == 3) {
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					Cursor cursor = db
							.rawQuery(
									"select a.*,b.name zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle " +
									" from question_table a, chapter_table b, chapter_table c, chapter_table d, option_table e " +
									" where a.chapterid = b.code and a.outlineid = c.code and a.suboutlineid = d.code and a.id = e.questionid and a.suboutlineid = ?",
									new String[] {code});
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int id = cursor
									.getInt(cursor.getColumnIndex("id"));
							String title = cursor.getString(cursor
									.getColumnIndex("title"));
							String description = cursor
									.getString(cursor
											.getColumnIndex("description"));
							String texttitle = cursor.getString(cursor
									.getColumnIndex("texttitle"));
							String chapterid = cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String outlineid = cursor.getString(cursor
									.getColumnIndex("outlineid"));
							String suboutlineid = cursor
									.getString(cursor
											.getColumnIndex("suboutlineid"));
							String answer = cursor.getString(cursor
									.getColumnIndex("answer"));
							String zhangname = cursor.getString(cursor
									.getColumnIndex("zhangname"));
							String jiename = cursor.getString(cursor
									.getColumnIndex("jiename"));
							String kaodianname = cursor.getString(cursor
									.getColumnIndex("kaodianname"));

							QuestionBean question = new QuestionBean();
							question.setId(id);
							question.setTexttitle(texttitle);
							question.setTitle(title);
							question.setDescription(description);
							question.setOutlineid(outlineid);
							question.setSuboutlineid(suboutlineid);
							question.setAnswer(answer);
							question.setChapterid(chapterid);
							question.setZhangname(zhangname);
							question.setJiename(jiename);
							question.setKaodianname(kaodianname);

							int optionid = cursor.getInt(cursor
									.getColumnIndex("optionid"));
							String indexchar = cursor.getString(cursor
									.getColumnIndex("indexchar"));
							String optiontitle = cursor.getString(cursor
									.getColumnIndex("optiontitle"));

							OptionBean option = new OptionBean();
							option.setId(optionid);
							option.setIndexchar(indexchar);
							option.setTitle(optiontitle);

							DbUtils.addQuestion(questionList, question, option);
						}
						cursor.close();
					}
				}
				// Sent after every branch, including when no query ran or nothing matched, so deal
				// runs and closes the dialog even with an empty list.
				mHandler.sendEmptyMessage(CHECK_QUESTION);
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread with the default Looper, so
	 * handleMessage, and through it deal, runs on the UI thread where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_QUESTION:
				deal();		
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the question at questionList_index (0 on first load) and the total count. With an
	 * empty list only the dialog is closed and currentQuestion stays null; swipes then only toast,
	 * because zuo and you check bounds first.
	 */
	private void deal() {
		dismissDialog();
		if (!Utils.isEmpty(questionList)) {
			currentQuestion = questionList.get(questionList_index);
			pageTotal.setText(questionList.size() + "");
			desc.setText(currentQuestion.getTitle());
			updateAnswer();
			loadoption();
		}
	}

	/**
	 * Only the zjtbfx view is handled here; other clicks are left to the base-class call above.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the title, page number, question text, answer line and analysis for
	 * currentQuestion; page shows the index plus one, e.g. index 0 shows "1". For types other than
	 * wrong_flag and fav_flag the answer line is not rewritten and keeps its previous text.
	 */
	private void updateAnswer() {
		setTitleVal();
		page.setText(questionList_index + 1 + "");
		desc.setText(currentQuestion.getTitle());
		
		if (type == Constant.wrong_flag) {
			String text = String.format(
					context.getString(R.string.test_wrong),
					currentQuestion.getAnswer(), currentQuestion.getMyanswer());

			// Spans start at the first occurrence of each answer in the formatted text. With
			// answer "A" and myanswer "C", the green span covers one character from indexs[0] and
			// the red one covers one character from indexs[1]. If both answers are the same
			// string, both spans cover the same characters.
			int indexs[] = { text.indexOf(currentQuestion.getAnswer()),
					text.indexOf(currentQuestion.getMyanswer()) };

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(
					new ForegroundColorSpan(Color.GREEN),
					indexs[0],
					indexs[0] + currentQuestion.getAnswer().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(Color.RED),
					indexs[1],
					indexs[1]
							+ currentQuestion.getMyanswer().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			answerText.setText(style);
		} else if (type == Constant.fav_flag) {
			// Favourites show only the correct answer, coloured green and located the same way.
			String text = String.format(
					context.getString(R.string.fav_desc),
					currentQuestion.getAnswer());

			int indexs[] = { text.indexOf(currentQuestion.getAnswer()) };

			SpannableStringBuilder style = new SpannableStringBuilder(
					text);
			style.setSpan(
					new ForegroundColorSpan(Color.GREEN),
					indexs[0],
					indexs[0] + currentQuestion.getAnswer().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			answerText.setText(style);
		}

		// The analysis text is set for every type.
		fenxiText.setText(currentQuestion.getDescription());
	}

	/**
	 * For flag 0 the title joins chapter, section and point names with "--", e.g. "Ch1--Sec2--"
	 * when the point name is empty; every other flag shows only the chapter name.
	 */
	private void setTitleVal() {
		if (flag == 0) {
			title.setText(currentQuestion.getZhangname()
					+ "--"
					+ currentQuestion.getJiename()
					+ "--"
					+ (TextUtils.isEmpty(currentQuestion.getKaodianname()) ? ""
							: currentQuestion.getKaodianname()));
		} else {
			title.setText(currentQuestion.getZhangname());
		}
	}


	private void showAnswerLayout() {
		answerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * No extras are added, so initQuestion sees the default type 0 and flag 0 and an empty code.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, QuestionShowActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Hands each touch on the scroll view to mGesture and returns its result, which is how a fling
	 * reaches onFling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Compares the horizontal start and end points. A drag from x=400 to x=100 gives 300 and calls
	 * zuo once that exceeds Constant.huadong_juli_zuo; a drag the other way gives a negative
	 * difference and calls you when it is below Constant.huadong_juli_you. Smaller moves change
	 * nothing, and the fling is reported as handled in every case.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// When either event is missing, the fling is consumed without changing the question.
		if (e1 == null || e2 == null) {
			return true;
		}

		if ((e1.getX() - e2.getX()) > Constant.huadong_juli_zuo) {
			LogUtils.d(tag, "向左");
			zuo();
		} else if ((e1.getX() - e2.getX()) < Constant.huadong_juli_you) {
			LogUtils.d(tag, "向右");
			you();
		}
		return true;
	}

	/**
	 * Rebuilds the option list for currentQuestion each time the question changes, and passes
	 * mGesture to the adapter as well. The list is made non-clickable and non-focusable, then
	 * sized by Utils.setListViewHeightBasedOnChildren after the adapter is set.
	 */
	private void loadoption() {
		TestOptionAdapter myAdapter = new TestOptionAdapter(context,
				currentQuestion.getOptions(), currentQuestion, mGesture);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
		Utils.setListViewHeightBasedOnChildren(listView);
		// Feeds each touch to mGesture so swipes over the options also change the question, and
		// returns false so the list still handles the touch itself.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGesture.onTouchEvent(event);
				return false;
			}
		});
	}

	/**
	 * Moves to the next question. With 5 questions and index 3 it animates to index 4; at index 4
	 * it only shows the end toast. The flipper supplies the animation, while updateAnswer and
	 * loadoption redraw the content from currentQuestion.
	 */
	private void zuo() {
		if (questionList_index < questionList.size() - 1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();

			questionList_index++;
			currentQuestion = questionList.get(questionList_index);
			updateAnswer();

			loadoption();
		} else {
			Utils.toast(context, R.string.end);
		}
	}

	/**
	 * Moves to the previous question, stopping at index 0 with a toast.
	 */
	private void you() {
		if (questionList_index > 0) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();

			questionList_index--;
			currentQuestion = questionList.get(questionList_index);
			// setTitleVal, called inside updateAnswer, replaces this title straight after.
			title.setText(currentQuestion.getTitle());
			updateAnswer();

			loadoption();
		} else {
			Utils.toast(context, R.string.first);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
