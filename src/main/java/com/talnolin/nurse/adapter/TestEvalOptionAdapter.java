/*
 * Renders the answer options of one question in a pg or ys paper and records the user's first
 * choice. A tap counts only while the question's flag is 0 and no answer is stored. It marks the
 * option, saves it into the shared QuestionBean, scrolls the activity's test ScrollView to the
 * bottom and queues database inserts. Every counted tap writes a MyWeakBean with a
 * MyQuestionRecordBean; a choice that differs from the answer also writes a MyQuestionBean.
 * Touches are forwarded to the caller's GestureDetector.
 */
package com.talnolin.nurse.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.cache.bean.MyQuestionRecordBean;
import com.talnolin.nurse.cache.bean.MyWeakBean;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;

import java.util.List;

public class TestEvalOptionAdapter extends BaseAdapter {

	private Activity context;
	private List<OptionBean> optionList;
	private QuestionBean currentQuestion;
	private GestureDetector mGesture;
	private String papertitle;
	private int pid;
	private int flag;

	public TestEvalOptionAdapter(Activity context, List<OptionBean> infoList,
			QuestionBean currentQuestion, GestureDetector mGesture,
			String papertitle, int pid, int flag) {
		this.context = context;
		this.optionList = infoList;
		this.currentQuestion = currentQuestion;
		this.mGesture = mGesture;
		this.papertitle = papertitle;
		this.pid = pid;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row bind resets the static Constant.current_test_flag to 0.
		Constant.current_test_flag = 0;
		View view = LayoutInflater.from(context).inflate(R.layout.option_item, null);
		TextView index = (TextView) view.findViewById(R.id.option_index);
		TextView title = (TextView) view.findViewById(R.id.option_title);
		final ImageView sel = (ImageView) view.findViewById(R.id.option_sel);
		final OptionBean info = optionList.get(position);
		index.setText(info.getIndexchar());
		title.setText(info.getTitle());
		// An option matching the stored myanswer shows the selected icon, so a question shown
		// again keeps its earlier pick.
		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			sel.setBackgroundResource(R.drawable.c_404_2);
		}
		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			sel.setBackgroundResource(R.drawable.c_404_2);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting myanswer below makes this guard fail on later taps, so only the first
				// choice is marked and recorded.
				if (currentQuestion.getFlag() == 0 && TextUtils.isEmpty(currentQuestion.getMyanswer())) {
					sel.setBackgroundResource(R.drawable.c_404_2);
					// The hosting activity must contain a ScrollView with id test.
					ScrollView scroll = (ScrollView) context.findViewById(R.id.test);
					currentQuestion.setMyanswer(info.getIndexchar());
					scroll.fullScroll(ScrollView.FOCUS_DOWN);
					MyWeakBean bean = new MyWeakBean();
					bean.setChapterid(currentQuestion.getChapterid());
					bean.setChaptername(currentQuestion.getZhangname());
					bean.setOutlineid(currentQuestion.getOutlineid());
					bean.setSuboutlineid(currentQuestion.getSuboutlineid());
					bean.setQuestionid(currentQuestion.getId() + "");
					// Example: with answer "B", tapping "B" stores isright 1; tapping "C" stores 0
					// and also adds the wrong-answer entry below.
					bean.setIsright(info.getIndexchar().equals(currentQuestion.getAnswer()) ? 1 : 0);
					MyQuestionRecordBean record = new MyQuestionRecordBean();
					record.setQuestionid(currentQuestion.getId() + "");
					record.setChapterid(currentQuestion.getChapterid());
					record.setOutlineid(currentQuestion.getOutlineid());
					record.setSuboutlineid(currentQuestion.getSuboutlineid());
					record.setPaperid(pid + "");
					// A flag matching neither paper type leaves the record type unset.
					if (flag == Constant.paper_type_pg) {
						record.setType(Constant.question_type_pg);
					} else if (flag == Constant.paper_type_ys) {
						record.setType(Constant.question_type_ys);
					}
					record.setAnswer(currentQuestion.getAnswer());
					record.setMyanswer(info.getIndexchar());

					// Both beans go to a single asynchronous insert call, so the tap does not wait
					// on the database.
					DbUtils.asyncInsertMyWeakTable(context, bean, record);

					// 错题本
					if (!info.getIndexchar().equals(currentQuestion.getAnswer())) {
						MyQuestionBean ct = new MyQuestionBean();
						// The wrong-answer entry uses the paper id as its chapter id and the paper
						// title as its chapter name, and carries download_type_pgys as its flag.
						ct.setChapterid(pid + "");
						ct.setChaptername(papertitle);
						ct.setQuestionid(currentQuestion.getId() + "");
						ct.setMyanswer(info.getIndexchar());
						ct.setType(Constant.wrong_flag);
						ct.setFlag(Constant.download_type_pgys);
						DbUtils.asyncInsertMyQuestionTable(context, ct);
					}

				}
			}
		});
		clickHighlight(view);

		// Each event is forwarded to mGesture. Returning false leaves the event to the view, so
		// onClick can still fire.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				mGesture.onTouchEvent(event);
				return false;
			}

		});
		return view;
	}

	/**
	 * The view is white on down and move, and transparent on up or any other action. Every action
	 * is logged under the tag "click".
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
