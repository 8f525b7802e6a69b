/*
 * Runs the app's home screen: six image buttons start loading a test, open other activities or
 * offer a data download. Start-up work loads the chapter list, sets a default progress string and,
 * while Constant.isinit is set, uploads unsent answer records and asks the server for the
 * mock-test date. Each network call runs on its own plain thread, stores the reply in a LoginFeed
 * field and then posts a message code to mHandler. mHandler runs on the main thread, reads that
 * field and updates the content providers, stored preferences or the screen.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.DownloadTable;
import com.talnolin.nurse.cache.MyQuestionRecordTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.cache.bean.DownloadBean;
import com.talnolin.nurse.cache.bean.MyQuestionRecordBean;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.util.CommonLib;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DateUtil;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseTitleActivity {

	private String tag = "mainActivity";
	private Activity context = null;

	/**
	 * The six image buttons, each bound in init to this activity and routed by view id in onClick.
	 */
	private ImageView jxfx = null;
	private ImageView zjtbfx = null;
	private ImageView mnsjcs = null;
	private ImageView wdctb = null;
	private ImageView pgys = null;
	private ImageView wddzs = null;

	/**
	 * Message codes that background threads post to mHandler; each one picks the deal method that
	 * reads the matching feed field.
	 */
	private final int CHECK_POST = 0;
	private final int TYPE_MONI = 1;
	private final int TYPE_PGYS = 2;
	private final int TYPE_LOAD = 3;
	private final int TYPE_UPLOAD = 4;
	private final int TYPE_UPDATEMONIDATE = 5;

	/**
	 * Reply to the mock-test or evaluation download request, and to uploadQuestion; it is written
	 * on a worker thread and only read in mHandler after that thread posts its message.
	 */
	private LoginFeed loginFeed = null;
	/**
	 * Reply from the user request sent after the record upload; dealUpload reads has_pay from it.
	 */
	private LoginFeed payFeed = null;
	private LoginFeed moniDateFeed = null;
	// the record upload's reply, apart from loginFeed that the downloads use
	private LoginFeed uploadFeed = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the layout before init looks up the button ids, which would otherwise be null.
		setContentView(R.layout.main);

		context = this;

		// Lets the update agent check for a newer app build when the screen is created.
		UmengUpdateAgent.update(this);

		init();
	}

	/**
	 * Binds the buttons and then prepares shared state in Constant, in order: chapter list,
	 * download warning, progress string, weak points and, once, the uploads.
	 */
	private void init() {
		jxfx = (ImageView) findViewById(R.id.jxfx);
		zjtbfx = (ImageView) findViewById(R.id.zjtbfx);
		mnsjcs = (ImageView) findViewById(R.id.mnsjcs);
		wdctb = (ImageView) findViewById(R.id.wdctb);
		pgys = (ImageView) findViewById(R.id.pgys);
		wddzs = (ImageView) findViewById(R.id.wddzs);

		jxfx.setOnClickListener(this);
		zjtbfx.setOnClickListener(this);
		mnsjcs.setOnClickListener(this);
		wdctb.setOnClickListener(this);
		pgys.setOnClickListener(this);
		wddzs.setOnClickListener(this);

		// 教材分章获取章节
		DbUtils.initChapter(context);

		// 判断教材是否下载
		if (Constant.chapterList != null && Constant.chapterList.size() > 1) {
			boolean isdownload = false;
			for (ChapterBean bean : Constant.chapterList) {
				if (bean.getIsdownload() == 1) {
					isdownload = true;
					break;
				}
			}
			if (!isdownload) {
				Utils.toastLong(context, R.string.need_download);
			}
		}

		//初始化获取当前面板的index
		String jindu = Utils.getCurrentJindu(context);
		// A first run has no progress yet, so a default of first chapter code, pg marker and first
		// chapter name is built and stored. This needs Constant.chapterList to hold at least one
		// entry after initChapter, or get(0) throws.
		if(TextUtils.isEmpty(jindu)) {
			jindu = Constant.chapterList.get(0).getCode()+Constant.fujindu_split+Constant.fujindu_pg_split+Constant.fujindu_split+Constant.chapterList.get(0).getName();
			Utils.storeCurrentJindu(context, jindu);
		}
		//初始化获取当前练习的页码
		if(!TextUtils.isEmpty(jindu)) {
			// String.split takes a regular expression, so fujindu_split is matched as a pattern;
			// the default string splits into code, marker and name.
			String[] ss = jindu.split(Constant.fujindu_split);
			if(ss.length>1) {//测试中
				String code = ss[0];
				DbUtils.initWfxKaodian(context,code,true);
			}
		}
		
		//上传答题记录
		if (Constant.isinit) {
			Constant.isinit = false;
			// Without a network the uploads are skipped, and since isinit is already cleared they
			// are not retried from here.
			if(CommonLib.isNetWorkConnected(context)) {				
				uploadquestion();
				uploadmonidate();
			}
		}
	}

	/**
	 * Ids of the uploaded rows as an SQL list such as "(4,7)", built on the upload thread and used
	 * by dealUpload in an "_id in" clause.
	 */
	private String upload_question_ids = "";
	
	// 上传答题记录
	private void uploadquestion() {
		new Thread() {
			// Runs off the main thread because it queries the record provider and makes two
			// blocking posts.
			public void run() {
				upload_question_ids = "(";
				String logs = "";
				String userid = "";
				int i = 0;
				// Only records with flag 0 are read; dealUpload sets flag 1 on the sent rows so
				// they are not sent again.
				String selection = "flag = 0";
				Cursor cursor = context.getContentResolver().query(MyQuestionRecordTable.CONTENT_URI, null, selection, null, null);
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							int id = cursor.getInt(cursor.getColumnIndex("_id"));
							String questionid = cursor.getString(cursor.getColumnIndex("questionid"));
							int type = cursor.getInt(cursor.getColumnIndex("type"));
							String answer = cursor.getString(cursor.getColumnIndex("answer"));
							String myanswer = cursor.getString(cursor.getColumnIndex("myanswer"));
							long dateline = cursor.getLong(cursor.getColumnIndex("dateline"));
							String sceneid = "";
							if (type == Constant.question_type_pg) {
								sceneid = "pinggu";
							} else if (type == Constant.question_type_ys) {
								sceneid = "yanshou";
							} else if (type == Constant.question_type_fx) {
								sceneid = "chapter";
							} else if (type == Constant.question_type_mn) {
								sceneid = "moni";
							} else if (type == Constant.question_type_br) {
								sceneid = "week";
							}
							// Rows without an answer, a chosen answer or a question id are left
							// out of both the log text and the id list, so they keep flag 0.
							if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(myanswer) && !TextUtils.isEmpty(questionid)) {
								String log = "questionid" + Constant.upload_question_dy + questionid + Constant.upload_question_tiao + "userid" + Constant.upload_question_dy + userid
								+ Constant.upload_question_tiao + "answerid" + Constant.upload_question_dy + Constant.upload_question_tiao + "sceneid" + Constant.upload_question_dy
								+ sceneid + Constant.upload_question_tiao + "anchar" + Constant.upload_question_dy + myanswer + Constant.upload_question_tiao + "rightchar"
								+ Constant.upload_question_dy + answer + Constant.upload_question_tiao + "times" + Constant.upload_question_dy + DateUtil.getDateString(dateline);
								// The first kept row is added without a separator. For example,
								// kept rows 4 and 7 give "(4,7)" and two logs joined by
								// upload_question_split.
								if (i++ == 0) {
									upload_question_ids = upload_question_ids + id;
									logs += log;
								} else {
									upload_question_ids += "," + id;
									logs += Constant.upload_question_split + log;
								}
							}
						}
					} finally {
						cursor.close();
					}
					// With no kept rows the list closes as "()", and logs stays empty so no upload
					// is posted.
					upload_question_ids = upload_question_ids + ")";
					HashMap<String, String> hm = new HashMap<String, String>();
					// uploadFeed is only reset and filled when there is something to send;
					// otherwise it keeps its earlier value.
					if (!TextUtils.isEmpty(logs)) {
						hm.put("logs", logs);
						uploadFeed = null;
						uploadFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm, Urls.TYPE_UPLOADQUESTION, Utils.getAuth(context));
					}

					// The second request is posted whenever the query returned a cursor, even when
					// no logs were sent.
					payFeed = null;
					HashMap<String, String> hm2 = new HashMap<String, String>();
					payFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm2, Urls.TYPE_USERTB, Utils.getAuth(context));

					// Posted only when the cursor was not null, so a failed query leaves
					// dealUpload uncalled.
					mHandler.sendEmptyMessage(TYPE_UPLOAD);
				}
			}
		}.start();
	}
	
	//更新模拟题更新日期
	private void uploadmonidate() {
		// Asks the server for the mock-test date on a worker thread; dealUpdateMoniDate stores it.
		new Thread() {
			public void run() {
				moniDateFeed = null;
				HashMap<String, String> hm = new HashMap<String, String>();
				moniDateFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm, Urls.TYPE_UPDATEMONIDATE, Utils.getAuth(context));

				mHandler.sendEmptyMessage(TYPE_UPDATEMONIDATE);
			}
		}.start();
	}
	
	/**
	 * Handles the mock-test download reply on the main thread. With a 200 status it records a
	 * DownloadTable row with isdownload 0 and then starts the download; otherwise it shows the
	 * server message or a generic error.
	 */
	private void dealMoni() {
		if (loginFeed != null && loginFeed.message != null) {
			if (loginFeed.statusCode.equals("200")) {
				final String url = loginFeed.url;
				ContentResolver cr = context.getContentResolver();
				ContentValues con = new ContentValues();
				con.put("statuscode", loginFeed.statusCode);
				con.put("message", loginFeed.message);
				con.put("url", loginFeed.url);
				con.put("version", loginFeed.version);
				con.put("isdownload", 0);
				con.put("type", Constant.download_type_moni);
				con.put("dateline", System.currentTimeMillis());
				// The row is inserted before the download starts, so mnsj finds an entry with
				// isdownload 0 even if the download never finishes.
				cr.insert(DownloadTable.CONTENT_URI, con);
				
				Utils.toast(context, R.string.downloading_moni);
				Utils.download(context, url, "moni", getString(R.string.set_title), 1, Constant.download_type_moni);
			} else {
				Utils.toast(context, loginFeed.message);
			}
		} else {
			Utils.toast(context, R.string.download_get_error);
		}
	}
	
	/**
	 * Stores the reported date only when it is non-empty; a null feed or null message is ignored
	 * with no toast.
	 */
	private void dealUpdateMoniDate() {
		if (moniDateFeed != null && moniDateFeed.message != null) {
			if (moniDateFeed.statusCode.equals("200")) {
				String date = moniDateFeed.monidate;
				if(!TextUtils.isEmpty(date)) {
					Utils.storeMoniDate(context, date);
				}
			} else {
				Utils.toast(context, moniDateFeed.message);
			}
		}
	}
	
	/**
	 * Marks the sent records and reads the pay state, each step only on a "200" reply; the
	 * constant-first equals keeps a null code from throwing.
	 */
	private void dealUpload() {
		String code = null;
		if(uploadFeed!=null) {
			code = uploadFeed.statusCode;
		}
		if ("200".equals(code)) {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("flag", 1);
			// Uses the id list built by the upload thread, which finished before posting
			// TYPE_UPLOAD, so the list is complete here.
			cr.update(MyQuestionRecordTable.CONTENT_URI, values, "_id in " + upload_question_ids, null);
		}
		code = null;
		if(payFeed!=null) {
			code = payFeed.statusCode;
		}
		// has_pay only ever raises the stored user type to "2"; a false value leaves the stored
		// type as it is.
		if("200".equals(code)) {
			boolean haspay = payFeed.has_pay;
			if(haspay) {
				Utils.storeUserType(context, "2");
			}
		}
	}

	/**
	 * Same steps as dealMoni, but with the evaluation download type, file name and title.
	 */
	private void dealPgys() {
		if (loginFeed != null && loginFeed.message != null) {
			if (loginFeed.statusCode.equals("200")) {
				final String url = loginFeed.url;
				ContentResolver cr = context.getContentResolver();
				ContentValues con = new ContentValues();
				con.put("statuscode", loginFeed.statusCode);
				con.put("message", loginFeed.message);
				con.put("url", loginFeed.url);
				con.put("version", loginFeed.version);
				con.put("isdownload", 0);
				con.put("type", Constant.download_type_pgys);
				con.put("dateline", System.currentTimeMillis());
				cr.insert(DownloadTable.CONTENT_URI, con);
				
				Utils.toast(context, R.string.downloading_pgys);
				Utils.download(context, url, "pgys", getString(R.string.eval_title), 1, Constant.download_type_pgys);
			} else {
				Utils.toast(context, loginFeed.message);
			}
		} else {
			Utils.toast(context, R.string.download_get_error);
		}
	}

	/**
	 * Runs after the jxfx loader thread: it closes the loading dialog and opens TestActivity only
	 * when loadTest filled current_questions.
	 */
	private void dealLoad() {
		dismissDialog();
		if (Constant.current_questions.size() > 0) {
			Toast.makeText(context, getString(R.string.current_fuxi, Constant.current_fuxi.getKaodianname()), Toast.LENGTH_SHORT).show();
			TestActivity.launch(context);
		} else {
			Toast.makeText(context, R.string.none_test, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created as a field with no looper argument, so it is tied to the thread that builds the
	 * activity, the main thread; deal methods therefore run where views and toasts are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TYPE_MONI:
					dealMoni();
					break;
				case TYPE_PGYS:
					dealPgys();
					break;
				case TYPE_LOAD:
					dealLoad();
					break;
				case TYPE_UPLOAD:
					dealUpload();
					break;
				case TYPE_UPDATEMONIDATE:
					dealUpdateMoniDate();
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.jxfx:
				jxfx();
				break;
			case R.id.zjtbfx:
				ZhangjieActivity.launch(context);
				break;
			// This button goes through pgys_bak, which checks the download state first.
			case R.id.pgys:
				pgys_bak();
				break;
			case R.id.mnsjcs:
				mnsj();
				break;
			case R.id.wdctb:
				WeakActivity.launch(context);
				break;
			case R.id.wddzs:
				txbkxx();
				break;
		}
	}

	/**
	 * Opens TxbkxxActivity only while no value is stored by Utils.getBkxx; once a value exists it
	 * shows bkxx_over.
	 */
	private void txbkxx() {
		String bkxx = Utils.getBkxx(context);
		if(TextUtils.isEmpty(bkxx)) {
			TxbkxxActivity.launch(context);
		} else {
			Utils.toast(context, R.string.bkxx_over);
		}
	}
	
	/**
	 * Decides between offering the mock-test download and opening SetActivity. Nothing starts
	 * while Constant.isdownloading is set.
	 */
	private void mnsj() {
		if (!Constant.isdownloading) {
			loginFeed = null;
			String selection = "type = " + Constant.download_type_moni;
			Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI, null, selection, null, null);
			DownloadBean bean = null;
			if (cursor != null) {
				try {
					// Each row overwrites bean, so the last row of this type returned by the query
					// decides the outcome.
					while (cursor.moveToNext()) {
						bean = new DownloadBean();
						String statuscode = cursor.getString(cursor.getColumnIndex("statuscode"));
						String message = cursor.getString(cursor.getColumnIndex("message"));
						String url = cursor.getString(cursor.getColumnIndex("url"));
						String version = cursor.getString(cursor.getColumnIndex("version"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						int isdownload = cursor.getInt(cursor.getColumnIndex("isdownload"));
						bean.setStatuscode(statuscode);
						bean.setMessage(message);
						bean.setUrl(url);
						bean.setVersion(version);
						bean.setType(type);
						bean.setIsdownload(isdownload);
					}
				} finally {
					cursor.close();
				}
			}

			// A record still at isdownload 0 is a download that failed or was cut off: it is
			// offered again.
			if (bean == null || bean.getIsdownload() == 0) {
				String date = Utils.getMoniDate(context);
				boolean isload = false;
				// The download is offered only while the stored date is now or later. For example,
				// a stored date of tomorrow sets isload, while yesterday's date shows
				// moni_not_upload_date with that date.
				if(!TextUtils.isEmpty(date)) {
					long dl = DateUtil.stringToTimestamp(date).getTime();
					if (dl >= System.currentTimeMillis()) {
						isload = true;
					}
				}
				
				if(isload) {
					new AlertDialog.Builder(this).setTitle(R.string.inform).setMessage(R.string.whether_download2).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Network state is checked when the user confirms, not when the dialog
							// opens.
							if(CommonLib.isNetWorkConnected(context)) {				
								new Thread() {
									public void run() {
										HashMap<String, String> hm = new HashMap<String, String>();
										// The posted map is empty; the auth value from
										// Utils.getAuth goes with the request.
										loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm, Urls.TYPE_MONI, Utils.getAuth(context));
				
										mHandler.sendEmptyMessage(TYPE_MONI);
									}
								}.start();
							} else {
								Utils.toast(context, R.string.net_not_open);
							}
						}
					}).setNegativeButton(R.string.no, null).create().show();
				} else {
					Utils.toastLong(context, getString(R.string.moni_not_upload_date, date));
				}
			} else if (bean.getIsdownload() == 0 && Constant.isdownloading) {
				Utils.toast(context, R.string.downloading);
			} else if (bean.getIsdownload() == 1) {
				// isdownload 1 means the data is in place, so the screen opens with no request.
				SetActivity.launch(context);
			}
		} else {
			Utils.toastLong(context, R.string.downloading);
		}
	}

	
	/**
	 * Opens EvalActivity directly, without the download-state check that pgys_bak makes.
	 */
	private void pgys() {
		EvalActivity.launch(context);
	}
	
	/**
	 * Same flow as mnsj for the evaluation type, except that no date or network check comes before
	 * the dialog.
	 */
	private void pgys_bak() {
		if (!Constant.isdownloading) {
			loginFeed = null;
			String selection = "type = " + Constant.download_type_pgys;
			Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI, null, selection, null, null);
			DownloadBean bean = null;
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						bean = new DownloadBean();
						String statuscode = cursor.getString(cursor.getColumnIndex("statuscode"));
						String message = cursor.getString(cursor.getColumnIndex("message"));
						String url = cursor.getString(cursor.getColumnIndex("url"));
						String version = cursor.getString(cursor.getColumnIndex("version"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						int isdownload = cursor.getInt(cursor.getColumnIndex("isdownload"));
						bean.setStatuscode(statuscode);
						bean.setMessage(message);
						bean.setUrl(url);
						bean.setVersion(version);
						bean.setType(type);
						bean.setIsdownload(isdownload);
					}
				} finally {
					cursor.close();
				}
			}

			if (bean == null || bean.getIsdownload() == 0) {
				new AlertDialog.Builder(this).setTitle(R.string.inform).setMessage(R.string.whether_download2).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread() {
							public void run() {
								HashMap<String, String> hm = new HashMap<String, String>();
								loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm, Urls.TYPE_PGYS, Utils.getAuth(context));
		
								mHandler.sendEmptyMessage(TYPE_PGYS);
							}
						}.start();
					}
				}).setNegativeButton(R.string.no, null).create().show();
			} else if (bean.getIsdownload() == 0 && Constant.isdownloading) {
				Utils.toast(context, R.string.downloading);
			} else if (bean.getIsdownload() == 1) {
				EvalActivity.launch(context);
			}
		} else {
			Utils.toast(context, R.string.downloading);
		}
	}
	
	/**
	 * Starts a test from the stored progress string, laid out as code, marker and name. A pg or ys
	 * marker only shows a toast with the name. Any other marker loads questions on a worker thread
	 * behind a loading dialog.
	 */
	private void jxfx() {
		Constant.test_flag = 0;
		String jindu = Utils.getCurrentJindu(context);
		if (!TextUtils.isEmpty(jindu)) {
			String[] ss = jindu.split(Constant.fujindu_split);
			if (ss.length > 1) {// 测试中
				final String code = ss[0];
				String c = ss[1];
				if (c.equals(Constant.fujindu_pg_split)) {
					// The name part may be absent, so an empty string is used instead of reading
					// past the array.
					String name = ss.length > 2 ? ss[2] : "";
					Utils.toast(context, getString(R.string.fuxi_pg, name));
				} else if (c.equals(Constant.fujindu_ys_split)) {
					String name = ss.length > 2 ? ss[2] : "";
					Utils.toast(context, getString(R.string.fuxi_ys, name));
				} else {
					// The dialog stays up until dealLoad dismisses it after the loader thread
					// posts TYPE_LOAD.
					setDialog(R.string.loading);
					new Thread() {
						public void run() {
							// The list is reset before DbUtils.loadTest, so questions from an
							// earlier run are not kept, and the points are those of the progress
							// chapter, not of a section practised last.
							Constant.current_test_questions = new ArrayList<>();
							DbUtils.initWfxKaodian(context,code,true);
							DbUtils.loadTest(context);
							if (Constant.current_questions.size() > 0) {
								String jindu = Utils.getCurrentJindu(context);
								if (!TextUtils.isEmpty(jindu)) {
									String[] ss = jindu.split(Constant.fujindu_split);
									if (ss.length > 1) {
										String cc = ss[0];
										String name = ss.length > 2 ? ss[2] : "";
										// Replaces the marker with the first loaded question's
										// suboutlineid, keeping code and name, so a later click
										// sees that suboutline instead of the pg marker.
										jindu = cc+Constant.fujindu_split+Constant.current_questions.get(0).getSuboutlineid()+Constant.fujindu_split+name;
										Utils.storeCurrentJindu(context, jindu);
									}
								}
							}
							mHandler.sendEmptyMessage(TYPE_LOAD);
						}
					}.start();
				}
			}
		}
	}

	/**
	 * Collects the flag-0 records into beans, but the list only decides whether a request is sent;
	 * the map posted is empty. The reply goes into loginFeed, not uploadFeed.
	 */
	private void uploadQuestion() {
		loginFeed = null;
		String selection = "flag = 0";
		Cursor cursor = context.getContentResolver().query(MyQuestionRecordTable.CONTENT_URI, null, selection, null, null);
		List<MyQuestionRecordBean> list = new ArrayList<MyQuestionRecordBean>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String questionid = cursor.getString(cursor.getColumnIndex("questionid"));
					String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
					String outlineid = cursor.getString(cursor.getColumnIndex("outlineid"));
					String suboutlineid = cursor.getString(cursor.getColumnIndex("suboutlineid"));
					String paperid = cursor.getString(cursor.getColumnIndex("paperid"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					String answer = cursor.getString(cursor.getColumnIndex("answer"));
					String myanswer = cursor.getString(cursor.getColumnIndex("myanswer"));
					MyQuestionRecordBean bean = new MyQuestionRecordBean();
					bean.setQuestionid(questionid);
					bean.setChapterid(chapterid);
					bean.setOutlineid(outlineid);
					bean.setSuboutlineid(suboutlineid);
					bean.setPaperid(paperid);
					bean.setType(type);
					bean.setAnswer(answer);
					bean.setMyanswer(myanswer);
					list.add(bean);
				}
			} finally {
				cursor.close();
			}
		}

		if (list.size() > 0) {
			// No thread is started when there are no unsent records.
			new Thread() {
				public void run() {
					HashMap<String, String> hm = new HashMap<String, String>();
					loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, hm, Urls.TYPE_PGYS, Utils.getAuth(context));
					mHandler.sendEmptyMessage(TYPE_UPLOAD);
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts this activity from any context passed in.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
}
