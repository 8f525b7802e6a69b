/*
 * Shows the chapter list for evaluation. DbUtils.initChapter first fills the shared
 * Constant.chapterList, then each row of the chapter-paper table copies its flag onto the matching
 * chapter bean, and the list is handed to EvalAdapter. The beans are static shared state, so any
 * flags set here stay on them for other code that reads Constant.chapterList.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.EvalAdapter;
import com.talnolin.nurse.cache.ChapterPaperTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.Utils;

public class EvalActivity extends BaseTitleActivity {
	private Context context = null;
	private ListView listView;
	private String tag = "evalActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		context = this;
		init();

	}

	private void init() {
		hideMyQuestionTitle();
		showHome();
		setTitleVal(R.string.title4);
		DbUtils.initChapter(context);
		// The table query is skipped when the chapter list is empty, since there would be no bean
		// to receive a flag.
		if(!Utils.isEmpty(Constant.chapterList)){
			Cursor cursor = context.getContentResolver().query(ChapterPaperTable.CONTENT_URI, null, null, null,
					null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						int flag = cursor.getInt(cursor.getColumnIndex("flag"));

						// Example: a row with chapterid "3", type 2 and flag 1 sets ysflag to 1 on
						// the bean whose code is "3". A type other than 1 or 2 leaves the bean
						// unchanged, and the break stops at the first bean with that code.
						for (ChapterBean bean : Constant.chapterList) {
							if (bean.getCode().equals(chapterid)) {
								if (type == 1) {
									bean.setPgflag(flag);
								} else if (type == 2) {
									bean.setYsflag(flag);
								}
								break;
							}

						}

					}

				} finally {
					cursor.close();
				}
			}
		}
		
		EvalAdapter myAdapter = new EvalAdapter(context, Constant.chapterList);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setFocusable(false);
		listView.setClickable(true);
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
		Intent intent = new Intent(context, EvalActivity.class);
		context.startActivity(intent);
	}

}
