/*
 * Builds one list row per chapter with a pg button and a ys button, whose icons reflect the
 * chapter's pgflag and ysflag. Tapping a button reads this chapter's type 1 or type 2 paper row
 * through ChapterPaperTable. Depending on the flags, the current jindu and the local
 * chapter_table, it then opens EvalReportActivity or TestEvalActivity, shows a toast, or starts a
 * worker thread that posts Urls.TYPE_PGYS. The worker stores its LoginFeed in a shared field and
 * sends TYPE_PG or TYPE_YS to mHandler. dealpg or dealys then reads that field on the handler's
 * thread and passes a status "200" feed to DbUtils.dealpgys_new.
 */
package com.talnolin.nurse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.ChapterPaperTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.ui.EvalReportActivity;
import com.talnolin.nurse.ui.TestEvalActivity;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;

import java.util.HashMap;
import java.util.List;

public class EvalAdapter extends BaseAdapter {
	private Context context;
	private List<ChapterBean> chapterList;

	public EvalAdapter(Context context, List<ChapterBean> chapterList) {
		this.context = context;
		this.chapterList = chapterList;
	}

	@Override
	public int getCount() {
		return chapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return chapterList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.eval_item,
				null);
		final TextView evalTitle = (TextView) view
				.findViewById(R.id.eval_title);
		final ImageView pg = (ImageView) view.findViewById(R.id.eval_pg);
		final ImageView ys = (ImageView) view.findViewById(R.id.eval_ys);
		// code, pgflag and ysflag are copied into finals here, so each row's listeners keep that
		// row's values however many rows are bound later.
		final ChapterBean info = chapterList.get(position);
		final String code = info.getCode();
		pcode = code;
		final int pgflag = info.getPgflag();
		final int ysflag = info.getYsflag();
		// A flag of 0 selects c_610 or c_611; any other value, negative included, selects c_608 or
		// c_609.
		if (pgflag == 0) {
			pg.setBackgroundResource(R.drawable.c_610);
		} else {
			pg.setBackgroundResource(R.drawable.c_608);
		}

