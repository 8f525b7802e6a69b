/*
 * Shows the result report for an acceptance test paper: a worker thread scores the questions in
 * Constant.shijuanQuestionList, sorts the chapter's points into mastered and to-review sections,
 * and saves the result and reading progress. It then posts TYPE_RESULT so deal() fills the views
 * on the main thread. The paper id and title come from the launching Intent, and the chapter comes
 * from the paper's row in ChapterPaperTable. addJie and addKaodian build a two-level expandable
 * list, hebing merges points under their section, and addAnswer lays out one cell per question in
 * rows of nine. The thread and deal() share their results through instance fields.
 */
package com.talnolin.nurse.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.ChapterPaperTable;
import com.talnolin.nurse.cache.PaperDetailTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.data.Answer;
import com.talnolin.nurse.data.Jie;
import com.talnolin.nurse.data.Kaodian;
import com.talnolin.nurse.util.CommonLib;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DateUtil;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErcvReportActivity extends BaseTestTitleActivity{

	/**
	 * Set in onCreate before init runs, so the worker thread and the view builders can use it as
	 * the Context.
	 */
	private Context context = null;
	private String tag = "evalReportActivity";
	
	private LinearLayout bg = null;
	private TextView cslx = null;
	private TextView pgnr = null;
	private TextView jjsj = null;
	private TextView fs = null;
	private TextView kcd = null;
	private TextView zwd = null;
	private TextView brd = null;
	private TextView jg = null;
	private LinearLayout brdLayout = null;
	
	/**
	 * Cells per answer row, computed in deal() from the screen width before the answer cells are
	 * added.
	 */
	private int num = 0;
	private TextView desc = null;
	private LinearLayout reportLayout = null;
	
	private ImageView ckctjx = null;
	private ImageView ckqbjx = null;
	
	/**
	 * Message code sent by the worker thread when scoring and saving are done; mHandler maps it to
	 * deal().
	 */
	private final int TYPE_RESULT = 0;
	
	private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Id bases for the to-review list: a section row gets base plus its 1-based position, its
	 * arrow image gets 11000 plus that position, and its hidden point list gets 12000 plus it.
	 * Section 2 thus gets ids 10002, 11002 and 12002.
	 */
	private int brdindex = 10000;
	private int brd_image_index = 11000;
	private int brd_kaodian_index = 12000;
	
	private int flag;
	private int pid;
	private String papertitle;
	private String fenshu;
	/**
	 * Every type-3 point two levels below the paper's chapter, filled by the worker thread;
	 * kaodianList2 keeps only those that had at least one question.
	 */
	private List<ChapterBean> kaodianList = new ArrayList<ChapterBean>();
	private List<ChapterBean> kaodianList2 = new ArrayList<ChapterBean>();
	/**
	 * Ids of questions whose answer matched the user's answer; wrongList holds all the others, so
	 * together they cover every question in the list.
	 */
	private List<Integer> rightList = new ArrayList<Integer>();
	private List<Integer> wrongList = new ArrayList<Integer>();
	/**
	 * Answered questions as "id:answer" pairs joined by Constant.answer_split, stored with the
	 * detail record.
	 */
	private String answers = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ercv_report);
		context = this;
		init();
	}

	/**
	 * Reads the paper title, paper id and flag from the Intent (id and flag default to 0) and
	 * binds the views. dealresult comes last because deal() later writes to these views.
	 */
	private void init() {
		hideDtk();
		hideJj();
		hideSc();
		Intent intent = getIntent();
		papertitle = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);
		flag= intent.getIntExtra("flag", 0);
		cslx = (TextView) findViewById(R.id.ercv_report_cslx);
		pgnr = (TextView) findViewById(R.id.ercv_report_pgnr);
		jjsj = (TextView) findViewById(R.id.ercv_report_jjsj);
		fs = (TextView) findViewById(R.id.ercv_report_fs);
		kcd = (TextView) findViewById(R.id.ercv_report_kcd);
		zwd = (TextView) findViewById(R.id.ercv_report_zwd);
		brd = (TextView) findViewById(R.id.ercv_report_brd);

		jg = (TextView) findViewById(R.id.ercv_report_jg);
		brdLayout = (LinearLayout) findViewById(R.id.ercv_report_brd_layout);
		desc = (TextView) findViewById(R.id.ercv_report_desc);
		reportLayout = (LinearLayout) findViewById(R.id.ercv_report_layout);
		ckctjx = (ImageView) findViewById(R.id.ercv_report_ckctjx);
		ckqbjx = (ImageView) findViewById(R.id.ercv_report_ckqbjx);
		
		ckctjx.setOnClickListener(this);
		ckqbjx.setOnClickListener(this);
		
		dealresult();
	}
	
	/**
	 * Shows a progress dialog and does all database work on a new thread, so the main thread is
	 * not blocked. When the paper has no chapter it ends with dismissDialogWithError and never
	 * posts TYPE_RESULT.
	 */
	private void dealresult() {
		setDialog(R.string.resulting);
		new Thread() {
			@Override
			public void run() {
				String chapterid = "";
				String selection = "paperid = " + pid;
				Cursor cursor = context.getContentResolver().query(ChapterPaperTable.CONTENT_URI, null, selection, null, null);
				if (cursor != null) {
					try {
						// Only the first row's chapterid is used; if several rows match the paper
						// id, the rest are ignored.
						while (cursor.moveToNext()) {
							chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
							break;
						}
					} finally {
						cursor.close();
					}
				}
				if (!TextUtils.isEmpty(chapterid)) {
					// Self-join: a is a type-3 point and b is its parent section, and b's parent
					// must be the chapter. Each point therefore carries its section name as
					// parentname, ordered by ordernum.
					String sql = "select a.*, b.name parentname " +
							" from chapter_table a , chapter_table b " +
							" where a.parentcode = b.code and a.type = 3 and b.parentcode = ?" +
									" order by a.ordernum";
					SQLiteDatabase db = CacheDatabase.getInstance(context).getReadableDatabase();
					Cursor cse = db.rawQuery(sql, new String[]{chapterid});
					if (cse != null) {
						try {
							while (cse.moveToNext()) {
								ChapterBean c = new ChapterBean();
								String code = cse.getString(cse.getColumnIndex("code"));
								String name = cse.getString(cse.getColumnIndex("name"));
								String parentcode = cse.getString(cse.getColumnIndex("parentcode"));
								String parentname = cse.getString(cse.getColumnIndex("parentname"));
								int type = cse.getInt(cse.getColumnIndex("type"));
								int ordernum = cse.getInt(cse.getColumnIndex("ordernum"));
								String point = cse.getString(cse.getColumnIndex("point"));
								int num = cse.getInt(cse.getColumnIndex("num"));
								int overnum = cse.getInt(cse.getColumnIndex("overnum"));
								int isdownload = cse.getInt(cse.getColumnIndex("isdownload"));
								
								c.setCode(code);
								c.setName(name);
								c.setParentcode(parentcode);
								c.setType(type);
								c.setOrdernum(ordernum);
								c.setPoint(point);
								c.setNum(num);
								c.setOvernum(overnum);
								c.setIsdownload(isdownload);
								c.setParentname(parentname);
								
								kaodianList.add(c);
							}
						} finally {
							cse.close();
						}
					}
					// Scores each question and tallies it onto the point whose code equals its
					// suboutlineid. A question whose point is not in kaodianList still counts as
					// right or wrong but adds to no point.
					for (int i = 0; i < Constant.shijuanQuestionList.size(); i++) {
						QuestionBean  question = Constant.shijuanQuestionList.get(i);
						String suboutlineid = "";
						String myanswer = question.getMyanswer();
						// Unanswered questions are left out of the answers string but are still
						// scored below.
						if (!TextUtils.isEmpty(myanswer)) {
							if (TextUtils.isEmpty(answers)) {
								answers += question.getId() + ":" + myanswer;
							} else {
								answers += Constant.answer_split + question.getId() + ":" + myanswer;
							}
						}
						suboutlineid = question.getSuboutlineid();
						// An empty or null user answer counts as wrong unless the stored answer
						// equals it.
						if (question.getAnswer().equals(myanswer)) {
							rightList.add(question.getId());
							for (ChapterBean bean : kaodianList) {
								if (bean.getCode().equals(suboutlineid)) {
									bean.setZtcount(bean.getZtcount() + 1);
									// iswrong stays true once any question of the point is wrong.
									break;
								}
							}
						} else {
							wrongList.add(question.getId());
							for (ChapterBean bean : kaodianList) {
								if (bean.getCode().equals(suboutlineid)) {
									bean.setZtcount(bean.getZtcount() + 1);
									bean.setWrongcount(bean.getWrongcount() + 1);
									bean.setIswrong(true);
									break;
								}
							}
						}
					}
					// Builds a quoted, comma-separated list of mastered point codes, such as
					// ('a','b'), and counts mastered points per section in map.
					String ins = "(";
					
					Map<String, Integer> map = new HashMap<String, Integer>();
					for (ChapterBean bean : kaodianList) {
						String parentname = bean.getParentname();
						String parentcode = bean.getParentcode();
						String code = bean.getCode();
						String name = bean.getName();
						int ztcount = bean.getZtcount();
						boolean iswrong = bean.isIswrong();
						// Points with no question in this paper are skipped entirely, so they
						// appear in neither section nor in the point count shown.
						if (ztcount != 0) {
							// A point with questions and no wrong answer is mastered; one or more
							// wrong answers put it into the to-review list.
							if (!iswrong) {// 已掌握考点
								if ("(".equals(ins)) {
									ins = ins + "'" + code + "'";
								} else {
									ins = ins + ",'" + code + "'";
								}
								if (map.containsKey(parentcode)) {
									map.put(parentcode, map.get(parentcode) + 1);
								} else {
									map.put(parentcode, 1);
								}
								yzwcount++;
								hebing(yzwkdList, parentcode, parentname, code, name);
							} else {
								hebing(brdList, parentcode, parentname, code, name);
								brdcount++;
							}

							kaodianList2.add(bean);
						}
					}
					ins += ")";
					
					// A flag value of 1 marks a paper whose result is already saved. Only the
					// first pass moves the progress, marks it and inserts the detail record, so
					// taking the paper again does not add a duplicate.
					int ckjg = -1;
					selection = "paperid = " + pid;
					Cursor c = context.getContentResolver().query(ChapterPaperTable.CONTENT_URI, null, selection, null, null);
					if (c != null) {
						try {
							while (c.moveToNext()) {
								ckjg = c.getInt(c.getColumnIndex("flag"));
								break;
							}
						} finally {
							c.close();
						}
					}
					
					// The next chapter is looked up only when this call leaves no point of this
					// chapter to review.
					DbUtils.initWfxKaodian(context, chapterid, true);
					// The chapter's successor is the entry right after it in Constant.chapterList.
					// If the chapter is last or absent, nextchapterid stays empty and deal() shows
					// the no-next-chapter toast.
					if (Constant.wfxkaodianList != null && Constant.wfxkaodianList.size() == 0) {
						
						if (!Utils.isEmpty(Constant.chapterList)) {
							boolean isnext = false;
							for (ChapterBean b : Constant.chapterList) {
								if (isnext) {
									nextchapterid = b.getCode();
									nextchaptername = b.getName();
									break;
								}
								if (chapterid.equals(b.getCode())) {
									isnext = true;
								}
							}
						}
						
						if (!TextUtils.isEmpty(nextchapterid) && ckjg != 1) {
							// Progress string: next chapter id, the split, the pg marker, the
							// split again, then the chapter name.
							String jindu = nextchapterid + Constant.fujindu_split + Constant.fujindu_pg_split + Constant.fujindu_split + nextchaptername;
							Utils.storeCurrentJindu(context, jindu);
						}
						
					}
					if (ckjg != 1) {
						// Marks the paper done with the current time, then inserts one
						// PaperDetailTable row with the counts, the answers string and both
						// section lists as JSON.
						sql = "update chapter_paper_table set flag = 1, updatedateline = " + System.currentTimeMillis() + " where paperid = " + pid;
						CacheDatabase.getInstance(context).getReadableDatabase().execSQL(sql);
						Gson gson = new Gson();
						ContentResolver cr = context.getContentResolver();
						ContentValues values = new ContentValues();
						values.put("paperid", pid);
						values.put("name", papertitle);
						values.put("totalnum", Constant.shijuanQuestionList.size());
						values.put("rightnum", rightList.size());
						values.put("wrongnum", wrongList.size());
						values.put("answers", answers);
						values.put("type", Constant.paper_type_ys);
						values.put("chapterid", chapterid);
						values.put("yzwkd", gson.toJson(yzwkdList));
						values.put("xqhkd", gson.toJson(brdList));
						values.put("dateline", System.currentTimeMillis());
						cr.insert(PaperDetailTable.CONTENT_URI, values);
					}
				
					// Sent only after the counts and lists are complete, so deal() sees the final
					// values.
					mHandler.sendEmptyMessage(TYPE_RESULT);
				} else {
					dismissDialogWithError(R.string.test_error);
				}

			}
		}.start();		
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage and deal() run
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_RESULT:
				deal();
				break;
			default:
				break;
			}
		}
	};
	
	

	/**
	 * The score scales the right ratio to 135 and truncates, and a pass needs more than 100. With
	 * 80 questions and 60 right, 60/80*135 = 101.25, so the score is 101 and the paper passes; 59
	 * right gives 99 and fails. With no questions, 0/0 is NaN and the cast yields 0.
	 */
	private void deal() {
		int fsint = (int) ((double)rightList.size() / Constant.shijuanQuestionList.size() * 135);
		// Cells that fit across the screen: width minus a 15 margin, divided by a 26 cell plus its
		// 15 gap. For example, (1080 - 45) / (78 + 45) = 8.
		num = (CommonLib.getScreenSize(context)[0] - CommonLib.getPixByDip(15)) / (CommonLib.getPixByDip(26) + CommonLib.getPixByDip(15));
		cslx.setText(getString(R.string.eval_report_cslx, "验收"));
		pgnr.setText(getString(R.string.eval_report_pgnr, papertitle));
		jjsj.setText(getString(R.string.eval_report_jjsj, DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss")));
		desc.setText(getString(R.string.answer2, Constant.shijuanQuestionList.size(), rightList.size()));
		kcd.setText(getString(R.string.evcv_report_kcd, kaodianList2.size()));
		zwd.setText(getString(R.string.evcv_report_zwd, yzwcount));
		brd.setText(getString(R.string.evcv_report_brd, brdcount));
		fs.setText(fsint + "");
		String jgtext = "";
		if (fsint > 100) {
			jgtext = "恭喜通过本次验收，望再接再厉";
		} else {
			jgtext = "很遗憾，没有通过本次验收，望再接再厉";
		}
		jg.setText(jgtext);
		// Only to-review sections are drawn here; mastered sections are saved as JSON but not
		// shown.
		for (int i = 0; i < brdList.size(); i++) {
			addJie(brdLayout, brdList.get(i), i + 1, brdindex, brd_image_index, brd_kaodian_index);
		}
		for (int i = 0; i < Constant.shijuanQuestionList.size(); i++) {
			QuestionBean question = Constant.shijuanQuestionList.get(i);
			addAnswer(num, reportLayout, question, i);
		}
		dismissDialog();
		// The toast reports whether the worker thread found a next chapter.
		if (TextUtils.isEmpty(nextchapterid)) {
			Utils.toast(context, R.string.pg_next_none);
		} else {
			Utils.toast(context, getString(R.string.pg_next, nextchaptername));
		}
	}

	/**
	 * super.onClick runs first so the base title actions still work. Both analysis buttons open
	 * TestEvalActivity for this paper, with type 1 or type 2 choosing the view.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ercv_report_ckctjx:
			// 显示错题解析
			intent = new Intent(context, TestEvalActivity.class);
			intent.putExtra("title", papertitle);
			intent.putExtra("paperid", pid);
			intent.putExtra("flag", Constant.paper_type_ys);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			break;
		case R.id.ercv_report_ckqbjx:
			// 显示全部解析
			intent = new Intent(context, TestEvalActivity.class);
			intent.putExtra("title", papertitle);
			intent.putExtra("paperid", pid);
			intent.putExtra("flag", Constant.paper_type_ys);
			intent.putExtra("type", 2);
			context.startActivity(intent);
			break;
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes no extras, so init reads paperid 0 and a null title.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ErcvReportActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Adds one collapsible section row showing its name, point count and an arrow. Its points are
	 * built into r10, which starts hidden and is added to the parent layout after the row and a
	 * divider line.
	 */
	private void addJie(LinearLayout layout, Jie j, int index,
			final int index1, final int index2, final int index3) {
		LinearLayout r1 = new LinearLayout(context);
		r1.setId(index1 + index);
		r1.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 5),
				Utils.dip2px(context, 15), Utils.dip2px(context, 5));
		r1.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv1 = new TextView(context);
		tv1.setText(j.name);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));
		tv1.setLayoutParams(LP_WW);
		r1.addView(tv1);

		RelativeLayout r2 = new RelativeLayout(context);
		r2.setGravity(Gravity.RIGHT);
		r2.setLayoutParams(LP_FW);
		LinearLayout r3 = new LinearLayout(context);
		r3.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv2 = new TextView(context);
		tv2.setPadding(0, 0, Utils.dip2px(context, 15), 0);
		tv2.setText(j.sub.size() + "考点");
		tv2.setTextColor(Color.CYAN);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));
		final ImageView image3 = new ImageView(context);
		image3.setImageResource(R.drawable.c_602);
		image3.setId(index2 + index);
		image3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		r3.addView(tv2);
		r3.addView(image3);
		r2.addView(r3);
		r1.addView(r2);

		LinearLayout r10 = new LinearLayout(context);
		r10.setId(index3 + index);
		r10.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < j.sub.size(); i++) {
			// Point index is section*100 + position, so point 3 of section 2 gets 203 and row id
			// index1 + 203. This keeps point ids clear of section ids only while a section has
			// fewer than 100 points.
			addKaodian(r10, j.sub.get(i), index * 100 + i + 1, index1, index2,
					index3);
		}
		r10.setVisibility(LinearLayout.GONE);
		r1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks r10 up by id rather than by reference, so this works only once r10 is
				// attached to the activity's view tree; the arrow image changes with the state.
				if (findViewById(index3 + index).getVisibility() == LinearLayout.GONE) {
					findViewById(index3 + index).setVisibility(
							LinearLayout.VISIBLE);
					image3.setImageResource(R.drawable.c_603);
				} else {
					findViewById(index3 + index).setVisibility(
							LinearLayout.GONE);
					image3.setImageResource(R.drawable.c_602);
				}

			}
		});
		layout.addView(r1);

		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Utils.dip2px(context, 1)));
		line.setBackgroundResource(R.color.report_bg);
		layout.addView(line);
		layout.addView(r10);

	}

	/**
	 * Adds one indented point row (40 left padding against 15 for sections) with an icon, followed
	 * by a divider line.
	 */
	private void addKaodian(LinearLayout layout, Kaodian k, int index,
			final int index1, final int index2, final int index3) {
		LinearLayout r1 = new LinearLayout(context);
		r1.setId(index1 + index);
		r1.setPadding(Utils.dip2px(context, 40), Utils.dip2px(context, 5),
				Utils.dip2px(context, 15), Utils.dip2px(context, 5));
		r1.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv1 = new TextView(context);
		tv1.setText(k.name);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));
		tv1.setLayoutParams(LP_WW);
		r1.addView(tv1);

		RelativeLayout r2 = new RelativeLayout(context);
		r2.setGravity(Gravity.RIGHT);
		r2.setLayoutParams(LP_FW);
		final ImageView image3 = new ImageView(context);
		image3.setImageResource(R.drawable.c_604);
		image3.setId(index2 + index);
		image3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		r2.addView(image3);
		r1.addView(r2);
		layout.addView(r1);
		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Utils.dip2px(context, 1)));
		line.setBackgroundResource(R.color.report_bg);
		layout.addView(line);

	}

	/**
	 * Places answer cells nine to a row. A new row with id 20 + index/9 is created when index is a
	 * multiple of 9, and later cells find it by that id. Calls must therefore run in ascending
	 * index order: index 10 goes into row 21, which was created at index 9.
	 */
	private void addAnswer(LinearLayout layout, Answer a, int index) {
		LinearLayout r1 = null;

		if (index % 9 == 0) {
			r1 = new LinearLayout(context);
			final int ai = index;
			r1.setPadding(Utils.dip2px(context, 15),
					Utils.dip2px(context, 15), 0, 0);
			r1.setOrientation(LinearLayout.HORIZONTAL);
			r1.setLayoutParams(LP_FW);
			r1.setId(ai / 9 + 20);
			reportLayout.addView(r1);
		} else {
			r1 = (LinearLayout) findViewById(20 + index / 9);
		}

		LinearLayout r2 = new LinearLayout(context);
		r2.setLayoutParams(LP_WW);
		r2.setPadding(0, 0, Utils.dip2px(context, 15), 0);

		TextView image1 = new TextView(context);
		image1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(
				context, 26), Utils.dip2px(context, 25)));
		// Right answers and wrong answers get different backgrounds, and the cell shows the option
		// text.
		if (a.isright == 1) {
			image1.setBackgroundResource(R.drawable.c_504);
		} else {
			image1.setBackgroundResource(R.drawable.c_503);
		}
		image1.setText(a.xuanxiang);
		image1.setGravity(Gravity.CENTER);
		image1.setTextColor(Color.WHITE);
		r2.addView(image1);
		r1.addView(r2);

		image1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Mastered sections and their count of mastered points, filled by hebing on the worker thread
	 * and saved as yzwkd.
	 */
	List<Jie> yzwkdList = new ArrayList<Jie>();
	int yzwcount = 0;
	
	/**
	 * To-review sections and their count of points with a wrong answer, drawn by deal() and saved
	 * as xqhkd.
	 */
	List<Jie> brdList = new ArrayList<Jie>();
	int brdcount = 0;
	
	/**
	 * Empty until the worker thread finds a chapter after the current one.
	 */
	String nextchapterid = "";
	String nextchaptername = "";
	
	/**
	 * Merges a point into the section whose code equals parentcode, or adds a new section holding
	 * just that point. kaodiannum goes up on every call for an existing section, while sub holds
	 * each point code once.
	 */
	private void hebing(List<Jie> list, String parentcode, String parentname, String code, String name) {
		boolean isexist = false;
		for (Jie jie : list) {
			if (jie.code.equals(parentcode)) {
				jie.kaodiannum++;
				Kaodian kaodian = new Kaodian();
				kaodian.code = code;
				kaodian.name = name;
				boolean iskaodian = false;
				for (Kaodian kd : jie.sub) {
					if (kd.code.equals(code)) {
						iskaodian = true;
						break;
					}
				}
				if (!iskaodian) {
					jie.sub.add(kaodian);
				}
				isexist = true;
				break;
			}
		}
		
		if (!isexist) {
			Jie jie = new Jie();
			jie.code=parentcode;
			jie.name= parentname;
			jie.kaodiannum = 1;
			Kaodian kaodian = new Kaodian();
			kaodian.code = code;
			kaodian.name = name;
			List<Kaodian> sub = new ArrayList<Kaodian>();
			sub.add(kaodian);
			jie.sub = sub;
			list.add(jie);
		}
		
	}
}
