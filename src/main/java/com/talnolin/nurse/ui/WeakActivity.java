/*
 * Lists the weak points recorded locally: rows of myweak_table with a negative weakvalue, grouped
 * into one row per chapterid and suboutlineid pair. Each row is named from chapter_table by
 * matching suboutlineid against that table's code. The rows become MyWeakBean objects, which a
 * WeakAdapter shows in a list that accepts neither clicks nor focus. A button with id zjtbfx opens
 * ZhangjieActivity.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.WeakAdapter;
import com.talnolin.nurse.cache.CacheDatabase;
import com.talnolin.nurse.cache.bean.MyWeakBean;

import java.util.ArrayList;
import java.util.List;

public class WeakActivity extends BaseTitleActivity {
	private Context context = null;
	private String tag = "wrongActivity";

	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this .setContentView(R.layout.list);
		context = this;

		init();
	}

	private void init() {
		setTitleVal(R.string.weak_title);
		List<MyWeakBean> weakList = new ArrayList<MyWeakBean>();
		
		// The left join keeps weak rows that have no matching chapter row, so kaodianname can be
		// null in the bean.
		Cursor cursor = CacheDatabase
				.getInstance(context)
				.getReadableDatabase()
				.rawQuery(
						"select  t1.*, t2.name kaodianname from myweak_table t1 left join chapter_table t2 on t1.suboutlineid=t2.code where t1.weakvalue < 0 group by chapterid, suboutlineid",
						null);
		// If reading fails partway, the exception is only printed and the rows read so far are
		// still shown; the finally block closes the cursor in both cases.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					MyWeakBean weak = new MyWeakBean();

					String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
					String chaptername = cursor.getString(cursor.getColumnIndex("chaptername"));
					String outlineid = cursor.getString(cursor.getColumnIndex("outlineid"));
					String suboutlineid = cursor.getString(cursor.getColumnIndex("suboutlineid"));
					String kaodianname = cursor.getString(cursor.getColumnIndex("kaodianname"));
					int weakvalue = cursor.getInt(cursor.getColumnIndex("weakvalue"));
					
					weak.setChapterid(chapterid);
					weak.setChaptername(chaptername);
					weak.setOutlineid(outlineid);
					weak.setSuboutlineid(suboutlineid);
					weak.setKaodianname(kaodianname);
					weak.setWeakvalue(weakvalue);

					weakList.add(weak);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		// An empty list, whether from no weak rows or a null cursor, still gets an adapter, so the
		// screen opens with an empty list rather than failing.
		WeakAdapter myAdapter = new WeakAdapter(context, weakList);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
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
		Intent intent = new Intent(context, WeakActivity.class);
		context.startActivity(intent);
	}
}
