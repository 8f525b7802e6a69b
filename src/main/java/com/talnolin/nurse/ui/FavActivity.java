/*
 * Lists the user's favourite questions by chapter. A grouped query over myquestion_table turns
 * each chapter that has type 2 rows into one MyQuestionBean carrying the row count, and FavAdapter
 * renders those beans. The list is built once in onCreate, so favourites added later appear only
 * when the screen is opened again.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.FavAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.bean.MyQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class FavActivity extends BaseTitleActivity {
	private Context context = null;
	private ListView listView;
	private String tag = "favActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		context = this;
		init();

	}

	private void init() {
		hideTitle();
		showMyQuestionTitle();
		showHome();
		onclickWdsc();
		List<MyQuestionBean> list = new ArrayList<MyQuestionBean>();
		SQLiteDatabase mDb = CacheDatabase.getInstance(context).getReadableDatabase();
		// favourites (type 2) grouped by chapter
		Cursor cursor = mDb.rawQuery("select  chapterid, chaptername, flag, count(*) num from myquestion_table where type = ? group by chapterid",
				new String[] { "2" });
		if (cursor != null) {
			try {
				// Example: three type 2 rows for chapter "5" yield one bean with num 3. The
				// chaptername and flag come from one of that group's rows, since SQLite allows
				// non-aggregated columns in a grouped query.
				while (cursor.moveToNext()) {
					MyQuestionBean question = new MyQuestionBean();
					String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
					String chaptername = cursor.getString(cursor.getColumnIndex("chaptername"));
					int num = cursor.getInt(cursor.getColumnIndex("num"));
					int flag = cursor.getInt(cursor.getColumnIndex("flag"));
					question.setChapterid(chapterid);
					question.setChaptername(chaptername);
					question.setNum(num);
					question.setFlag(flag);
					list.add(question);
				}

			} catch (Exception e) {
				// A failure while reading is only logged. Beans read before it stay in the list,
				// and the cursor is still closed in finally.
				e.printStackTrace();

			} finally {
				cursor.close();
			}
		}

		FavAdapter myAdapter = new FavAdapter(context, list);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		// The list itself takes no item clicks and draws no divider between rows.
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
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

	public static void launch(Context context) {
		Intent intent = new Intent(context, FavActivity.class);
		context.startActivity(intent);
	}

}
