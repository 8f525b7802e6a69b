/*
 * Shows a paper's questions one per page in three modes, chosen by the "type" intent extra: 0 lets
 * the user answer and restores saved progress, 1 shows only the questions the newest record got
 * wrong, and 2 shows every question with that record's answers. A background thread fills the
 * static Constant.shijuanQuestionList and sets Constant.current_shijuan_index, then posts to
 * mHandler so that deal draws the first page on the UI thread. Flings move that shared index and
 * redraw through setTitleVal and loadoption. Leaving answering mode writes the answers as JSON to
 * the chapter paper table, and handing in needs every question answered.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.TestEvalOptionAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.ChapterPaperTable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 试卷作答/错题/全部题目解析
 * @ClassName: TestEvalActivity 
 *
 */
public class TestEvalActivity extends BaseTestTitleActivity implements View.OnTouchListener, GestureDetector.OnGestureListener{
	/**
	 * Holds this activity so the loader threads and dialog callbacks can run queries, start
	 * activities and finish it.
	 */
	private Activity context = null;
	private String tag = "testEvalActivity";
	/**
	 * The scroll view passes its touches to mGesture, so a fling anywhere on the page can change
	 * the question.
	 */
	private ScrollView bg = null;
	private TextView title = null, page = null, pageTotal = null, desc = null;
	private LinearLayout questionLayout = null;
	private LinearLayout answerLayout = null;
	private TextView answer = null, fenxi = null, kaodianfenxi = null;
	private ImageView lx = null;
	private ViewFlipper flipper;
	private GestureDetector mGesture = null;
	private QuestionBean currentQuestion = null;
	private ListView listView;
	/**
	 * type is the mode: 0 answering, TYPE_EVAL (1) wrong questions only, TYPE_CT (2) all
	 * questions; any other value loads nothing. flag is the paper kind, which goes to the detail
	 * query, the adapter, CardActivity and the choice of report screen.
	 */
	private int type, flag;
	private String papertitle;
	private int pid;
	private static final int TYPE_EVAL = 1;
	private static final int TYPE_CT = 2;
	/**
	 * Set only when loadTest finds saved answers, so that deal shows the resume toast.
	 */
	private boolean isJixu = false;
	/**
	 * Reads the saved-progress JSON in loadTest and writes it in fh.
	 */
	private Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		context = this;
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		// This activity is the listener, so flings detected here come back to onFling.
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
		kaodianfenxi = (TextView) findViewById(R.id.test_kaodianfenxi);
		// Missing int extras default to 0, so a bare launch() opens answering mode for paper id 0.
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		flag = intent.getIntExtra("flag", 0);
		papertitle = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);
		// Each branch swaps in a new empty shared list before its loader thread fills it, and
		// resets the shared index to 0. In answering mode loadTest may later set the index to the
		// saved position.
		if (type == 0) {
			answerLayout.setVisibility(View.GONE);
			Constant.shijuanQuestionList = new ArrayList<QuestionBean>();
			setDialog(R.string.loading);
			loadTest();
			Constant.current_shijuan_index = 0;
		} else if (type == TYPE_EVAL) {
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
	 * 加载试卷题目，并恢复上次保存的作答进度
	 */
	private void loadTest() {
		// Runs off the UI thread. Views are touched only after mHandler gets the message at the
		// end.
		new Thread() {
			public void run() {
				// Left joins attach chapter, section and point names, one option and the stem to
				// each question. A question with four options comes back as four rows with the
				// same question fields, and each row goes to DbUtils.addQuestion with its own
				// option.
				String sql = "select a.*, b.name zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle, f.content stemcontent " +
						"  from chapter_question_table a left join chapter_table b on a.chapterid = b.code " +
						"	left join chapter_table c on a.outlineid = c.code" +
						"	left join chapter_table d on a.suboutlineid = d.code" +
						"	left join chapter_option_table e on a.id = e.questionid " +
						"	left join chapter_stem_table f on a.stemid = f.id  where a.paperid = ? ";
				// pid is bound as a query argument, not joined into the SQL.
				Cursor cursor = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{pid + ""});
				
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						int paperid = cursor.getInt(cursor.getColumnIndex("paperid"));
						String title = cursor.getString(cursor.getColumnIndex("title"));
						String description = cursor.getString(cursor.getColumnIndex("description"));
						String texttitle = cursor.getString(cursor.getColumnIndex("texttitle"));
						String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
						String outlineid = cursor.getString(cursor.getColumnIndex("outlineid"));
						String suboutlineid = cursor.getString(cursor.getColumnIndex("suboutlineid"));
						String answer = cursor.getString(cursor.getColumnIndex("answer"));
						
						String zhangname = cursor.getString(cursor.getColumnIndex("zhangname"));
						String jiename = cursor.getString(cursor.getColumnIndex("jiename"));
						String kaodianname = cursor.getString(cursor.getColumnIndex("kaodianname"));
						String point = cursor.getString(cursor.getColumnIndex("point"));
						String stemcontent = cursor.getString(cursor.getColumnIndex("stemcontent"));
						QuestionBean question = new QuestionBean();
						question.setId(id);
						question.setPaperid(paperid);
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
						question.setStemcontent(stemcontent);
						int optionid = cursor.getInt(cursor.getColumnIndex("optionid"));
						String indexchar = cursor.getString(cursor.getColumnIndex("indexchar"));
						String optiontitle = cursor.getString(cursor.getColumnIndex("optiontitle"));
						
						OptionBean option = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(indexchar);
						option.setTitle(optiontitle);
						
						DbUtils.addQuestion(Constant.shijuanQuestionList, question, option);
					}
					cursor.close();
				}
				
				// Reads the saved progress for this paper. If several rows match, the loop keeps
				// the answers of the last one.
				String sql2 = "select * from chapter_paper_table where paperid = ? and flag = 0";
				Cursor cursor2 = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery(sql2, new String[]{pid + ""});
				String answers = null;
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						answers = cursor2.getString(cursor2.getColumnIndex("answers"));
					}
					cursor2.close();
					if (!TextUtils.isEmpty(answers)) {
						isJixu = true;
						// Gson parses untyped JSON numbers as Double, which is why the id is cast
						// to double and then to int below. For example,
						// {"current":"3","answers":[{"id":12,"myanswer":"B"}]} gives id 12.0 and
						// index 3; fh stores current as a string, hence stringToInt.
						Map<String, Object> map = gson.fromJson(answers, Map.class);
						if (map != null) {
							@SuppressWarnings("unchecked")
							List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("answers");
							if (!Utils.isEmpty(list)) {
								Constant.current_shijuan_index = Utils.stringToInt(map.get("current") + "");
								// For each loaded question, finds the first saved entry with its
								// id. Questions with no saved entry keep a null answer.
								for (int j=0; j<Constant.shijuanQuestionList.size(); j++) {
									QuestionBean q = Constant.shijuanQuestionList.get(j);
									int id = q.getId();
									for (int i=0; i<list.size(); i++) {
										Map<String, Object> m = list.get(i);
										double mid = (double) m.get("id");
										if (id == ((int) mid)) {
											String myanswer = m.get("myanswer") + "";
											// The answer is built with + "", so a missing or
											// JSON-null value becomes the text "null" and is
											// skipped.
											if (!TextUtils.isEmpty(myanswer) && !myanswer.equals("null")) {
												q.setMyanswer(myanswer);
											}
											break;
										}
									}
								}
							}
						}
					}
				}
				// What 1 sends mHandler to deal.
				mHandler.sendEmptyMessage(1);
			};
		}.start();
	}
	/**
	 * 只加载最近一次评估中答错的题目
	 */
	private void loadCtTest() {
		// Shows the loading dialog prepared in init.
		showDialog();
		new Thread() {
			public void run() {
				String in = "";
				List<QuestionBean> questionList = new ArrayList<QuestionBean>();
				// pid and flag (the paper's type, pg or ys) are ints, so building the selection by
				// joining strings only ever adds digits.
				String selection = "paperid = " + pid + " and type = " + flag;
				// Newest first, and the loop breaks after one row, so only the latest record is
				// used.
				String order = "dateline desc";
				Cursor cursor = context.getContentResolver().query(PaperDetailTable.CONTENT_URI, null, selection, null, order);
				if (cursor != null) {
					PaperDetail detail = new PaperDetail();
					while (cursor.moveToNext()) {
						int wrongnum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
						int totalnum = cursor.getInt(cursor.getColumnIndex("totalnum"));
						int rightnum = cursor.getInt(cursor.getColumnIndex("rightnum"));
						String answers = cursor.getString(cursor.getColumnIndex("answers"));
						detail.setWrongnum(wrongnum);
						detail.setTotalnum(totalnum);
						detail.setRightnum(rightnum);
						detail.setAnswers(answers);
						break;
					}
					cursor.close();
					if (!TextUtils.isEmpty(detail.getAnswers())) {
						// The record stores answers as tokens split by answer_token_split, and
						// each token holds an id and an answer split by answer_question_split. A
						// token for question 12 with answer B becomes a stub with id 12 and
						// myanswer B. Tokens that do not split into exactly two parts are dropped.
						StringTokenizer st = new StringTokenizer(detail.getAnswers(), Constant.answer_token_split);
						String[] ans;
						while(st.hasMoreTokens()) {
							ans = st.nextToken().split(Constant.answer_question_split);
							if (ans != null && ans.length == 2) {
								QuestionBean question = new QuestionBean();
								question.setId(Utils.stringToInt(ans[0]));
								question.setMyanswer(ans[1]);
								questionList.add(question);
							}
						}
					}
				}
				String sql = "select a.*, b.name zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle, f.content stemcontent " +
						"  from chapter_question_table a left join chapter_table b on a.chapterid = b.code " +
						"	left join chapter_table c on a.outlineid = c.code" +
						"	left join chapter_table d on a.suboutlineid = d.code" +
						"	left join chapter_option_table e on a.id = e.questionid " +
						"	left join chapter_stem_table f on a.stemid = f.id  where a.paperid = ?" + in;
				Cursor cursor2 = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{pid + ""});
				
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						int id = cursor2.getInt(cursor2.getColumnIndex("id"));
						int paperid = cursor2.getInt(cursor2.getColumnIndex("paperid"));
						String title = cursor2.getString(cursor2.getColumnIndex("title"));
						String description = cursor2.getString(cursor2.getColumnIndex("description"));
						String texttitle = cursor2.getString(cursor2.getColumnIndex("texttitle"));
						String chapterid = cursor2.getString(cursor2.getColumnIndex("chapterid"));
						String outlineid = cursor2.getString(cursor2.getColumnIndex("outlineid"));
						String suboutlineid = cursor2.getString(cursor2.getColumnIndex("suboutlineid"));
						String answer = cursor2.getString(cursor2.getColumnIndex("answer"));
						
						String zhangname = cursor2.getString(cursor2.getColumnIndex("zhangname"));
						String jiename = cursor2.getString(cursor2.getColumnIndex("jiename"));
						String kaodianname = cursor2.getString(cursor2.getColumnIndex("kaodianname"));
						String point = cursor2.getString(cursor2.getColumnIndex("point"));
						String stemcontent = cursor2.getString(cursor2.getColumnIndex("stemcontent"));
						QuestionBean question = new QuestionBean();
						question.setId(id);
						question.setPaperid(paperid);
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
						// Both review loaders mark every question with flag 1; loadTest leaves it
						// unset.
						question.setFlag(1);
						question.setStemcontent(stemcontent);
						int optionid = cursor2.getInt(cursor2.getColumnIndex("optionid"));
						String indexchar = cursor2.getString(cursor2.getColumnIndex("indexchar"));
						String optiontitle = cursor2.getString(cursor2.getColumnIndex("optiontitle"));
						
						OptionBean option = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(indexchar);
						option.setTitle(optiontitle);
						
						// A question starts as wrong. One absent from the record stays wrong with
						// no answer. A recorded answer equal to the key drops the question, and
						// any other recorded answer is attached. With key C: a recorded C skips
						// the row, and a recorded A keeps it with myanswer A.
						boolean isWrong = true;
						for (QuestionBean q : questionList) {
							if (q.getId() != id) {
								continue;
							}
							else {
								if (q.getMyanswer().equals(answer)) {
									isWrong = false;
								} else {
									question.setMyanswer(q.getMyanswer());
								}
								break;
							}
						}
						if (isWrong) {
							DbUtils.addQuestion(Constant.shijuanQuestionList, question, option);
						}
					}
					cursor2.close();
				}
				// What 2 also leads to deal. The review loaders use it and never set isJixu, so no
				// resume toast appears.
				mHandler.sendEmptyMessage(2);
			};
		}.start();
	}
	
	/**
	 * 加载全部题目，并带上最近一次评估的作答
	 */
	private void loadQbTest() {
		// Same as loadCtTest, except no question is filtered out.
		showDialog();
		new Thread() {
			public void run() {
				List<QuestionBean> questionList = new ArrayList<QuestionBean>();
				String selection = "paperid = " + pid + " and type = " + flag;
				String order = "dateline desc";
				Cursor cursor = context.getContentResolver().query(PaperDetailTable.CONTENT_URI, null, selection, null, order);
				if (cursor != null) {
					PaperDetail detail = new PaperDetail();
					while (cursor.moveToNext()) {
						int wrongnum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
						int totalnum = cursor.getInt(cursor.getColumnIndex("totalnum"));
						int rightnum = cursor.getInt(cursor.getColumnIndex("rightnum"));
						String answers = cursor.getString(cursor.getColumnIndex("answers"));
						detail.setWrongnum(wrongnum);
						detail.setTotalnum(totalnum);
						detail.setRightnum(rightnum);
						detail.setAnswers(answers);
						break;
					}
					cursor.close();
					if (!TextUtils.isEmpty(detail.getAnswers())) {
						StringTokenizer st = new StringTokenizer(detail.getAnswers(), Constant.answer_token_split);
						String[] ans;
						while(st.hasMoreTokens()) {
							ans = st.nextToken().split(Constant.answer_question_split);
							if (ans != null && ans.length == 2) {
								QuestionBean question = new QuestionBean();
								question.setId(Utils.stringToInt(ans[0]));
								question.setMyanswer(ans[1]);
								questionList.add(question);
							}
						}
					}
				}
				String sql = "select a.*, b.name zhangname, c.name jiename, d.point, d.name kaodianname, e.id optionid, e.indexchar, e.title optiontitle, f.content stemcontent " +
						"  from chapter_question_table a left join chapter_table b on a.chapterid = b.code " +
						"	left join chapter_table c on a.outlineid = c.code" +
						"	left join chapter_table d on a.suboutlineid = d.code" +
						"	left join chapter_option_table e on a.id = e.questionid " +
						"	left join chapter_stem_table f on a.stemid = f.id  where a.paperid = ? ";
				Cursor cursor2 = CacheDatabase.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{pid + ""});
				
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						int id = cursor2.getInt(cursor2.getColumnIndex("id"));
						int paperid = cursor2.getInt(cursor2.getColumnIndex("paperid"));
						String title = cursor2.getString(cursor2.getColumnIndex("title"));
						String description = cursor2.getString(cursor2.getColumnIndex("description"));
						String texttitle = cursor2.getString(cursor2.getColumnIndex("texttitle"));
						String chapterid = cursor2.getString(cursor2.getColumnIndex("chapterid"));
						String outlineid = cursor2.getString(cursor2.getColumnIndex("outlineid"));
						String suboutlineid = cursor2.getString(cursor2.getColumnIndex("suboutlineid"));
						String answer = cursor2.getString(cursor2.getColumnIndex("answer"));
						
						String zhangname = cursor2.getString(cursor2.getColumnIndex("zhangname"));
						String jiename = cursor2.getString(cursor2.getColumnIndex("jiename"));
						String kaodianname = cursor2.getString(cursor2.getColumnIndex("kaodianname"));
						String point = cursor2.getString(cursor2.getColumnIndex("point"));
						String stemcontent = cursor2.getString(cursor2.getColumnIndex("stemcontent"));
						QuestionBean question = new QuestionBean();
						question.setId(id);
						question.setPaperid(paperid);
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
						question.setFlag(1);
						question.setStemcontent(stemcontent);
						int optionid = cursor2.getInt(cursor2.getColumnIndex("optionid"));
						String indexchar = cursor2.getString(cursor2.getColumnIndex("indexchar"));
						String optiontitle = cursor2.getString(cursor2.getColumnIndex("optiontitle"));
						
						OptionBean option = new OptionBean();
						option.setId(optionid);
						option.setIndexchar(indexchar);
						option.setTitle(optiontitle);
						// Attaches the recorded answer when there is one. Questions the record
						// lacks keep a null answer, and setTitleVal shows them as not done.
						for (QuestionBean q : questionList) {
							if (q.getId() == id) {
								question.setMyanswer(q.getMyanswer());
								break;
							}
						}
						DbUtils.addQuestion(Constant.shijuanQuestionList, question, option);
					}
					cursor2.close();
				}
				mHandler.sendEmptyMessage(2);
			};
		}.start();
	}
	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there even though
	 * the loaders post from their own threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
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
		}
	};
	/**
	 * Closes the loading dialog and shows the question at the shared index. An empty list leaves
	 * the page blank and sets no current question.
	 */
	private void deal() {
		dismissDialog();
		if (isJixu) {
			Utils.toast(context, R.string.jixu);
		}
		if (!Utils.isEmpty(Constant.shijuanQuestionList)) {
			currentQuestion = Constant.shijuanQuestionList.get(Constant.current_shijuan_index);
			setTitleVal();
			pageTotal.setText(Constant.shijuanQuestionList.size() + "");
			loadoption();
		}
	}
	/**
	 * Fills the page for currentQuestion. The shown page is the index plus one, so index 0 shows
	 * page 1.
	 */
	private void setTitleVal() {
		title.setText(papertitle);
		page.setText((Constant.current_shijuan_index+1) + "");
		if (TextUtils.isEmpty(currentQuestion.getStemcontent())) {
			desc.setText(currentQuestion.getTitle());
		} else {
			// The stem goes before the title, and every "|" in the combined text becomes a line
			// break. Stem "X|Y" with title "Q" shows as X, Y, a blank line, then "X|Y" is gone and
			// Q follows.
			String cc = currentQuestion.getStemcontent() + ":\n\n" + currentQuestion.getTitle();
			cc = cc.replace("|", "\n");
			desc.setText(cc);
			
		}
		// Only the review modes fill the answer panel, which init hides in answering mode.
		if (type > 0) {
			if (currentQuestion.getAnswer().equals(currentQuestion.getMyanswer())) {
				String text = String.format(context.getString(R.string.test_right), currentQuestion.getAnswer());
				// The green span starts at the first place the correct answer appears in the
				// formatted message.
				int[] index = {text.indexOf(currentQuestion.getAnswer())};
				SpannableStringBuilder style = new SpannableStringBuilder(text);  
				style.setSpan(new ForegroundColorSpan(Color.GREEN), index[0], index[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				answer.setText(style);
				
			} else if (TextUtils.isEmpty(currentQuestion.getMyanswer())) {
				answer.setText(R.string.no_done);
			} else {
				// Wrong answer: the key is coloured green and the user's answer red, each at its
				// first place in the message.
				String text = String.format(context.getString(R.string.test_wrong), currentQuestion.getAnswer(), currentQuestion.getMyanswer());
				int[] index = {text.indexOf(currentQuestion.getAnswer()), text.indexOf(currentQuestion.getMyanswer())};
				SpannableStringBuilder style = new SpannableStringBuilder(text);  
				style.setSpan(new ForegroundColorSpan(Color.GREEN), index[0], index[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.RED), index[1], index[1] + currentQuestion.getMyanswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				answer.setText(style);
			}
			fenxi.setText(currentQuestion.getDescription());
			kaodianfenxi.setText(currentQuestion.getPoint());
		}
	}
	/**
	 * Clicks on the title-bar controls and the chapter link arrive here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_fh:
			fh();
			break;
		case R.id.test_sc:
			sc();
			break;
		case R.id.test_dtk:
			Intent intent = new Intent(context, CardActivity.class);
			intent.putExtra("title", papertitle);
			intent.putExtra("paperid", pid);
			// CardActivity gets the paper kind (flag) as its "type" extra, not this screen's mode.
			intent.putExtra("type", flag);
			context.startActivity(intent);
			break;
		case R.id.test_jj:
			jj();
			break;
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}
	
	/**
	 * In answering mode it asks whether to save before leaving. The other modes just finish.
	 */
	private void fh() {
		if (type == 0) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.inform)
			.setMessage(R.string.whether_test_fh)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new Thread() {
						public void run() {
							// Only answered questions are saved. The position is stored as a
							// string, and loadTest reads it back with stringToInt.
							List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
							for (int i=0; i<Constant.shijuanQuestionList.size(); i++) {
								QuestionBean question = Constant.shijuanQuestionList.get(i);
								if (!TextUtils.isEmpty(question.getMyanswer())) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", question.getId());
									map.put("myanswer", question.getMyanswer());
									answers.add(map);
								}
							}
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("current", Constant.current_shijuan_index+"");
							map.put("answers", answers);
							ContentResolver cr = context.getContentResolver();
							ContentValues values = new ContentValues();
							values.put("answers", gson.toJson(map));
							values.put("updatedateline", System.currentTimeMillis());
							// Updates every chapter paper row with this paperid. The activity
							// finishes once the update returns.
							cr.update(ChapterPaperTable.CONTENT_URI, values, "paperid=?", new String[]{pid + ""});
							context.finish();
						};
					}.start();
				}})
			 .setNegativeButton(R.string.no, null)
			 .create()
			 .show();
		} else {
			finish();
		}
	} 
	
	/**
	 * Hand-in: if any question has no answer, a long toast shows how many and nothing else
	 * happens.
	 */
	private void jj() {
		int count = 0;
		for (int i=0; i<Constant.shijuanQuestionList.size(); i++) {
			if (TextUtils.isEmpty(Constant.shijuanQuestionList.get(i).getMyanswer())) {
				count++;
			}
		}
		if (count > 0) {
			String message = getString(R.string.whether_cannot_jj, count);
			Utils.toastLong(context, message);
		} else {
			String message = getString(R.string.whether_jj);
			new AlertDialog.Builder(this)
			.setTitle(R.string.inform)
			.setMessage(message)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = null;
					// The report screen depends on the paper kind: paper_type_pg opens
					// EvalReportActivity and paper_type_ys opens ErcvReportActivity.
					if (flag == Constant.paper_type_pg) {
						intent = new Intent(context, EvalReportActivity.class);
					} else if (flag == Constant.paper_type_ys) {
						intent = new Intent(context, ErcvReportActivity.class);
					}
					intent.putExtra("title", papertitle);
					intent.putExtra("paperid", pid);
					context.startActivity(intent);
					Utils.finishAll(2);
				}
			})
			.setNegativeButton(R.string.no, null)
			.create()
			.show();
		}
	}
	
	/**
	 * Saves the current question as a favourite, with the paper id and title in the chapter
	 * fields.
	 */
	private void sc() {
		MyQuestionBean bean = new MyQuestionBean();
		bean.setChapterid(pid + "");
		bean.setChaptername(papertitle);
		// no current question while the paper is loading
		if (currentQuestion == null) {
			return;
		}
		bean.setQuestionid(currentQuestion.getId() + "");
		bean.setType(Constant.fav_flag);
		bean.setFlag(Constant.download_type_pgys);
		// DbUtils reports whether the favourite already existed, and the toast reflects that.
		boolean isexist = DbUtils.asyncFavMyQuestionTable(context, bean);
		if (isexist) {
			Utils.toast(context, R.string.fav_error);
		} else {
			Utils.toast(context, R.string.fav_success);
		}
	}
	
	/**
	 * Starts the screen with no extras, so type and paperid read as 0 in init.
	 */
	public static void  launch(Context context) {
		Intent intent = new Intent(context, TestEvalActivity.class);
		context.startActivity(intent);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes touches to the detector, whose result decides whether the scroll view consumes
		// the event.
		return mGesture.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null, so both are checked before use. The X travel, start minus end,
		// picks the direction. Start 400 and end 100 give 300, which moves to the next question if
		// it is above huadong_juli_zuo. A negative travel below huadong_juli_you moves back. The
		// fling counts as handled either way.
		if (e1 != null && e2 != null) {
			if (e1.getX() - e2.getX() > Constant.huadong_juli_zuo) {
				LogUtils.d(tag, "向左");
				zuo();
			} else if(e1.getX() - e2.getX() < Constant.huadong_juli_you) {
				LogUtils.d(tag, "向右");
				you();
			}
		}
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
	 * Builds a new option adapter for each question. The adapter gets mGesture and the current
	 * question.
	 */
	private void loadoption() {
		TestEvalOptionAdapter myAdapter = new TestEvalOptionAdapter(context, currentQuestion.getOptions(), currentQuestion, mGesture, papertitle, pid, flag);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
		// Sets the list to the full height of its rows so that all options show inside the outer
		// scroll view.
		Utils.setListViewHeightBasedOnChildren(listView);
		// Also sends list touches to the detector so that flings over the options still turn the
		// page. Returning false leaves the list's own handling intact.
		listView.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	mGesture.onTouchEvent(event);
	            return false;
	        }
	    });
	}
	
	/**
	 * Next question, only when one exists. With 10 questions, index 8 moves to 9, and index 9
	 * shows the end toast. The index changes before the page is redrawn from the shared list.
	 */
	private void zuo() {
		if (Constant.current_shijuan_index < Constant.shijuanQuestionList.size()-1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();
			Constant.current_shijuan_index++;
			currentQuestion = Constant.shijuanQuestionList.get(Constant.current_shijuan_index);
			setTitleVal();
			loadoption();
		} else {
			Utils.toast(context, R.string.end);
		}
	}
	
	/**
	 * Previous question. At index 0 it shows the first-page toast and stays put.
	 */
	private void you() {
		if (Constant.current_shijuan_index > 0) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			flipper.showPrevious();
			Constant.current_shijuan_index--;
			currentQuestion = Constant.shijuanQuestionList.get(Constant.current_shijuan_index);
			setTitleVal();
			loadoption();
		} else {
			Utils.toast(context, R.string.first);
		}
	}
	/**
	 * 更新当前问题，记录答案
	 * @param question
	 */
	public void updateQuestionList(QuestionBean question) {
		for (QuestionBean bean : Constant.shijuanQuestionList) {
			if (question.getId() == bean.getId()) {
				bean.setMyanswer(question.getMyanswer());
				break;
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			fh();
			return true;
		}
		// Other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
