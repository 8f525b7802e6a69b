/*
 * Shows one row per favourite group, with the chapter name and a formatted count. Only the cktm
 * image is clickable: it opens QuestionShowActivity in fav mode for that row's chapter id and
 * flag. The whole row gets the same touch highlight as the other adapters.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.ui.QuestionShowActivity;
import com.talnolin.nurse.util.Constant;

import java.util.List;

public class FavAdapter extends BaseAdapter {
	private Context context;
	private List<MyQuestionBean> favList;

	public FavAdapter(Context context, List<MyQuestionBean> favList) {
		this.context = context;
		this.favList = favList;
	}

	@Override
	public int getCount() {
		return favList.size();
	}

	@Override
	public Object getItem(int position) {
		return favList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no state from a recycled view carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.fav_item,
				null);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView num = (TextView) view.findViewById(R.id.num);
		ImageView cktm = (ImageView) view.findViewById(R.id.cktm);
		// fav is final so the listener opens the bean of this row's position.
		final MyQuestionBean fav = favList.get(position);
		name.setText(fav.getChaptername());
		// The count is formatted into the R.string.num template.
		num.setText(context.getString(R.string.num, fav.getNum()));
		cktm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,QuestionShowActivity.class);
				// type marks fav mode, code carries the chapter id, and flag is copied from the
				// bean unchanged.
				intent.putExtra("type", Constant.fav_flag);
				intent.putExtra("code", fav.getChapterid());
				intent.putExtra("flag", fav.getFlag());
				context.startActivity(intent);
			}
		});
		clickHighlight(view);
		return view;
	}

	/**
	 * The row is white during down and move, and transparent on up or any other action. Returning
	 * false keeps the image's click handling working.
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
