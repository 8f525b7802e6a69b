/*
 * Builds the result report for an evaluation paper: the hand-in time, the right and wrong counts,
 * three expandable lists of sections with their points, and one answer view per question. Two
 * paths fill the shared fields on a worker thread. When flag is 0, dealresult grades
 * Constant.shijuanQuestionList against the chapter's points, updates chapter_table and
 * chapter_paper_table, and inserts a PaperDetailTable row. When flag is 1, asyncHandle reads that
 * row back and rebuilds the same lists from its JSON columns. Each path then posts a message to
 * mHandler, and deal builds the views on the UI thread.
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
import android.view.ViewGroup;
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
import com.talnolin.nurse.cache.bean.PaperDetail;
import com.talnolin.nurse.cache.bean.QuestionBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Uses helpers it inherits: the dialog methods, the hide methods, LP_WW, LP_FW, addAnswer and
 * onClick. The activity itself is registered as the click listener for the two image buttons.
 */
public class EvalReportActivity extends BaseTestTitleActivity {

	private Context context = null;
	private String tag = "evalReportActivity";
	private LinearLayout bg = null;
	private TextView cslx = null;
	private TextView pgnr = null;
	private TextView jjsj = null;
	private LinearLayout yzwdkdLayout = null;
	private LinearLayout xqhkdLayout = null;
	private LinearLayout fxmdLayout = null;
	private TextView desc = null;
	private LinearLayout reportLayout = null;
	// 控件个数
	private int num = 0;
	private ImageView ckctjx = null;
	private ImageView ckqbjx = null;

	/**
	 * Message code posted when dealresult finishes. TYPE_HANDEL is posted by asyncHandle, and both
	 * codes lead to deal.
	 */
	private final int TYPE_RESULT = 0;

	// 各列表中动态视图 id 的起始值
	private int yzwdkdindex = 10000;
	/**
	 * Each list uses three id bases 1000 apart, for section rows, section images and point lists.
	 * For example, the third section of the first list gets ids 10003, 11003 and 12003. Its second
	 * point row gets 10000 + 3*100 + 2 = 10302, and that point's image gets 11302.
	 */
	private int yzwdkd_image_index = 11000;
	private int yzwdkd_kaodian_index = 12000;
	private int xqhkdindex = 20000;
	private int xqhkd_image_index = 21000;
	private int xqhkd_kaodian_index = 22000;
	private int fxmdindex = 30000;
	private int fxmd_image_index = 31000;
	private int fxmd_kaodian_index = 32000;

	/**
	 * Ids of questions graded right and wrong. Their sizes fill the desc text and the rightnum and
	 * wrongnum columns.
	 */
	private List<Integer> rightList = new ArrayList<Integer>();
	private List<Integer> wrongList = new ArrayList<Integer>();
	/**
	 * Filled only by dealresult, with one "id:myanswer" pair for each answered question, joined by
	 * Constant.answer_split.
	 */
	private String answers = "";
	/**
	 * The type-3 chapter rows found under the paper's chapter. During grading their ztcount,
	 * wrongcount and iswrong fields are raised.
	 */
	private List<ChapterBean> kaodianList = new ArrayList<ChapterBean>();
	/**
	 * Each list groups points under their parent section, matched by code. yzwkdList holds points
	 * with questions and none wrong, xqhList points with some wrong, fxmdList points with no
	 * questions or all wrong, and gpkdList every point.
	 */
	private List<Jie> yzwkdList = new ArrayList<Jie>();
	private List<Jie> xqhList = new ArrayList<Jie>();
	private List<Jie> fxmdList = new ArrayList<Jie>();
	private List<Jie> gpkdList = new ArrayList<Jie>();
	private int pid;
	private String papertitle;
	/**
	 * Read from the intent. Besides choosing the load path, it decides whether deal shows the
	 * progress toast.
	 */
	private int flag; // 1 数据库的试题

	/**
	 * Set only in dealresult, from chapter_table, and shown in the toast.
	 */
	String chaptername = "";
	/**
	 * Stays R.string.fuxi_jindu unless dealresult finds no points left in Constant.wfxkaodianList,
	 * in which case it becomes R.string.fuxi_ys.
	 */
	private int jinduTip = R.string.fuxi_jindu;

