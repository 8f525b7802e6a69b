/*
 * Lists papers by name; tapping anywhere on a row opens TestSetActivity with that paper's paperid
 * and its name as the title. Rows are inflated fresh on each bind and get a white touch highlight.
 */
package com.talnolin.nurse.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.PaperBean;
import com.talnolin.nurse.ui.TestSetActivity;

import java.util.List;

public class SetAdapter extends BaseAdapter {
	private Context context;
	private List<PaperBean> paperList;

	public SetAdapter(Context context, List<PaperBean> paperList) {
		this.context = context;
		this.paperList = paperList;
	}

	@Override
	public int getCount() {
		return paperList.size();
	}

	@Override
	public Object getItem(int position) {
		return paperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.set_item,
				null);
		TextView name = (TextView) view.findViewById(R.id.name);
		// paper is final so the click listener keeps this position's bean.
		final PaperBean paper = paperList.get(position);
		name.setText(paper.getName());
		// The whole row is the click target, so a tap on any part of it opens the paper.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TestSetActivity.class);
				intent.putExtra("paperid", paper.getPaperid());
				// The paper's own name is sent unchanged as the screen title.
				intent.putExtra("title", paper.getName());
				context.startActivity(intent);
			}
		});
		clickHighlight(view);
		return view;
	}

	/**
	 * The row is white on down and move, and transparent on up or any other action. Returning
	 * false lets the row's click listener still run.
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
}
