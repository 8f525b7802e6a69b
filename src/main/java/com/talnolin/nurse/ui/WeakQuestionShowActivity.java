/*
 * Runs a practice pass over the locally recorded weak points, handling one point per activity
 * instance. initWeaks loads the weak-point list and finds the entry named by the code extra.
 * initQuestion then loads that point's questions and options on a worker thread and keeps a random
 * selection of them. It signals mHandler so that deal shows the first question on the main thread.
 * Horizontal flings on the scroll view or the option list move between questions; flinging past
 * the last question starts a new instance for the next weak point, or reports that none remain.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.talnolin.nurse.adapter.TestWeakOptionAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.bean.MyWeakBean;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.LogUtils;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 考点虚弱题目练习
 */
public class WeakQuestionShowActivity extends BaseTestTitleActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	private Activity context = null;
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
	private GestureDetector mGesture = null;

	/**
	 * Read from the starting intent. The values 1 and 2 choose which answer summary updateAnswer
	 * builds; any other value leaves the answer text unset.
	 */
	private int type;
	/**
	 * Also read from the intent. A value of 0 puts the chapter, section and point names in the
	 * title; any other value shows only the chapter name.
	 */
	private int flag;

	// 消息类型
	private final int CHECK_QUESTION = 0;
	private final int TYPE_LOGIN = 1;

	// 当前题目
	private QuestionBean currentQuestion = null;
	private List<QuestionBean> questionList = new ArrayList<QuestionBean>();
	/**
	 * Position in questionList of the question on screen; zuo and you keep it within 0 to size -
	 * 1.
	 */
	private int questionList_index = 0;
	private ListView listView;
	private List<MyWeakBean> weakList = new ArrayList<MyWeakBean>();
	/**
	 * Number of questions kept for this pass. It is set before the worker starts, and the worker
	 * lowers it when fewer questions exist.
	 */
	private int count;
	/**
	 * The current weak point's suboutlineid, which the worker thread's query binds as its
	 * parameter.
	 */
	private String code;
	/**
	 * Position of the current weak point in weakList; zuo increments it to choose the point for
	 * the next instance.
	 */
	private int index;
	private ViewFlipper flipper;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_QUESTION:
				deal();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test);
		context = this;
		init();
	}

	private void init() {
		hideSc();
		hideDtk();
		hideJj();
		
		mGesture = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		bg = (ScrollView) findViewById(R.id.test);
		// Touches on the scroll view are fed to mGesture, so a fling anywhere on the question page
		// can change the question.
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);
		title = (TextView) findViewById(R.id.test_title);
		page = (TextView) findViewById(R.id.test_page);
		pageTotal = (TextView) findViewById(R.id.test_page_total);
		desc = (TextView) findViewById(R.id.test_desc);
		answerLayout = (LinearLayout) findViewById(R.id.test_answer_layout);
		answerText = (TextView) context.findViewById(R.id.test_answer);
		fenxiText = (TextView) context.findViewById(R.id.test_fenxi);

		showAnswerLayout();
		answer = (TextView) findViewById(R.id.test_answer);
		fenxi = (TextView) findViewById(R.id.test_fenxi);

		lx = (ImageView) findViewById(R.id.lx);
		lx.setVisibility(View.GONE);

		setDialog(R.string.loading);
		// The order matters: initWeaks must fill weakList and index before initQuestion reads
		// them.
		initWeaks();
		initQuestion();
	}

	private void initWeaks() {
		String code = getIntent().getStringExtra("code");
		weakList = new ArrayList<MyWeakBean>();

		// This is the same weak-point query the list screen uses, plus chapter_table's quesnum,
		// which initQuestion turns into the question count.
		Cursor cursor = CacheDatabase
				.getInstance(context)
				.getReadableDatabase()
				.rawQuery(
						"select  t1.*, t2.name kaodianname, t2.quesnum from myweak_table t1 left join chapter_table t2 on t1.suboutlineid=t2.code where t1.weakvalue < 0 group by chapterid, suboutlineid",
						null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					MyWeakBean weak = new MyWeakBean();

					String suboutlineid = cursor.getString(cursor
							.getColumnIndex("suboutlineid"));
					String kaodianname = cursor.getString(cursor
							.getColumnIndex("kaodianname"));
					int quesnum = cursor.getInt(cursor.getColumnIndex("quesnum"));

					weak.setSuboutlineid(suboutlineid);
					weak.setKaodianname(kaodianname);
					weak.setQuesnum(quesnum);

					weakList.add(weak);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		// Without a code extra, as from launch(), index stays at the first weak point.
		if (!Utils.isEmpty(weakList)) {
			for (int i = 0; i < weakList.size(); i++) {
				// TextUtils.equals treats two nulls as equal, so a null code matches the first row
				// whose suboutlineid is also null.
				if (TextUtils.equals(code, weakList.get(i).getSuboutlineid())) {
					index = i;
					break;
				}
			}
		}
	}

	private void initQuestion() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		flag = intent.getIntExtra("flag", 0);

		if (!Utils.isEmpty(weakList)) {
			MyWeakBean weak = weakList.get(index);
			// For example, a quesnum of 0 or less gives a count of 3, while a quesnum of 10 gives
			// 10; the worker later lowers the count if fewer questions are found.
			count = weak.getQuesnum() <= 0 ? 3 : weak.getQuesnum();
			code = weak.getSuboutlineid();
			new Thread() {
				@Override
				public void run() {
					// This local list shadows the field. Only the worker touches it, and the
					// chosen questions are copied into the field below through
					// WeakQuestionShowActivity.this.
					List<QuestionBean> questionList = new ArrayList<QuestionBean>();
					// The join returns one row per option, repeating the question columns on each;
					// every row passes its question and option to DbUtils.addQuestion, which
					// builds the local list.
					Cursor cursor = CacheDatabase
							.getInstance(context)
							.getReadableDatabase()
							.rawQuery(
									"select a.*,b.name zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle"
											+ "  from question_table a, chapter_table b, chapter_table c, chapter_table d, option_table e "
											+ " where a.chapterid = b.code and a.outlineid = c.code and a.suboutlineid = d.code and a.id = e.questionid "
											+ "and a.suboutlineid = ?",
									new String[] { code });
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int id = cursor.getInt(cursor.getColumnIndex("id"));
							String title = cursor.getString(cursor
									.getColumnIndex("title"));
							String description = cursor.getString(cursor
									.getColumnIndex("description"));
							String texttitle = cursor.getString(cursor
									.getColumnIndex("texttitle"));
							String chapterid = cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String outlineid = cursor.getString(cursor
									.getColumnIndex("outlineid"));
							String suboutlineid = cursor.getString(cursor
									.getColumnIndex("suboutlineid"));
							String answer = cursor.getString(cursor
									.getColumnIndex("answer"));
							String zhangname = cursor.getString(cursor
									.getColumnIndex("zhangname"));
							String jiename = cursor.getString(cursor
									.getColumnIndex("jiename"));
							String point = cursor.getString(cursor
									.getColumnIndex("point"));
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

					// Draws distinct numbers from 1 to count until there are count of them, which
					// ends because exactly count such values exist. Only the first count loaded
					// questions can be chosen, in shuffled order. For example, with count 3 and
					// five questions found, the draw might give [2, 3, 1], and the field receives
					// questions 2, 3 and 1.
					if (!Utils.isEmpty(questionList)) {
						if (questionList.size() < count) {
							count = questionList.size();
						}
						List<Integer> list = new ArrayList<Integer>();
						while (list.size() < count) {
							Random ran = new Random();
							int i = ran.nextInt(count) + 1;
							if (!list.contains(i)) {
								list.add(i);
							}
						}
						for (Integer i : list) {
							WeakQuestionShowActivity.this.questionList
									.add(questionList.get(i - 1));
						}
					}
					// The message is sent even when nothing was found, so deal always runs and
					// always dismisses the loading dialog.
					mHandler.sendEmptyMessage(CHECK_QUESTION);
				}
			}.start();
		} else {
			// With no weak points, no worker starts, so the dialog is closed here and weak_over is
			// shown.
			dismissDialog();
			Utils.toast(context, R.string.weak_over);
		}

	}

	private void deal() {
		dismissDialog();
		// An empty questionList leaves the question views untouched, with only the dialog closed.
		if (!Utils.isEmpty(questionList)) {
			currentQuestion = questionList.get(questionList_index);
			pageTotal.setText(new StringBuilder().append(questionList.size())
					.toString());
			desc.setText(currentQuestion.getTitle());
			updateAnswer();
			loadoption();
		}
	}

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
	 * Redraws the header and answer area for currentQuestion; the page number is 1-based, so index
	 * 0 shows as 1.
	 */
	private void updateAnswer() {
		setTitleVal();
		page.setText(new StringBuilder().append(questionList_index + 1)
				.toString());
		desc.setText(currentQuestion.getTitle());

		if (type == 1) {// 我的错题
			// The correct answer and the user's answer are placed in the test_wrong text, then the
			// first occurrence of each is coloured green and red respectively.
			String text = String.format(context
					.getString(R.string.test_wrong), currentQuestion
					.getAnswer(), currentQuestion.getMyanswer());
			int[] index = { text.indexOf(currentQuestion.getAnswer()),
					text.indexOf(currentQuestion.getMyanswer()), };

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(Color.GREEN), index[0],
					index[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.RED), index[1],
					index[1] + currentQuestion.getMyanswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			answerText.setText(style);
		} else if (type == 2) {// 收藏
			String text = String.format(context
					.getString(R.string.fav_desc), currentQuestion
					.getAnswer());
			int[] index = { text.indexOf(currentQuestion.getAnswer()) };

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(Color.GREEN), index[0],
					index[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			answerText.setText(style);
		}

		fenxiText.setText(currentQuestion.getDescription());
	}

	private void setTitleVal() {
		if (flag == 0) {
			// Joins the three names with "--"; an empty point name still keeps its separator,
			// giving for example "chapter--section--".
			title.setText(new StringBuilder()
					.append(currentQuestion.getZhangname()).append("--")
					.append(currentQuestion.getJiename()).append("--")
					.append(TextUtils.isEmpty(currentQuestion.getKaodianname()) ? ""
							: currentQuestion.getKaodianname()).toString());
		} else {
			title.setText(currentQuestion.getZhangname());
		}
	}

	private void showAnswerLayout() {

		answerLayout.setVisibility(View.VISIBLE);

	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, WeakQuestionShowActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict. Because onDown returns false, the down event is not
		// consumed here, so the ScrollView's own handling still runs and scrolling keeps working.
		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// The start x minus the end x is positive when the finger moved left. For example, from
		// 400 to 100 gives 300, which is compared with huadong_juli_zuo; a negative difference is
		// compared with huadong_juli_you instead.
		if (e1 != null && e2 != null) {
			if ((e1.getX() - e2.getX()) > Constant.huadong_juli_zuo) {
				LogUtils.d(tag, "向左");
				zuo();

			} else if ((e1.getX() - e2.getX()) < Constant.huadong_juli_you) {
				LogUtils.d(tag, "向右");
				you();
			}
		}
		// The fling is reported as consumed even when neither threshold was crossed.
		return true;
	}

	/**
	 * Builds a new adapter for each question and hands it mGesture as well.
	 * Utils.setListViewHeightBasedOnChildren then sizes the list to its rows, since the list sits
	 * inside the ScrollView.
	 */
	private void loadoption() {
		TestWeakOptionAdapter myAdapter = new TestWeakOptionAdapter(context,
				currentQuestion.getOptions(), currentQuestion, mGesture);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
		Utils.setListViewHeightBasedOnChildren(listView);
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event is forwarded to the detector so flings over the options also turn the
				// page, but false is returned so the list still handles the touch itself.
				mGesture.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public void onLongPress(MotionEvent e) {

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

	/**
	 * Moves to the next question, or, at the last question, moves on to the next weak point.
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
			// The new instance gets the next point's code and flag 0 but no type, so it shows no
			// answer summary; finishing this instance makes the new one replace it.
			index++;
			if (index < weakList.size()) {
				MyWeakBean weak = weakList.get(index);
				Utils.toast(context, getString(R.string.weak_next, weak.getKaodianname()));
				Intent intent = new Intent(context, WeakQuestionShowActivity.class);
				intent.putExtra("code", weak.getSuboutlineid());
				intent.putExtra("flag", 0);
				context.startActivity(intent);
				context.finish();
			} else {
				// index stays past the end of weakList, so every further left fling at the last
				// question repeats this toast.
				Utils.toast(context, R.string.weak_over);
			}
		}
	}

	/**
	 * Moves to the previous question; at the first question it only shows the first toast.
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
			title.setText(currentQuestion.getTitle());
			updateAnswer();

			loadoption();

		} else {
			Utils.toast(context, R.string.first);
		}
	}
}