		if (ysflag == 0) {
			ys.setBackgroundResource(R.drawable.c_611);
		} else {
			ys.setBackgroundResource(R.drawable.c_609);
		}
		// This field is overwritten on every bind, so it holds the name of the last row built, not
		// the tapped one. dealpg and dealys append a suffix to it.
		title = info.getName();
		evalTitle.setText(info.getName());
		pg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int paperid = 0;
				int flag = -1;
				String papertitle = null;
				// Only the first matching row is read. With no row, paperid stays 0 and flag stays
				// -1, which steers the branches below.
				String selection = "chapterid = ? and type = 1";
				Cursor cursor = context.getContentResolver().query(
						ChapterPaperTable.CONTENT_URI, null, selection,
						new String[]{code}, null);
				// The finally block closes the cursor even if a column lookup throws.
				if (cursor != null) {
					try {
						if (cursor.moveToNext()) {
							paperid = cursor.getInt(cursor
									.getColumnIndex("paperid"));
							flag = cursor
									.getInt(cursor
											.getColumnIndex("flag"));
							papertitle = cursor.getString(cursor
									.getColumnIndex("name"));
						}
					} finally {
						cursor.close();
					}
				}
				// When pgflag is 0 and the paper row has flag 1, the stored report opens at once.
				// Otherwise the jindu must name this chapter before anything starts.
				if (pgflag == 0) {
					if (flag == 1) {
						Intent intent = new Intent(context,
								EvalReportActivity.class);
						intent.putExtra("title", papertitle);
						intent.putExtra("paperid", paperid);
						intent.putExtra("flag", 1);
						context.startActivity(intent);
					} else {
						String cd = null;
						String pg = null;
						String nm = null;
						String jindu = Utils.getCurrentJindu(context);
						if (!TextUtils.isEmpty(jindu)) {
							// ss[0] is compared with the chapter code and ss[1] is a marker; ss[2]
							// is read only when the marker equals fujindu_pg_split. Example: a
							// split into [code, fujindu_pg_split, "N"] gives nm "N", while [code,
							// otherMarker] leaves nm null, so a local paper then shows do_not_pg.
							String[] ss = jindu.split(Constant.fujindu_split);
							if (ss.length > 1) {
								cd = ss[0];
								pg = ss[1];
								if (pg.equals(Constant.fujindu_pg_split)) {
									nm = ss[2];
								}
							}
						}
						// An empty jindu, one with fewer than two fields, or one naming another
						// chapter all end here with not_chapter.
						if (TextUtils.isEmpty(cd) || !cd.equals(code)) {
							Utils.toast(context, R.string.not_chapter);
						} else {
							// A paperid below 1 means no usable local paper. Data is fetched on a
							// worker thread, and message TYPE_PG hands the result to mHandler, which
							// runs dealpg.
							if (paperid < 1) {
								new Thread() {
									public void run() {
										HashMap<String, String> map = new HashMap<String, String>();
										loginFeed = (LoginFeed) DownloadUtils
												.postLoginWithCookie(
														context,
														LoginFeed.class,
														map,
														Urls.TYPE_PGYS,
														Utils.getAuth(context));
										mHandler.sendEmptyMessage(TYPE_PG);
									};
								}.start();
							} else {
								if (!TextUtils.isEmpty(nm)) {
									// isdownload starts at 0, so a chapter with no chapter_table
									// row is treated as not downloaded.
									int isdownload = 0;
									CacheDatabase cache = CacheDatabase
											.getInstance(context);
									SQLiteDatabase db = cache
											.getReadableDatabase();
									String selection_ = "code = ?";
									Cursor cursor_ = db.rawQuery("select *  from chapter_table where "
											+ selection_, new String[]{code});
									if (cursor_ != null) {
										try {
											if (cursor_.moveToNext()) {
												isdownload = cursor_.getInt(cursor_
														.getColumnIndex("isdownload"));
											}
										} finally {
											cursor_.close();
										}
									}
									if (isdownload == 0) {
										Utils.toastLong(
												context,
												context.getString(
														R.string.chapter_not_download,
														info.getName()));
									} else {
										Intent intent = new Intent(context,TestEvalActivity.class);
										intent.putExtra("paperid", paperid);
										intent.putExtra("flag",Constant.paper_type_pg);
										// The title is the chapter name with a fixed suffix;
										// paperid comes from the type 1 row found above.
										intent.putExtra("title", info.getName()+ "评估");
										context.startActivity(intent);
									}
								} else {
									Utils.toast(context, R.string.do_not_pg);
								}
							}

						}
					}

				} else {
					Intent intent = new Intent(context, EvalReportActivity.class);
					intent.putExtra("title", papertitle);
					intent.putExtra("paperid", paperid);
					intent.putExtra("flag", 1);
					context.startActivity(intent);
				}

			}
		});
		ys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ys lookup reads type 2 rows and takes no name, because every ys title is
				// built from the chapter name.
				int paperid = 0;
				int flag = -1;
				String selection = "chapterid = ? and type = 2";
				Cursor cursor = context.getContentResolver().query(
						ChapterPaperTable.CONTENT_URI, null, selection,
						new String[]{code}, null);
				if (cursor != null) {
					try {
						if (cursor.moveToNext()) {
							paperid = cursor.getInt(cursor
									.getColumnIndex("paperid"));
							flag = cursor
									.getInt(cursor
											.getColumnIndex("flag"));
						}
					} finally {
						cursor.close();
					}
				}
				// When ysflag is 0, a paper row with flag 1 opens at once. Otherwise the jindu must
				// name this chapter and its second field must equal Constant.fujindu_ys_split
				// before a paper opens or is fetched.
				if (ysflag == 0) {
					if (flag == 1) {
						Intent intent = new Intent(context,
								TestEvalActivity.class);
						intent.putExtra("paperid", paperid);
						intent.putExtra("flag", Constant.paper_type_ys);
						intent.putExtra("title", info.getName() + "验收");
						context.startActivity(intent);
						// The return skips the jindu check entirely once the ys paper row has flag
						// 1.
						return;
					}
					String cd = null;
					String pg = null;
					String nm = null;
					String jindu = Utils.getCurrentJindu(context);
					if (!TextUtils.isEmpty(jindu)) {
						String[] ss = jindu.split(Constant.fujindu_split);
						if (ss.length > 1) {
							cd = ss[0];
							pg = ss[1];
							if (pg.equals(Constant.fujindu_ys_split)) {
								nm = ss[2];
							}
						}
					}
					if (TextUtils.isEmpty(cd) || !cd.equals(code)) {
						Utils.toast(context, R.string.not_chapter);
					} else {
						// A fetch happens only for a ys jindu; message TYPE_YS routes the result to
						// dealys.
						if (paperid < 1) {
							// pg is non-null here, because cd is only set when the split gave at
							// least two fields.
							if (pg.equals(Constant.fujindu_ys_split)) {
								new Thread() {
									public void run() {
										HashMap<String, String> map = new HashMap<String, String>();
										loginFeed = (LoginFeed) DownloadUtils
												.postLoginWithCookie(
														context,
														LoginFeed.class,
														map,
														Urls.TYPE_PGYS,
														Utils.getAuth(context));
										mHandler.sendEmptyMessage(TYPE_YS);
									};
								}.start();
							} else {
								Utils.toast(context, R.string.do_not_ys);
							}
						} else {
							if (!TextUtils.isEmpty(nm)) {
								Intent intent = new Intent(context,
										TestEvalActivity.class);
								intent.putExtra("paperid", paperid);
								intent.putExtra("flag", Constant.paper_type_ys);
								intent.putExtra("title", info.getName() + "验收");
								context.startActivity(intent);
							} else {
								Utils.toast(context, R.string.do_not_ys);
							}
						}
					}
				} else {
					Intent intent = new Intent(context, TestEvalActivity.class);
					intent.putExtra("paperid", paperid);
					intent.putExtra("flag", Constant.paper_type_ys);
					intent.putExtra("title", info.getName() + "验收");
					context.startActivity(intent);
				}

			}
		});
		clickHighlight(view);
		return view;
	}

	private String title = null;
	/**
	 * Each worker thread assigns this field before sending its message, and the handler reads it
	 * afterwards. A later fetch overwrites the feed left by an earlier one.
	 */
	private LoginFeed loginFeed = null;
	/**
	 * The no-argument Handler posts to the Looper of the thread that built the adapter. TYPE_PG
	 * runs dealpg and TYPE_YS runs dealys; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_PG:
				dealpg();
				break;
			case TYPE_YS:
				dealys();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * A null feed or a null message shows download_get_error. Otherwise the title gets the ys
	 * suffix, and the feed is stored only when statusCode is "200"; any other status ends without
	 * a toast.
	 */
	private void dealys() {
		if (null == loginFeed || null == loginFeed.message) {
			Utils.toast(context, R.string.download_get_error);
		} else {
			title = title + "验收";
			if (loginFeed.statusCode.equals("200")) {
				DbUtils.dealpgys_new(context, loginFeed);
			}
		}
	}

	/**
	 * Same as dealys but with the pg suffix. Both hand the feed to the same DbUtils.dealpgys_new
	 * call.
	 */
	private void dealpg() {
		if (null == loginFeed || null == loginFeed.message) {
			Utils.toast(context, R.string.download_get_error);
		} else {
			title = title + "评估";
			if (loginFeed.statusCode.equals("200")) {
				DbUtils.dealpgys_new(context, loginFeed);
			}
		}
	}

	/**
	 * These message codes link the worker threads to the switch in mHandler.
	 */
	private final int TYPE_PG = 0;
	private final int TYPE_YS = 1;

	/**
	 * The row turns white on down and move, and transparent on up and on any other action, such as
	 * cancel. Every action is logged under the tag "click". Returning false leaves the event
	 * unconsumed, so the click listeners still fire.
	 */
	public void clickHighlight(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			String tag = "click";

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i(tag, "ACTION_DOWN");
					v.setBackgroundColor(android.graphics.Color.WHITE);
					break;
				case MotionEvent.ACTION_UP:
					Log.i(tag, "ACTION_UP");
					v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i(tag, "ACTION_MOVE");
					v.setBackgroundColor(android.graphics.Color.WHITE);
					break;
				default:
					Log.i(tag, "default");
					v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					break;
				}

				return false;
			}

		});
	}

	private String pcode = null;

}
