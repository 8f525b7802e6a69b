/*
 * Fills a list view with one row per weak-point record. Each row shows the record's chapter name
 * and kaodian name. Tapping the row's image opens the weak-question screen for that record's
 * sub-outline. Records are read by position on every call, and each row gets a touch listener that
 * tints it white while it is pressed.
 */
package com.talnolin.nurse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.MyWeakBean;
import com.talnolin.nurse.ui.WeakQuestionShowActivity;

import java.util.List;

public class WeakAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores this reference without copying it, so later changes by the owner show
	 * when the list redraws. It must not be null, because getCount reads its size.
	 */
	private List<MyWeakBean> weakList;

	public WeakAdapter(Context context, List<MyWeakBean> favList) {
		this.context = context;
		this.weakList = favList;
	}

	@Override
	public int getCount() {
		return weakList.size();
	}

	@Override
	public Object getItem(int position) {
		return weakList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no text or listener from an earlier row carries
		// over.
		View view = LayoutInflater.from(context).inflate(R.layout.fav_item, null);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView num = (TextView) view.findViewById(R.id.num);

		ImageView cktm = (ImageView) view.findViewById(R.id.cktm);

		// Declared final so that the click listener can capture it; each row's listener keeps the
		// record it was built with.
		final MyWeakBean fav = weakList.get(position);

		name.setText(fav.getChaptername());
		num.setText(fav.getKaodianname());

		cktm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WeakQuestionShowActivity.class);
				// The code extra carries the sub-outline id, and flag is a fixed 0 for every
				// weak-point row.
				intent.putExtra("code", fav.getSuboutlineid());
				intent.putExtra("flag", 0);
				context.startActivity(intent);
			}
		});

		// 注册触摸事件，按下或移动时背景变白，其余情况恢复透明
		clickHighlight(view);

		return view;
	}

	public void clickHighlight(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			String tag = "click";

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i(tag, "ACTION_DOWN");
					v.setBackgroundColor(Color.WHITE);
					break;

				case MotionEvent.ACTION_MOVE:
					Log.i(tag, "ACTION_MOVE");
					v.setBackgroundColor(Color.WHITE);
					break;

				case MotionEvent.ACTION_UP:
					Log.i(tag, "ACTION_UP");
					v.setBackgroundColor(Color.TRANSPARENT);
					break;

				// ACTION_CANCEL and any other action land here and clear the tint, so a row whose
				// gesture is taken away does not stay white.
				default:
					Log.i(tag, "default");
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch and click
				// handling still run after the tint change.
				return false;
			}

		});
	}
}
