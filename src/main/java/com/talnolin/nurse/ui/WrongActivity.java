/*
 * Shows how many wrong answers are stored for each chapter and lets the user jump to the chapter
 * tree. onCreate sets the list layout and then init builds the title bar, counts rows of
 * myquestion_table with type 1 grouped by chapter, and gives one bean per chapter to WrongAdapter.
 * The list is made non-interactive, and tapping the zjtbfx view opens ZhangjieActivity.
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
import com.talnolin.nurse.adapter.WrongAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.bean.MyQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class WrongActivity extends BaseTitleActivity {

	private Context context = null;
	private String tag = "wrongActivity";
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// Must be set before init(), which hands this context to the database helper and the
		// adapter.
		context = this;
		init();
	}
	
	private void init() {
		hideTitle();//隐藏标题栏
		showMyQuestionTitle();
		showHome();
		
		onclickWdct();

		List<MyQuestionBean> listdata = new ArrayList<MyQuestionBean>();

		SQLiteDatabase database = CacheDatabase.getInstance(context).getReadableDatabase();
		// 按章节统计错题数量
		Cursor cursor = database.rawQuery(
				"select  chapterid, chaptername, flag, count(*) num from myquestion_table where type = ? group by chapterid",
				new String[] { "1" });
		// Each result row is one chapter; chaptername and flag are not aggregated, so SQLite takes
		// them from one row of that chapter's group.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Example: three type-1 rows with the same chapterid give one bean with num 3.
					MyQuestionBean questionBean = new MyQuestionBean();
					String chapterid = cursor.getString(cursor
							.getColumnIndex("chapterid"));
					String chaptername = cursor.getString(cursor
							.getColumnIndex("chaptername"));
					int count = cursor.getInt((cursor.getColumnIndex("num")));
					int flag = cursor.getInt((cursor.getColumnIndex("flag")));
					
					
					questionBean.setChapterid(chapterid);
					questionBean.setChaptername(chaptername);
					questionBean.setNum(count);
					questionBean.setFlag(flag);

					listdata.add(questionBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		
		WrongAdapter myAdapter = new WrongAdapter(context, listdata);
		listView = (ListView) findViewById(R.id.list);
		// A zero cache colour hint and zero divider height, with focus and clicks off, leave any
		// touch handling to the row views the adapter builds.
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);

	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, WrongActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only zjtbfx is handled here; every other id is left to super.onClick.
		switch(v.getId()){
			case R.id.zjtbfx: 
				ZhangjieActivity.launch(context);
				break;
		}
	}
}
