/*
 * Shows a read-only list of papers stored in the MoniPaperTable content provider. init queries the
 * rows ordered by paperid, copies each row's columns into a PaperBean added to paperList, and
 * hands the list to SetAdapter. The ListView is made non-clickable and non-focusable, so rows are
 * only displayed.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.SetAdapter;
import com.talnolin.nurse.cache.MoniPaperTable;
import com.talnolin.nurse.cache.bean.PaperBean;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseTitleActivity {

    private Context context = null;

    private String tag = "wrongActivity";

    private List<PaperBean> paperList = new ArrayList<PaperBean>();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        context = this;
        init();
    }

    private void init() {
        showHome();
        setTitleVal(R.string.set_title);
        String order = "paperid";
        // A null projection returns every column. Each value is then found by column name with
        // getColumnIndex on every row.
        Cursor cursor = context.getContentResolver().query(MoniPaperTable.CONTENT_URI, null, null, null,
                order);
        // If the query returns no cursor, paperList stays empty and the adapter is still attached,
        // showing no rows.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PaperBean p = new PaperBean();
                    int paperid = cursor.getInt(cursor.getColumnIndex("paperid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    long dateline = cursor.getInt(cursor.getColumnIndex("dateline"));
                    p.setPaperid(paperid);
                    p.setName(name);
                    p.setChapterid(chapterid);
                    p.setType(type);
                    p.setDateline(dateline);
                    paperList.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        SetAdapter myAdapter = new SetAdapter(context, paperList);
        listView = (ListView) findViewById(R.id.list);
        // A value of 0 makes the cache color hint transparent.
        listView.setCacheColorHint(0);
        listView.setFocusable(false);
        listView.setClickable(false);
        listView.setFocusableInTouchMode(false);
        listView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

}
