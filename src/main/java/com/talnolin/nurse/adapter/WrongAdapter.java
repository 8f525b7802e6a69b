/*
 * Fills a list view with one row per wrong-answer record, showing the chapter name and a formatted
 * count. Tapping the row body shows or hides a panel and swaps the indicator image. Tapping the
 * image inside that panel opens the question screen in wrong-answer mode for the record's chapter.
 * Each row also gets a touch listener that tints it white while pressed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.ui.QuestionShowActivity;
import com.talnolin.nurse.util.Constant;

import java.util.List;

public class WrongAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores this reference without copying it; it must not be null, because
	 * getCount reads its size.
	 */
	private List<MyQuestionBean> questionList;

	public WrongAdapter(Context context, List<MyQuestionBean> questionList) {
		this.context = context;
		this.questionList = questionList;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The panel's open or closed state lives only in this freshly inflated view. A rebuilt row
		// starts with whatever visibility wrong_item declares for cktm_layout.
		View view = LayoutInflater.from(context).inflate(R.layout.wrong_item, null);

		final TextView name = (TextView) view.findViewById(R.id.name);
		final TextView num = (TextView) view.findViewById(R.id.num);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.cktm_layout);
		LinearLayout item = (LinearLayout) view.findViewById(R.id.wrong_item);

		final ImageView sc = (ImageView) view.findViewById(R.id.sc);
		ImageView cktm = (ImageView) view.findViewById(R.id.cktm);

		final MyQuestionBean question = questionList.get(position);

		name.setText(question.getChaptername());
		// getNum is passed as the format argument to the num string resource rather than shown
		// raw.
		num.setText(context.getString(R.string.num, question.getNum()));

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel's current visibility is the only toggle state. VISIBLE becomes GONE
				// with c_602, and anything else, GONE or INVISIBLE, becomes VISIBLE with c_603.
				if (layout.getVisibility() == View.VISIBLE) {
					layout.setVisibility(View.GONE);
					sc.setBackgroundResource(R.drawable.c_602);
				} else {
					layout.setVisibility(View.VISIBLE);
					sc.setBackgroundResource(R.drawable.c_603);
				}
			}
		});

		cktm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, QuestionShowActivity.class);
				// type selects the wrong-answer mode and code is the chapter id. flag is forwarded
				// from the record, unlike the weak-point adapter, which sends a fixed 0.
				intent.putExtra("type", Constant.wrong_flag);
				intent.putExtra("code", question.getChapterid());
				intent.putExtra("flag", question.getFlag());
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

				// ACTION_CANCEL and any other action clear the tint, so an interrupted press does
				// not leave the row white.
				default:
					Log.i(tag, "default");
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				// Returning false lets the view's own touch handling continue, so the row's click
				// listener still fires.
				return false;
			}

		});
	}
}
