/*
 * Shows the questions of one paper one at a time, using the shared static
 * Constant.shijuanQuestionList as the question store and Constant.current_shijuan_index as the
 * position in it. The launch extras "type", "paperid" and "title" pick a background loader that
 * fills the list from the local cache database. Each loader then posts to mHandler, and deal() on
 * the UI thread dismisses the loading dialog and renders the current question. Horizontal flings
 * move the index through zuo() and you(), which re-render the question, while buttons open the
 * card screen, favourite the current question, or confirm and move on to AnswerActivity.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.TestSetOptionAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.PaperDetailTable;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.PaperDetail;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.LogUtils;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestSetActivity extends BaseTestTitleActivity implements
		OnTouchListener, OnGestureListener {
	/**
	 * Values of the "type" extra: 1 makes init() call loadCtTest() and 2 makes it call
	 * loadQbTest(), while 0 runs loadTest() with the answer panel hidden.
	 */
	private static final int TYPE_SET = 1;
	private static final int TYPE_CT = 2;
	private static final int TYPE_QB = 3;
	/**
	 * Holds this activity, so the loader threads and the dialog listener can reach the context and
	 * content resolver.
	 */
	private Activity context = null;
	private String tag = "testSetActivity";
	private ViewFlipper flipper;
	private ScrollView bg = null;
	private TextView title = null;
	private TextView page = null;
	private TextView pageTotal = null;
	private TextView desc = null;
	private LinearLayout questionLayout = null;
	private LinearLayout answerLayout = null;
    private TextView answer = null;
    private TextView fenxi = null;
	private ListView listView;
	private ImageView lx = null;
	private GestureDetector mGesture = null;

	/**
	 * Stays null until deal() runs after loading, which is why sc() has to check it before use.
	 */
	private QuestionBean currentQuestion = null;

	private String papertitle;
	private int pid;
	/**
	 * Read once in init(); setTitleVal() shows the correct answer, the user's answer and the
	 * explanation only when this is above 0.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		context = this;
		init();

	}

	/**
	 * Binds the views, sends all touches on the scroll area to the gesture detector, then starts
	 * one loader based on the launch extras.
	 */
	private void init() {
		mGesture = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		bg = (ScrollView) findViewById(R.id.test);
        bg.setOnTouchListener(this);
        bg.setLongClickable(true);
		title = (TextView) findViewById(R.id.test_title);
		page = (TextView) findViewById(R.id.test_page);
		pageTotal = (TextView) findViewById(R.id.test_page_total);
		desc = (TextView) findViewById(R.id.test_desc);

		questionLayout = (LinearLayout) findViewById(R.id.test_question_layout);
		answerLayout = (LinearLayout) findViewById(R.id.test_answer_layout);
        answer = (TextView) findViewById(R.id.test_answer);
        fenxi = (TextView) findViewById(R.id.test_fenxi);
		// A missing extra falls back to 0, so an intent without extras, such as the one from
		// launch(), runs the type 0 path with paper id 0.
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		papertitle = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);
		// Type 0 hides the answer panel; types 1 and 2 show it and hide the card, submit and
		// favourite controls.
		if (type == 0) {
			answerLayout.setVisibility(View.GONE);
			// A fresh list is installed before the loader thread starts, so that thread appends to
			// an empty list and not to one left by an earlier screen.
			Constant.shijuanQuestionList = new ArrayList<QuestionBean>();
			setDialog(R.string.loading);
			loadTest();
			// The index is reset after the thread starts, but deal() only reads it from a handler
			// message that runs after init() has returned on the UI thread, so deal() always sees
			// 0.
			Constant.current_shijuan_index = 0;
		} else if (type == TYPE_SET) {
			answerLayout.setVisibility(View.VISIBLE);
			hideDtk();
			hideJj();
			hideSc();
			Constant.shijuanQuestionList = new ArrayList<QuestionBean>();
			setDialog(R.string.loading);
			loadCtTest();
			Constant.current_shijuan_index = 0;
		} else if (type == TYPE_CT) {
			answerLayout.setVisibility(View.VISIBLE);
			hideDtk();
			hideJj();
			hideSc();
			Constant.shijuanQuestionList = new ArrayList<QuestionBean>();
			setDialog(R.string.loading);
			loadQbTest();
			Constant.current_shijuan_index = 0;
		}
	}

	/**
	 * Loads every question of paper pid on a worker thread and then sends message 1 so the handler
	 * renders the first question.
	 */
	private void loadTest() {
		new Thread() {
			public void run() {
				SQLiteDatabase database = CacheDatabase.getInstance(context)
						.getReadableDatabase();
				// The left joins attach chapter, section and point names plus option rows, so one
				// question produces one result row per option.
				StringBuffer sb = new StringBuffer();
				sb.append("select ")
						.append("a.*, ")
						.append("b.name zhangname, ")
						.append("c.name jiename, ")
						.append("d.point, ")
						.append("d.name kaodianname, ")
						.append("e.id optionid, ")
						.append("e.indexchar, ")
						.append("e.title optiontitle ")
						.append(" from moni_question_table a ")
						.append("left join chapter_table b on a.chapterid = b.code ")
						.append("\tleft join chapter_table c on a.outlineid = c.code")
						.append("\tleft join chapter_table d on a.suboutlineid = d.code")
						.append("\tleft join moni_option_table e on a.id = e.questionid ")
						.append(" where a.paperid = ? ");
				String sql = sb.toString();
				String selection = sql;
				String[] selectionArgs = { pid + "" };
				// The paper id is passed as a bound argument, not spliced into the SQL text.
				Cursor cursor = database.rawQuery(selection, selectionArgs);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor
								.getColumnIndex("id"));
						int paperid = cursor
								.getInt(cursor
										.getColumnIndex("paperid"));
						String title = cursor
								.getString(cursor
										.getColumnIndex("title"));

						String description = cursor
								.getString(cursor
										.getColumnIndex("description"));
						String texttitle = cursor
								.getString(cursor
										.getColumnIndex("texttitle"));
						String chapterid = cursor
								.getString(cursor
										.getColumnIndex("chapterid"));
						String outlineid = cursor
								.getString(cursor
										.getColumnIndex("outlineid"));
						String suboutlineid = cursor
								.getString(cursor
										.getColumnIndex("suboutlineid"));
						String answer = cursor
								.getString(cursor
										.getColumnIndex("answer"));
						String zhangname = cursor.getString(cursor
								.getColumnIndex("zhangname"));
						String jiename = cursor.getString(cursor
								.getColumnIndex("jiename"));
						String kaodianname = cursor.getString(cursor
								.getColumnIndex("kaodianname"));
						String point = cursor.getString(cursor
								.getColumnIndex("point"));

						// Each row builds a new question bean and hands it to DbUtils.addQuestion
						// together with that row's option.
						QuestionBean questionBean = new QuestionBean();
						questionBean.setId(id);
						questionBean.setPaperid(paperid);
						questionBean.setTexttitle(texttitle);
						questionBean.setTitle(title);
						questionBean.setDescription(description);
						questionBean.setOutlineid(outlineid);
						questionBean.setSuboutlineid(suboutlineid);
						questionBean.setAnswer(answer);
						questionBean.setChapterid(chapterid);
						questionBean.setZhangname(zhangname);
						questionBean.setJiename(jiename);
						questionBean.setKaodianname(kaodianname);
						questionBean.setPoint(point);

						int optionid = cursor.getInt(cursor
								.getColumnIndex("optionid"));
						String optionchar = cursor
								.getString(cursor
										.getColumnIndex("indexchar"));
						String optiontitle = cursor
								.getString(cursor
										.getColumnIndex("optiontitle"));
						OptionBean option = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(optionchar);
						option.setTitle(optiontitle);
						DbUtils.addQuestion(Constant.shijuanQuestionList,
								questionBean, option);
					}
					cursor.close();
				}
				// Message 1 is sent even when the cursor is null, so the loading dialog is still
				// dismissed.
				mHandler.sendEmptyMessage(1);

			}
		}.start();
	}
	/**
	 * Loads only the questions whose saved result is 0 in the newest saved attempt of this paper,
	 * flags each with 1 and attaches the saved answers, then sends message 2.
	 */
	private void loadCtTest() {
		new Thread() {
			public void run() {
				String result="";
				List<Map<String, Object>> results = new ArrayList<Map<String,Object>>();
				Gson gson = new Gson();
				// pid and the paper type are concatenated into the selection, not passed as
				// arguments, because selection args are null here.
				String where = "paperid = "+pid+" and type = "+Constant.paper_type_moni;
				String orderBy = "dateline desc";
				// Rows are ordered by dateline descending, and the loop breaks after its first
				// row, so only the most recent saved record is read.
				Cursor cursor = context.getContentResolver().query(PaperDetailTable.CONTENT_URI, null, where, null, orderBy);
				if (cursor != null) {
					PaperDetail paperDetail = new PaperDetail();
					while (cursor.moveToNext()) {
						int wrongnum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
						int totalnum = cursor.getInt(cursor.getColumnIndex("totalnum"));
						int rightnum = cursor.getInt(cursor.getColumnIndex("rightnum"));
						String answers_String = cursor.getString(cursor.getColumnIndex("answers"));
						paperDetail.setWrongnum(wrongnum);
						paperDetail.setTotalnum(totalnum);
						paperDetail.setRightnum(rightnum);
						paperDetail.setAnswers(answers_String);
						break;
					}
					cursor.close();
					// With no record, or an empty answers string, results stays an empty list and
					// result stays empty, so no questions load and message 2 still goes out.
					if (!TextUtils.isEmpty(paperDetail.getAnswers())) {
						// Gson parses into plain maps with numbers as Double, which is why
						// "result" and "id" are cast to Double and then narrowed to int.
						results = gson.fromJson(
								paperDetail.getAnswers(), List.class);
						int tcount = 0;
						// collect the ids of wrongly answered questions as "(id ,id ...)"
						for (Map<String, Object> map : results) {
							double wrongnum = (Double) map.get("result");
							double id = (Double) map.get("id");
							if ((int) wrongnum == 0) {
								if (tcount == 0)
									result += "(" + (int) id;
								else
									result += " ," + (int) id;
								tcount++;
							}
						}
						// Example: entries with ids 12, 15 and 20 whose result is 0 give "(12 ,15
						// ,20)", which is spliced straight into the IN clause of the query below.
						// With no wrong entry, result stays empty and nothing is queried.
						if (tcount > 0) {
							result = result + ")";
						}
					}
				}
				
				if (!TextUtils.isEmpty(result)) {
					SQLiteDatabase database = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					StringBuffer sb = new StringBuffer();
					sb.append("select ")
							.append("a.*, ")
							.append("b.name zhangname, ")
							.append("c.name jiename, ")
							.append("d.point, ")
							.append("d.name kaodianname, ")
							.append("e.id optionid, ")
							.append("e.indexchar, ")
							.append("e.title optiontitle ")
							.append(" from moni_question_table a ")
							.append("left join chapter_table b on a.chapterid = b.code ")
							.append("\tleft join chapter_table c on a.outlineid = c.code")
							.append("\tleft join chapter_table d on a.suboutlineid = d.code")
							.append("\tleft join moni_option_table e on a.id = e.questionid ")
							.append(" where a.id in " + result);
					String sql = sb.toString();
					String selection = sql;
					Cursor cursor2 = database.rawQuery(selection, null);
					if (cursor2 != null) {
						while (cursor2.moveToNext()) {
							int id = cursor2.getInt(cursor2
									.getColumnIndex("id"));
							int paperid = cursor2
									.getInt(cursor2
											.getColumnIndex("paperid"));
							String title = cursor2
									.getString(cursor2
											.getColumnIndex("title"));

							String description = cursor2
									.getString(cursor2
											.getColumnIndex("description"));
							String texttitle = cursor2
									.getString(cursor2
											.getColumnIndex("texttitle"));
							String chapterid = cursor2
									.getString(cursor2
											.getColumnIndex("chapterid"));
							String outlineid = cursor2
									.getString(cursor2
											.getColumnIndex("outlineid"));
							String suboutlineid = cursor2
									.getString(cursor2
											.getColumnIndex("suboutlineid"));
							String answer = cursor2
									.getString(cursor2
											.getColumnIndex("answer"));
							String zhangname = cursor2.getString(cursor2
									.getColumnIndex("zhangname"));
							String jiename = cursor2.getString(cursor2
									.getColumnIndex("jiename"));
							String kaodianname = cursor2.getString(cursor2
									.getColumnIndex("kaodianname"));
							String point = cursor2.getString(cursor2
									.getColumnIndex("point"));

							QuestionBean questionBean = new QuestionBean();
							questionBean.setId(id);
							questionBean.setPaperid(paperid);
							questionBean.setTexttitle(texttitle);
							questionBean.setTitle(title);
							questionBean.setDescription(description);
							questionBean.setOutlineid(outlineid);
							questionBean.setSuboutlineid(suboutlineid);
							questionBean.setAnswer(answer);
							questionBean.setChapterid(chapterid);
							questionBean.setZhangname(zhangname);
							questionBean.setJiename(jiename);
							questionBean.setKaodianname(kaodianname);
							questionBean.setPoint(point);
							// Flag 1 is set on each question loaded by this path and by
							// loadQbTest(), but not by loadTest().
							questionBean.setFlag(1);
							
							int optionid = cursor2.getInt(cursor2
									.getColumnIndex("optionid"));
							String optionchar = cursor2
									.getString(cursor2
											.getColumnIndex("indexchar"));
							String optiontitle = cursor2
									.getString(cursor2
											.getColumnIndex("optiontitle"));
							OptionBean option = new OptionBean();
							option.setId(optionid);
							option.setIndexchar(optionchar);
							option.setTitle(optiontitle);
							DbUtils.addQuestion(Constant.shijuanQuestionList,
									questionBean, option);
						}
						cursor2.close();
					}
				}
				
				// Copies each saved "myanswer" onto the question with the same id; the inner loop
				// stops at the first matching entry, and a question with no entry keeps its
				// existing value.
				if (!Utils.isEmpty(Constant.shijuanQuestionList)) {
					for (QuestionBean questionBean : Constant.shijuanQuestionList) {
						for (Map<String, Object> map : results) {
							double id = (Double) map.get("id");
							String myanswer = (String) map.get("myanswer");
							if ((int) id == questionBean.getId()) {
								questionBean.setMyanswer(myanswer);
								break;
							}
						}
					}
				}

				// Message 2 is sent even when nothing loaded; deal() then only dismisses the
				// dialog.
				mHandler.sendEmptyMessage(2);

			}
		}.start();

	}

	/**
	 * Loads every question of paper pid, like loadTest(), but also flags each one and overlays the
	 * answers from the newest saved record, then sends message 2.
	 */
	private void loadQbTest() {
		new Thread() {
			public void run() {
				List<Map<String, Object>> results = new ArrayList<Map<String,Object>>();
				Gson gson = new Gson();
				String where = "paperid = "+pid+" and type = "+Constant.paper_type_moni;
				String orderBy = "dateline desc";
				Cursor cursor = context.getContentResolver().query(PaperDetailTable.CONTENT_URI, null, where, null, orderBy);
				if (cursor != null) {
					PaperDetail paperDetail = new PaperDetail();
					while (cursor.moveToNext()) {
						int wrongnum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
						int totalnum = cursor.getInt(cursor.getColumnIndex("totalnum"));
						int rightnum = cursor.getInt(cursor.getColumnIndex("rightnum"));
						String answers_String = cursor.getString(cursor.getColumnIndex("answers"));
						paperDetail.setWrongnum(wrongnum);
						paperDetail.setTotalnum(totalnum);
						paperDetail.setRightnum(rightnum);
						paperDetail.setAnswers(answers_String);
						break;
					}
					cursor.close();
				
					// With no saved record, results stays empty, so every question loads without a
					// user answer and setTitleVal() shows the not-done text.
					if (!TextUtils.isEmpty(paperDetail.getAnswers())) {
						results = gson.fromJson(
								paperDetail.getAnswers(), List.class);
					}
				}
				SQLiteDatabase database = CacheDatabase.getInstance(context)
						.getReadableDatabase();
				StringBuffer sb = new StringBuffer();
				sb.append("select ")
						.append("a.*, ")
						.append("b.name zhangname, ")
						.append("c.name jiename, ")
						.append("d.point, ")
						.append("d.name kaodianname, ")
						.append("e.id optionid, ")
						.append("e.indexchar, ")
						.append("e.title optiontitle ")
						.append(" from moni_question_table a ")
						.append("left join chapter_table b on a.chapterid = b.code ")
						.append("\tleft join chapter_table c on a.outlineid = c.code")
						.append("\tleft join chapter_table d on a.suboutlineid = d.code")
						.append("\tleft join moni_option_table e on a.id = e.questionid ")
						.append(" where a.paperid = ? ");
				String sql = sb.toString();
				String selection = sql;
				String[] selectionArgs = { pid + "" };
				Cursor cursor2 = database.rawQuery(selection, selectionArgs);
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						int id = cursor2.getInt(cursor2
								.getColumnIndex("id"));
						int paperid = cursor2
								.getInt(cursor2
										.getColumnIndex("paperid"));
						String title = cursor2
								.getString(cursor2
										.getColumnIndex("title"));

						String description = cursor2
								.getString(cursor2
										.getColumnIndex("description"));
						String texttitle = cursor2
								.getString(cursor2
										.getColumnIndex("texttitle"));
						String chapterid = cursor2
								.getString(cursor2
										.getColumnIndex("chapterid"));
						String outlineid = cursor2
								.getString(cursor2
										.getColumnIndex("outlineid"));
						String suboutlineid = cursor2
								.getString(cursor2
										.getColumnIndex("suboutlineid"));
						String answer = cursor2
								.getString(cursor2
										.getColumnIndex("answer"));
						String zhangname = cursor2.getString(cursor2
								.getColumnIndex("zhangname"));
						String jiename = cursor2.getString(cursor2
								.getColumnIndex("jiename"));
						String kaodianname = cursor2.getString(cursor2
								.getColumnIndex("kaodianname"));
						String point = cursor2.getString(cursor2
								.getColumnIndex("point"));

						QuestionBean questionBean = new QuestionBean();
						questionBean.setId(id);
						questionBean.setPaperid(paperid);
						questionBean.setTexttitle(texttitle);
						questionBean.setTitle(title);
						questionBean.setDescription(description);
						questionBean.setOutlineid(outlineid);
						questionBean.setSuboutlineid(suboutlineid);
						questionBean.setAnswer(answer);
						questionBean.setChapterid(chapterid);
						questionBean.setZhangname(zhangname);
						questionBean.setJiename(jiename);
						questionBean.setKaodianname(kaodianname);
						questionBean.setPoint(point);
						questionBean.setFlag(1);
						
						int optionid = cursor2.getInt(cursor2
								.getColumnIndex("optionid"));
						String optionchar = cursor2
								.getString(cursor2
										.getColumnIndex("indexchar"));
						String optiontitle = cursor2
								.getString(cursor2
										.getColumnIndex("optiontitle"));
						OptionBean option = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(optionchar);
						option.setTitle(optiontitle);
						DbUtils.addQuestion(Constant.shijuanQuestionList,
								questionBean, option);
					}
					cursor2.close();
				}
				// The same id matching as in loadCtTest(): for each question, the first saved
				// entry with that id supplies myanswer.
				if (!Utils.isEmpty(Constant.shijuanQuestionList)) {
					for (QuestionBean questionBean : Constant.shijuanQuestionList) {
						for (Map<String, Object> map : results) {
							double id = (Double) map.get("id");
							String myanswer = (String) map.get("myanswer");
							if ((int) id == questionBean.getId()) {
								questionBean.setMyanswer(myanswer);
								break;
							}
						}
					}
				}
				mHandler.sendEmptyMessage(2);

			}
		}.start();

	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zjtbfx:
                ZhangjieActivity.launch(context);
                break;
            case R.id.test_dtk:
                Intent intent = new Intent(context, CardActivity.class);
                intent.putExtra("title", papertitle);
                intent.putExtra("paperid", pid);
                context.startActivity(intent);
                break;
            case R.id.test_sc:
                sc();
                break;
            case R.id.test_jj:
                jj();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the questions that have no answer yet, asks for confirmation, and on yes opens
     * AnswerActivity for this paper and calls Utils.finishAll(2).
     */
    private void jj() {
        int total = 0;
        // Null and empty answers both count as unanswered through TextUtils.isEmpty.
        for (int i = 0; i < Constant.shijuanQuestionList.size(); i++) {
            if (TextUtils.isEmpty(Constant.shijuanQuestionList.get(i).getMyanswer())) {
                total++;
            }
        }

        String s = null;
        // For example, 3 unanswered questions select whether_jj2 formatted with 3; with none
        // unanswered, the plain whether_jj message is used.
        if (total > 0) {
            s = getString(R.string.whether_jj2, total);
        } else {
            s = getString(R.string.whether_jj);
        }

        AlertDialog.Builder build = new AlertDialog.Builder(this).setTitle(R.string.inform).setMessage(s);
        build.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AnswerActivity.class);
                intent.putExtra("title", papertitle);
                intent.putExtra("paperid", pid);
                context.startActivity(intent);
                Utils.finishAll(2);
            }
        }).setNegativeButton(R.string.no, null).create().show();
    }

    /**
     * Stores the current question as a favourite, using the paper id and title as the chapter
     * fields.
     */
    private void sc() {
        MyQuestionBean myQuestionBean = new MyQuestionBean();
        myQuestionBean.setChapterid(pid + "");
        myQuestionBean.setChaptername(papertitle);
        // Returns before any database work when nothing has been rendered yet, for example while
        // loading is still running.
        if (currentQuestion == null) {
            return;
        }
        myQuestionBean.setQuestionid(currentQuestion.getId() + "");
        myQuestionBean.setType(Constant.fav_flag);
        myQuestionBean.setFlag(Constant.download_type_moni);
        // A true result shows fav_error and a false result shows fav_success.
        boolean r = DbUtils.asyncFavMyQuestionTable(context, myQuestionBean);
        if (r) {
            Utils.toast(context, R.string.fav_error);
        } else {
            Utils.toast(context, R.string.fav_success);

        }
    }

    private void showAnswerLayout() {
		answerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts this screen with no extras, so init() takes the type 0 path for paper id 0 with a
	 * null title.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, TestSetActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Decides direction by the horizontal distance from the first event to the last, measured as
	 * start x minus end x.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			// A finger moving from x=400 to x=100 gives 300; zuo() runs when that exceeds
			// Constant.huadong_juli_zuo.
			if ((e1.getX() - e2.getX()) > Constant.huadong_juli_zuo) {
				LogUtils.d(tag, "向左");
				zuo();
			} else if ((e1.getX() - e2.getX()) < Constant.huadong_juli_you) {
				LogUtils.d(tag, "向右");
				you();
			}
		}
		// Returns true whether or not a page change happened.
		return true;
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
	 * Runs on the UI thread after any loader finishes; it closes the loading dialog and, if
	 * anything loaded, renders the question at the current index, which is 0 after init().
	 */
	private void deal() {
		dismissDialog();
		// An empty list leaves the question views blank and currentQuestion null.
		if (!Utils.isEmpty(Constant.shijuanQuestionList)) {
			currentQuestion = Constant.shijuanQuestionList
					.get(Constant.current_shijuan_index);
			setTitleVal();
			// The index is 0-based and the page label is 1-based, so index 0 shows page "1" out of
			// the list size.
			page.setText(("" + (Constant.current_shijuan_index + 1)));
			pageTotal.setText("" + Constant.shijuanQuestionList.size());
			desc.setText(currentQuestion.getTitle());
			loadoption();
		}
	}
	
	/**
	 * Copies the answer of q onto the list entry with the same id, stopping at the first match; an
	 * id that is not in the list changes nothing.
	 */
	public void updateQuestionList(QuestionBean q) {
		for (QuestionBean questionBean : Constant.shijuanQuestionList) {
			if (q.getId() == questionBean.getId()) {
				questionBean.setMyanswer(q.getMyanswer());
				break;
			}
		}
	}

	/**
	 * Sets the header to chapter--section--point, with an empty point name shown as nothing, and
	 * for types above 0 fills the answer panel.
	 */
	private void setTitleVal() {
		title.setText(currentQuestion.getZhangname()
				+ "--"
				+ currentQuestion.getJiename()
				+ "--"
				+ (TextUtils.isEmpty(currentQuestion.getKaodianname()) ? ""
						: currentQuestion.getKaodianname()));
		// A matching answer is shown in green; an empty user answer shows no_done; otherwise the
		// correct answer is green and the user's answer is red.
		if (type > 0) {
			if (currentQuestion.getAnswer().equals(
					currentQuestion.getMyanswer())) {
				String _a = context.getString(R.string.test_right);
				_a = String.format(_a, currentQuestion.getAnswer());
				int[] colors = new int[1];
				// Each span starts at the first occurrence of the answer text in the formatted
				// string; for example, "B" found at 4 colours positions 4 to 5.
				colors[0] = _a.indexOf(currentQuestion.getAnswer());

				SpannableStringBuilder span = new SpannableStringBuilder(_a);
				span.setSpan(new ForegroundColorSpan(Color.GREEN), colors[0],
						colors[0] + currentQuestion.getAnswer().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				answer.setText(span);
			} else {
				if (TextUtils.isEmpty(currentQuestion.getMyanswer())) {
					answer.setText(R.string.no_done);
				} else {
					String _a = context.getString(R.string.test_wrong);
					_a = String.format(_a, currentQuestion.getAnswer(),
							currentQuestion.getMyanswer());
					// Both positions are searched in the same formatted string, and each span is
					// as long as its own answer text.
					int[] colors = new int[2];
					colors[0] = _a.indexOf(currentQuestion.getAnswer());
					colors[1] = _a.indexOf(currentQuestion.getMyanswer());
					SpannableStringBuilder span = new SpannableStringBuilder(_a);
					span.setSpan(new ForegroundColorSpan(Color.GREEN),
							colors[0],
							colors[0] + currentQuestion.getAnswer().length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					span.setSpan(new ForegroundColorSpan(Color.RED), colors[1],
							colors[1] + currentQuestion.getMyanswer().length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					answer.setText(span);
				}
			}
			fenxi.setText(currentQuestion.getDescription());
		}
	}

	/**
	 * Builds a new option adapter for currentQuestion on every render, passing the gesture
	 * detector so touches on rows can also drive paging.
	 */
	private void loadoption() {
		TestSetOptionAdapter myAdapter = new TestSetOptionAdapter(context,
				currentQuestion.getOptions(), currentQuestion, mGesture,
				papertitle, pid);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
		Utils.setListViewHeightBasedOnChildren(listView);
		// Touches on the list are copied to the gesture detector, so a swipe over the options
		// still pages.
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGesture.onTouchEvent(event);
				// Returning false lets the ListView go on handling the same touch itself.
				return false;
			}
		});
	}

	/**
	 * Moves to the next question if there is one; otherwise it shows the end toast.
	 */
	private void zuo() {
		// With 10 questions, index 9 reaches the limit of 9 and stops; with an empty list the
		// limit is -1, so get() is never reached.
		if (Constant.current_shijuan_index >= Constant.shijuanQuestionList
				.size() - 1) {
			Utils.toast(context, R.string.end);
		} else {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			// The index changes after showNext(), and all views are refilled from the new
			// currentQuestion; the total count stays the same, so it is not rewritten.
			Constant.current_shijuan_index++;

			currentQuestion = Constant.shijuanQuestionList
					.get(Constant.current_shijuan_index);
			setTitleVal();
			page.setText(("" + (Constant.current_shijuan_index + 1)));
			desc.setText(currentQuestion.getTitle());
			loadoption();
		}
	}

	/**
	 * Moves back one question, or shows the first toast at index 0; it is the mirror of zuo(),
	 * with the right-side animations and showPrevious().
	 */
	private void you() {
		if (Constant.current_shijuan_index <= 0) {
			Utils.toast(context, R.string.first);
		} else {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			Constant.current_shijuan_index--;

			currentQuestion = Constant.shijuanQuestionList
					.get(Constant.current_shijuan_index);
			setTitleVal();
			page.setText(("" + (Constant.current_shijuan_index + 1)));
			desc.setText(currentQuestion.getTitle());
			loadoption();
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there even though the loaders post from worker threads; messages 1 and 2 both end in deal().
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				deal();
				break;
			case 2:
				deal();
				break;
			default:
				break;
			}

		};
	};

}