	private Gson gson = new Gson();
	/**
	 * The hand-in time in milliseconds. dealresult sets it when saving, asyncHandle reads it from
	 * the dateline column, and deal formats it.
	 */
	private long sjdateline = 0L;
	/**
	 * Filled only by asyncHandle, then published as Constant.shijuanQuestionList.
	 */
	private List<QuestionBean> questionList = new ArrayList<QuestionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eval_report);
		context = this;
		init();
	}

	// 上个页面传递过来的数据
	private void init() {
		hideDtk();
		hideJj();
		hideSc();

		// When extras are missing, as with launch(), title is null and both paperid and flag
		// default to 0, so dealresult runs for paper 0.
		Intent intent = getIntent();
		papertitle = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);
		flag = intent.getIntExtra("flag", 0);

		cslx = (TextView) findViewById(R.id.eval_report_cslx);
		pgnr = (TextView) findViewById(R.id.eval_report_pgnr);
		jjsj = (TextView) findViewById(R.id.eval_report_jjsj);
		yzwdkdLayout = (LinearLayout) findViewById(R.id.eval_report_yzwdkd_layout);
		xqhkdLayout = (LinearLayout) findViewById(R.id.eval_report_xqhkd_layout);
		fxmdLayout = (LinearLayout) findViewById(R.id.eval_report_fxmd_layout);
		desc = (TextView) findViewById(R.id.eval_report_desc);
		reportLayout = (LinearLayout) findViewById(R.id.eval_report_layout);
		ckctjx = (ImageView) findViewById(R.id.eval_report_ckctjx);
		ckqbjx = (ImageView) findViewById(R.id.eval_report_ckqbjx);

		ckctjx.setOnClickListener(this);
		ckqbjx.setOnClickListener(this);

		// Any flag other than 0 or 1 starts no thread, so no report views are ever built.
		if (flag == 0) {
			dealresult();
		} else if (flag == 1) {
			asyncHandle();
		}

	}

	// 从数据库读取已保存的试卷报告
	private void asyncHandle() {
		// The dialog opened here is closed by deal once mHandler gets TYPE_HANDEL.
		showDialog();
		new Thread() {
			public void run() {
				PaperDetail bean = new PaperDetail();
				String selection = "paperid = " + pid;
				Cursor cursor = context.getContentResolver().query(
						PaperDetailTable.CONTENT_URI, null, selection, null,
						null);
				try {
					if (cursor != null) {
						// If several rows share this paperid, each one overwrites the bean, so the
						// last row's values remain, including sjdateline.
						while (cursor.moveToNext()) {
							// This local shadows the field, so the field from the intent still
							// controls the toast in deal.
							int flag = cursor.getInt(cursor
									.getColumnIndex("flag"));
							int paperid = cursor
									.getInt(cursor
											.getColumnIndex("paperid"));
							String name = cursor.getString(cursor
									.getColumnIndex("name"));
							int totalnum = cursor
									.getInt(cursor
											.getColumnIndex("totalnum"));
							int rightnum = cursor
									.getInt(cursor
											.getColumnIndex("rightnum"));
							int wrongnum = cursor
									.getInt(cursor
											.getColumnIndex("wrongnum"));
							String answers = cursor
									.getString(cursor
											.getColumnIndex("answers"));
							int type = cursor.getInt(cursor
									.getColumnIndex("type"));
							cursor.getString(cursor
									.getColumnIndex("chapterid"));
							String yzwkd = cursor
									.getString(cursor
											.getColumnIndex("yzwkd"));
							String xqhkd = cursor
									.getString(cursor
											.getColumnIndex("xqhkd"));
							String fxmd = cursor
									.getString(cursor
											.getColumnIndex("fxmd"));
							String gpkd = cursor
									.getString(cursor
											.getColumnIndex("gpkd"));
							sjdateline = cursor
									.getLong(cursor
											.getColumnIndex("dateline"));
							bean.setPaperid(paperid);
							bean.setName(name);
							bean.setTotalnum(totalnum);
							bean.setRightnum(rightnum);
							bean.setWrongnum(wrongnum);
							bean.setAnswers(answers);
							bean.setDateline(sjdateline);
							bean.setType(type);
							bean.setYzwkd(yzwkd);
							bean.setXqhkd(xqhkd);
							bean.setFxmd(fxmd);
							bean.setGpkd(gpkd);
							bean.setFlag(flag);
						}
					}

					// Splits the saved answers into tokens. A token yields a QuestionBean only
					// when it splits into exactly two parts, id and answer; any other token is
					// skipped.
					if (!TextUtils.isEmpty(bean.getAnswers())) {
						StringTokenizer st = new StringTokenizer(
								bean.getAnswers(), Constant.answer_token_split);
						while (st.hasMoreTokens()) {
							String str = st.nextToken();
							String[] ans = str
									.split(Constant.answer_question_split);
							if (ans != null && ans.length == 2) {
								QuestionBean question = new QuestionBean();
								question.setId(Utils.stringToInt(ans[0]));
								question.setMyanswer(ans[1]);
								questionList.add(question);
							}
						}

					}

					// Loads every question of the paper and grades it against the saved answers.
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					Cursor cursor2 = db.rawQuery(
							"select a.id, a.answer from chapter_question_table a  where a.paperid = ? ",
							new String[] { pid + "" });
					if (cursor2 != null) {
						while (cursor2.moveToNext()) {
							int id = cursor2
									.getInt(cursor2
											.getColumnIndex("id"));
							String answer = cursor2
									.getString(cursor2
											.getColumnIndex("answer"));
							boolean isExist = false;
							for (QuestionBean q : questionList) {
								if (q.getId() == id) {
									isExist = true;
									q.setAnswer(answer);
									// Ignores case here, while dealresult compares answers with
									// exact equals.
									if (q.getMyanswer().equalsIgnoreCase(answer)) {
										rightList.add(id);
									} else {
										wrongList.add(id);
									}
									break;
								}
							}
							// A question with no saved answer counts as wrong. It is appended
							// after the answered ones, so questionList holds answered questions
							// first and then the rest in query order.
							if (!isExist) {
								wrongList.add(id);
								QuestionBean question = new QuestionBean();
								question.setId(id);
								question.setAnswer(answer);
								questionList.add(question);
							}
						}
						cursor2.close();
					}
					// deal reads this shared list for the total count and the answer views.
					Constant.shijuanQuestionList = questionList;

					// These columns hold JSON that dealresult wrote with gson.toJson on Jie lists.
					// They are parsed back as raw lists of maps, and an empty column leaves its
					// list empty.
					List<Map> list = new ArrayList<Map>();
					if (!TextUtils.isEmpty(bean.getYzwkd())) {
						list = gson.fromJson(bean.getYzwkd(), List.class);
						if (!Utils.isEmpty(list)) {
							parseJieList(list, yzwkdList);
						}
					}

					if (!TextUtils.isEmpty(bean.getXqhkd())) {
						list = new ArrayList<Map>();
						list = gson.fromJson(bean.getXqhkd(), List.class);
						if (!Utils.isEmpty(list)) {
							parseJieList(list, xqhList);
						}
					}

					if (!TextUtils.isEmpty(bean.getFxmd())) {
						list = new ArrayList<Map>();
						list = gson.fromJson(bean.getFxmd(), List.class);
						if (!Utils.isEmpty(list)) {
							parseJieList(list, fxmdList);
						}
					}

					if (!TextUtils.isEmpty(bean.getGpkd())) {
						list = new ArrayList<Map>();
						list = gson.fromJson(bean.getGpkd(), List.class);
						if (!Utils.isEmpty(list)) {
							parseJieList(list, gpkdList);
						}
					}
				} catch (Exception e) {
					// Parsing stops at the first failure, but the finally block still posts
					// TYPE_HANDEL, so deal shows whatever lists were filled before it.
					e.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(TYPE_HANDEL);
					cursor.close();
				}
			};
		}.start();
	}

	/**
	 * Gson turns JSON numbers inside untyped maps into Double, so kaodiannum is cast through
	 * Double, for example 3.0 to 3. Each sub entry keeps only its name and code, and entries are
	 * appended to slist in JSON order.
	 */
	private void parseJieList(List<Map> list, List slist) {
		for (Map map : list) {
			Jie jie = new Jie();
			String name = (String) map.get("name");
			String code = (String) map.get("code");
			double kaodiannum = (Double) map.get("kaodiannum");

			List<Kaodian> sub = new ArrayList<Kaodian>();
			List<Map> list2 = (List) map.get("sub");
			for (Map map2 : list2) {
				Kaodian kaodian = new Kaodian();
				kaodian.name = (String) map2.get("name");
				kaodian.code = (String) map2.get("code");
				sub.add(kaodian);
			}
			jie.name = name;
			jie.code = code;
			jie.kaodiannum = (int) kaodiannum;
			jie.sub = sub;

			slist.add(jie);
		}
	}

	// 处理结果
	private void dealresult() {

		setDialog(R.string.resulting);
		new Thread() {

			@Override
			public void run() {
				// Only the first ChapterPaperTable row for this paper is used to find its chapter
				// code.
				String chapterid = "";
				String selection = "paperid = " + pid;
				Cursor cursor = context.getContentResolver().query(
						ChapterPaperTable.CONTENT_URI, null, selection, null,
						null);
				if (cursor != null) {
					try {
						if (cursor.moveToNext()) {
							chapterid = cursor
									.getString(cursor
											.getColumnIndex("chapterid"));
						}
					} finally {
						cursor.close();
					}
				}

				if (!TextUtils.isEmpty(chapterid)) {
					SQLiteDatabase db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					// Selects type-3 rows whose parent's parentcode is the chapter, which are
					// points two levels below it. Each row carries its parent's name as parentname
					// and comes in ordernum order.
					cursor = db.rawQuery(
							"select a.*, b.name parentname  from chapter_table a , chapter_table b  where a.parentcode = b.code and a.type = 3 and b.parentcode = ? order by a.ordernum",
							new String[] { chapterid });
					if (cursor != null) {
						try {
							while (cursor.moveToNext()) {
								ChapterBean c = new ChapterBean();
								String code = cursor
										.getString(cursor
												.getColumnIndex("code"));
								String name = cursor
										.getString(cursor
												.getColumnIndex("name"));
								String parentcode = cursor
										.getString(cursor
												.getColumnIndex("parentcode"));
								String parentname = cursor
										.getString(cursor
												.getColumnIndex("parentname"));
								int type = cursor
										.getInt(cursor
												.getColumnIndex("type"));
								int ordernum = cursor
										.getInt(cursor
												.getColumnIndex("ordernum"));
								String point = cursor.getString(cursor
										.getColumnIndex("point"));
								// This local shadows the field num, which deal sets later.
								int num = cursor.getInt(cursor
										.getColumnIndex("num"));
								int quesnum = cursor
										.getInt(cursor
												.getColumnIndex("quesnum"));
								int overnum = cursor
										.getInt(cursor
												.getColumnIndex("overnum"));
								int isdownload = cursor
										.getInt(cursor
												.getColumnIndex("isdownload"));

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
								c.setQuesnum(quesnum);
								kaodianList.add(c);

								// 所有考点按节归并
								hebing(gpkdList, parentcode, parentname, code,
										name);
							}
						} finally {
							cursor.close();
						}
					}

					// Grades every question in the shared list, answered or not. A null myanswer
					// never equals the correct answer, so an unanswered question counts as wrong.
					for (int i = 0; i < Constant.shijuanQuestionList.size(); i++) {
						QuestionBean question = Constant.shijuanQuestionList
								.get(i);
						String myanswer = question.getMyanswer();

						// 保存答案
						if (!TextUtils.isEmpty(myanswer)) {
							// Example: question 5 answered "A", 7 unanswered and 9 answered "BC"
							// gives "5:A", then Constant.answer_split, then "9:BC".
							if (TextUtils.isEmpty(answers)) {
								answers += question.getId() + ":" + myanswer;
							} else {
								answers += Constant.answer_split
										+ question.getId() + ":" + myanswer;
							}
						}

						// ztcount counts every graded question of the point, and wrongcount only
						// the wrong ones.
						if (question.getAnswer().equals(myanswer)) {
							rightList.add(question.getId());
							// Only the first ChapterBean whose code matches is updated. iswrong
							// stays true once any question of that point is wrong.
							for (ChapterBean bean : kaodianList) {
								if (bean.getCode().equals(
										question.getSuboutlineid())) {
									bean.setZtcount(bean.getZtcount() + 1);
									break;
								}
							}
						} else {
							wrongList.add(question.getId());
							for (ChapterBean bean : kaodianList) {
								if (bean.getCode().equals(
										question.getSuboutlineid())) {
									bean.setZtcount(bean.getZtcount() + 1);
									bean.setWrongcount(bean.getWrongcount() + 1);
									bean.setIswrong(true);
									break;
								}
							}
						}
					}
					// Builds an SQL IN list of quoted codes, such as "('K1','K2')", from the
					// points sent to yzwkdList.
					String ins = "(";
					Map<String, Integer> yzwkdMap = new HashMap<String, Integer>();
					// A point with no questions, or with all of them wrong, goes to fxmdList.
					// Example: a point with 3 questions and 1 wrong has ztcount 3 and wrongcount
					// 1, so it goes to xqhList.
					for (ChapterBean bean : kaodianList) {
						String parentname = bean.getParentname();
						String parentcode = bean.getParentcode();
						String code = bean.getCode();
						String name = bean.getName();
						int ztcount = bean.getZtcount();
						int wrongcount = bean.getWrongcount();
						boolean iswrong = bean.isIswrong();
						if (ztcount == 0) {
							hebing(fxmdList, parentcode, parentname, code, name);
						} else {
							// 已掌握的考点（没有错题）
							if (!iswrong) {
								if ("(".equals(ins)) {
									ins += "'" + code + "'";
								} else {
									ins += ",'" + code + "'";
								}
								// Counts mastered points per section. Each count is added to that
								// section's overnum below, and to the chapter's.
								if (yzwkdMap.containsKey(parentcode)) {
									yzwkdMap.put(parentcode,
											yzwkdMap.get(parentcode) + 1);
								} else {
									yzwkdMap.put(parentcode, 1);
								}
								hebing(yzwkdList, parentcode, parentname, code,
										name);
							} else {
								if (ztcount == wrongcount) {
									hebing(fxmdList, parentcode, parentname,
											code, name);
								} else {
									hebing(xqhList, parentcode, parentname,
											code, name);
								}
							}
						}
					}
					ins += ")";
					// yzwkdList is non-empty exactly when ins holds at least one code, so the IN
					// list is never "()".
					if (yzwkdList.size() > 0) {
						db = CacheDatabase.getInstance(context)
								.getReadableDatabase();
						// Marks each of those points with isover = 1 and the current time.
						db.execSQL("update chapter_table set isover = 1, overdateline = "
								+ (System.currentTimeMillis())
								+ " where code in " + ins);
						// Example: two such points under section S1 and one under S2 add 2 to S1's
						// overnum and 1 to S2's. The chapter row gets 2 and then 1 in separate
						// updates.
						Iterator<String> it = yzwkdMap.keySet().iterator();
						while (it.hasNext()) {
							String pcode = it.next();
							int count = yzwkdMap.get(pcode);
							db = CacheDatabase.getInstance(context)
									.getReadableDatabase();
							db.execSQL("update chapter_table set overnum = overnum + "
									+ count + "  where code = '" + pcode
									+ "'");
							db.execSQL("update chapter_table set overnum = overnum + ? where code = ?",
									new Object[] { count, chapterid });
						}

					}

					// Refills Constant.wfxkaodianList. Its first entry becomes the saved progress
					// point, stored as chapterid, point code and chapter name joined by
					// Constant.fujindu_split; with none left, the chapter's ys stage.
					DbUtils.initWfxKaodian(context, chapterid, true);

					// When the list is null, chaptername and jinduTip keep their defaults and no
					// progress is stored.
					if (Constant.wfxkaodianList != null) {
						db = CacheDatabase.getInstance(context)
								.getReadableDatabase();
						cursor = db.rawQuery("select *  from chapter_table where code = ?",
								new String[] {chapterid});
						
						if (cursor != null) {
							try {
								if (cursor.moveToNext()) {
									chaptername = cursor
											.getString(cursor.getColumnIndex("name"));
								}
							} finally {
								cursor.close();
							}
						}

						// With an empty list, the middle part of the stored string is
						// Constant.fujindu_ys_split instead of a point code.
						boolean wfx = Constant.wfxkaodianList.size() > 0;
						jinduTip = wfx ? R.string.fuxi_jindu : R.string.fuxi_ys;
						String jindu = chapterid + Constant.fujindu_split
								+ (wfx ? Constant.wfxkaodianList.get(0).getCode() : Constant.fujindu_ys_split)
								+ Constant.fujindu_split + chaptername;
						Utils.storeCurrentJindu(context, jindu);
					}

					db = CacheDatabase.getInstance(context)
							.getReadableDatabase();
					// Flags the paper in chapter_paper_table with flag = 1 and an update time.
					db.execSQL("update chapter_paper_table set flag = 1, updatedateline = "
							+ (System.currentTimeMillis())
							+ " where paperid = " + pid);

					// 试卷
					Gson gson = new Gson();
					ContentResolver cr = context.getContentResolver();
					ContentValues values = new ContentValues();
					// These columns match the ones asyncHandle reads back. totalnum is the size of
					// the shared question list, not the number of answered questions.
					values.put("paperid", pid);
					values.put("name", papertitle);
					values.put("totalnum",
							Constant.shijuanQuestionList.size());
					values.put("rightnum",
							rightList.size());
					values.put("wrongnum",
							wrongList.size());
					values.put("answers", answers);
					values.put("type",
							Constant.paper_type_pg);
					values.put("chapterid", chapterid);
					values.put("yzwkd",
							gson.toJson(yzwkdList));
					values.put("xqhkd",
							gson.toJson(xqhList));
					values.put("fxmd",
							gson.toJson(fxmdList));
					values.put("gpkd",
							gson.toJson(gpkdList));
					// The hand-in time, shown now and whenever the report is reopened.
					sjdateline = System.currentTimeMillis();
					values.put("dateline",
							sjdateline);

					// Inserts the row that asyncHandle later reads back by paperid.
					cr.insert(PaperDetailTable.CONTENT_URI, values);
					// Posted only after the insert, so the report row already exists when the
					// views are built.
					mHandler.sendEmptyMessage(TYPE_RESULT);
				} else {
					// When no chapter is found no message is sent, so deal() never runs for this
					// paper: the UI thread closes the loading dialog and shows the error.
					dismissDialogWithError(R.string.test_error);
				}
			};
		}.start();
	}

	/**
	 * Adds a point under its section. If the section exists, kaodiannum rises on every call, but
	 * the point is added to sub only when its code is new; otherwise a new Jie starts with
	 * kaodiannum 1. Example: calling twice with the same code leaves kaodiannum 2 and sub size 1.
	 * Sections keep the order of their first point.
	 */
	private void hebing(List<Jie> list, String parentcode, String parentname,
			String code, String name) {
		boolean isexist = false;
		for (Jie jie : list) {
			if (jie.code.equals(parentcode)) {
				jie.kaodiannum += 1;
				Kaodian kaodian = new Kaodian();
				kaodian.code = code;
				kaodian.name = name;
				List<Kaodian> sub = jie.sub;
				boolean iskaodian = false;
				for (Kaodian kd : sub) {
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
			jie.code = parentcode;
			jie.name = parentname;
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

	private void deal() {
		// Integer division. Example: with getScreenSize(context)[0] at 1080 and getPixByDip giving
		// 45 for 15 and 78 for 26, the result is (1080 - 45) / (78 + 45) = 1035 / 123 = 8.
		num = (CommonLib.getScreenSize(context)[0] - CommonLib
				.getPixByDip(15))
				/ (CommonLib.getPixByDip(26) + CommonLib.getPixByDip(15));

		cslx.setText(getString(R.string.eval_report_cslx, getString(R.string.pg)));
		pgnr.setText(getString(R.string.eval_report_pgnr, papertitle));
		jjsj.setText(getString(R.string.eval_report_jjsj,
				DateUtil.getDateString(new Date(sjdateline), "yyyy-MM-dd HH:mm:ss")));

		desc.setText(getString(R.string.answer2,
				Constant.shijuanQuestionList.size(), rightList.size()));

		// Section indexes are 1-based, which keeps ids clear of each list's bare base.
		int i = 0;
		for (i = 0; i < yzwkdList.size(); i++) {
			addJie(yzwdkdLayout, yzwkdList.get(i), (i + 1), yzwdkdindex,
					yzwdkd_image_index, yzwdkd_kaodian_index);
		}
		for (i = 0; i < xqhList.size(); i++) {
			addJie(xqhkdLayout, xqhList.get(i), (i + 1), xqhkdindex,
					xqhkd_image_index, xqhkd_kaodian_index);
		}
		for (i = 0; i < fxmdList.size(); i++) {
			addJie(fxmdLayout, fxmdList.get(i), (i + 1), fxmdindex,
					fxmd_image_index, fxmd_kaodian_index);
		}

		// Each question gets an answer view with its 0-based position and num.
		for (i = 0; i < Constant.shijuanQuestionList.size(); i++) {
			QuestionBean question = Constant.shijuanQuestionList.get(i);
			addAnswer(num, reportLayout, question, i);
		}

		dismissDialog();
		// The toast appears only after fresh grading, since chaptername and jinduTip are set only
		// there.
		if (flag == 0) {
			Utils.toast(context,
					getString(jinduTip, chaptername));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.eval_report_ckctjx:
			// 显示错题解析
			intent = new Intent(context, TestEvalActivity.class);
			intent.putExtra("title", papertitle);
			intent.putExtra("paperid", pid);
			// Both buttons send the same extras except type: 1 for the wrong-only view and 2 for
			// all explanations.
			intent.putExtra("flag", Constant.paper_type_pg);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			break;
		case R.id.eval_report_ckqbjx:
			// 显示全部解析
			intent = new Intent(context, TestEvalActivity.class);
			intent.putExtra("title", papertitle);
			intent.putExtra("paperid", pid);
			intent.putExtra("flag", Constant.paper_type_pg);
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
	 * Passes no extras, so init falls back to paperid 0 and flag 0.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, EvalReportActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Builds one section row with the name on the left and the point count and an arrow image on
	 * the right. Below it come a divider and a hidden vertical list of its points. Tapping the row
	 * toggles that list and swaps the image between c_602 and c_603.
	 */
	private void addJie(LinearLayout layout, final Jie j, final int index,
			final int index1, final int index2, final int index3) {
		// 一节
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
		// Shows the number of distinct points in sub, not kaodiannum.
		tv2.setText(j.sub.size() + "考点");
		tv2.setTextColor(Color.CYAN);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));

		final ImageView image3 = new ImageView(context);
		image3.setImageResource(R.drawable.c_602);
		image3.setId(index2 + index);
		image3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		r3.addView(tv2);
		r3.addView(image3);

		r2.addView(r3);

		r1.addView(r2);

		// 考点列表
		final LinearLayout r10 = new LinearLayout(context);
		r10.setId(index3 + index);
		r10.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < j.sub.size(); i++) {
			// The point index is the section index times 100 plus the 1-based point position, as
			// in the id example on the bases.
			addKaodian(r10, j.sub.get(i), (index * 100) + (i + 1), index1,
					index2, index3);
		}
		r10.setVisibility(View.GONE);

		// 点击节展开或收起考点列表
		r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finds the list by its id, index3 + index. Because each list has its own base,
				// sections with the same index in different lists do not clash.
				if (findViewById(index3 + index).getVisibility() == View.GONE) {
					findViewById(index3 + index).setVisibility(View.VISIBLE);
					image3.setImageResource(R.drawable.c_603);
				} else {
					findViewById(index3 + index).setVisibility(View.GONE);
					image3.setImageResource(R.drawable.c_602);
				}
			}
		});

		layout.addView(r1);

		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 1)));
		
		line.setBackgroundResource(R.color.report_bg);
		layout.addView(line);
		// Order matters: the point list sits under the divider, so expanding it pushes the next
		// section down.
		layout.addView(r10);
	}

	/**
	 * Builds one point row, indented 40dp, with its name, a c_604 image and a divider below.
	 */
	private void addKaodian(LinearLayout layout, final Kaodian k,
			final int index, final int index1, final int index2,
			final int index3) {
		// 第二层：一个考点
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
		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		r2.addView(image3);

		r1.addView(r2);

		layout.addView(r1);

		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils
				.dip2px(context, 1)));
		
		line.setBackgroundResource(R.color.report_bg);

		layout.addView(line);
	}

	/**
	 * Message code posted by asyncHandle after reading a saved report.
	 */
	private final int TYPE_HANDEL = 2;

	/**
	 * Created when the activity is constructed on the main thread, so this no-argument Handler
	 * delivers to the main looper. That lets deal touch views safely after the worker threads post
	 * to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_RESULT:
				deal();
				break;
			case TYPE_HANDEL:
				deal();
				break;
			default:
				break;
			}
		};
	};
}
