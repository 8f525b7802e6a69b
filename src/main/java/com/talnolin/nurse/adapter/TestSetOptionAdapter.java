/*
 * Shows the options of one mock-exam question and records the first tap without grading it on
 * screen. Each row binds one OptionBean. Its click acts only while the question's flag is 0 and no
 * answer is stored. It then stores the choice in the shared QuestionBean, scrolls the ScrollView
 * down, and saves a weak-point bean and an answer record through DbUtils, plus a wrong-question
 * entry for a wrong pick. Chapter, section and point ids come from the question itself; the paper
 * id and title come from the constructor.
 */
package com.talnolin.nurse.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 选项适配器<br>
 */
public class TestSetOptionAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Activity context;

	/**
	 * 选项集合
	 */
	private List<OptionBean> optionList;

	/**
	 * 题目
	 */
	private QuestionBean currentQuestion;

	/**
	 * 滑动事件
	 */
	private GestureDetector mGesture;

	/**
	 * 试卷名称
	 */
	private String papertitle;
	/**
	 * 试卷编码
	 */
	private int pid;

	/**
	 * papertitle and pid tag the saved data with the paper being sat; pid is stored in records as
	 * a string.
	 */
	public TestSetOptionAdapter(Activity context, List<OptionBean> infoList, QuestionBean currentQuestion, GestureDetector mGesture,
			String papertitle, int pid) {
		this.context = context;
		this.optionList = infoList;
		this.currentQuestion = currentQuestion;
		this.mGesture = mGesture;
		this.papertitle = papertitle;
		this.pid = pid;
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

	/**
	 * Builds a new row on every call and sets the shared current_test_flag to 0 each time, even
	 * when the question is already answered; this adapter's click never reads that flag and gates
	 * on getFlag() and the stored answer instead.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 重置答题状态
		Constant.current_test_flag = 0;

		// Every call inflates a fresh row; convertView is not reused, so the marker below always
		// starts unset.
		View view = LayoutInflater.from(context).inflate(R.layout.option_item, null);
		// 标签
		TextView index = (TextView) view.findViewById(R.id.option_index);
		// 选项名称
		TextView title = (TextView) view.findViewById(R.id.option_title);
		// 标识
		final ImageView sel = (ImageView) view.findViewById(R.id.option_sel);

		final OptionBean info = optionList.get(position);

		// 设置名称
		index.setText(info.getIndexchar());
		title.setText(info.getTitle());

		// A row gets the selection marker when its letter equals the stored answer, so an answered
		// question shows its choice again after a rebuild.
		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			// 如果是已选择答案，修改显示标签
			sel.setBackgroundResource(R.drawable.c_404_2);
		}

		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			// 如果是已选择答案，修改显示标签
			sel.setBackgroundResource(R.drawable.c_404_2);
		}

		// The gate needs both getFlag() == 0 and an empty stored answer; because the first tap
		// stores the answer, later taps on any row do nothing. No answer panel, colour or toast is
		// shown for exam questions.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 如果该题没做过,并且没有我的答案
				if (currentQuestion.getFlag() == 0 && TextUtils.isEmpty(currentQuestion.getMyanswer())) {
					// 修改显示标签
					sel.setBackgroundResource(R.drawable.c_404_2);

					// The answer is stored before the scroll and database work, so any rebuild of
					// the list marks this row.
					ScrollView scroll = (ScrollView) context.findViewById(R.id.test);

					//修改当前选择的答案
					currentQuestion.setMyanswer(info.getIndexchar());

					// 移动到页末
					scroll.fullScroll(View.FOCUS_DOWN);
					
					// 我的薄弱环节
					MyWeakBean bean = new MyWeakBean();
					bean.setChapterid(currentQuestion.getChapterid());
					bean.setChaptername(currentQuestion.getZhangname());
					bean.setOutlineid(currentQuestion.getOutlineid());
					bean.setSuboutlineid(currentQuestion.getSuboutlineid());
					bean.setQuestionid(currentQuestion.getId() + "");
					// isright is 1 only when the tapped letter equals getAnswer() exactly.
					bean.setIsright(info.getIndexchar().equals(currentQuestion.getAnswer()) ? 1 : 0);

					// 答题记录
					MyQuestionRecordBean record = new MyQuestionRecordBean();
					// The record ties the answer to the paper: pid 12 is saved as paper id "12",
					// and type question_type_mn sets it apart from the review and weak-point
					// records.
					record.setQuestionid(currentQuestion.getId() + "");
					//章编号
					record.setChapterid(currentQuestion.getChapterid());
					//节编号
					record.setOutlineid(currentQuestion.getOutlineid());
					//知识点编号
					record.setSuboutlineid(currentQuestion.getSuboutlineid());
					// 考卷id
					record.setPaperid(pid + "");
					// 篇幅-模拟
					record.setType(Constant.question_type_mn);
					// 正确答案
					record.setAnswer(currentQuestion.getAnswer());
					// 我的答案
					record.setMyanswer(info.getIndexchar());

					// 保存薄弱环节及答题记录
					DbUtils.asyncInsertMyWeakTable(context, bean, record);

					// 错题本
					if (!info.getIndexchar().equals(currentQuestion.getAnswer())) {
						MyQuestionBean ct = new MyQuestionBean();
						// In this wrong-question entry the chapter fields carry the paper: chapter
						// id is pid and chapter name is the paper title, and no section or point
						// ids are set. download_type_moni separates these entries from those saved
						// by the review adapter.
						ct.setChapterid(pid + "");
						ct.setChaptername(papertitle);
						ct.setQuestionid(currentQuestion.getId() + "");
						ct.setMyanswer(info.getIndexchar());
						ct.setType(Constant.wrong_flag);
						ct.setFlag(Constant.download_type_moni);
						DbUtils.asyncInsertMyQuestionTable(context, ct);
					}

				}
			}
		});

		clickHighlight(view);

		// Returning false lets the gesture detector see each touch for swipes while the row's
		// click still fires.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGesture.onTouchEvent(event);
				return false;
			}
		});

		return view;
	}

	/**
	 * 点击高亮
	 *
	 * @param v 控件View对象
	 */
	public void clickHighlight(View v) {
		// White while pressed or moved, transparent on release or any other action; false keeps
		// the click working.
		v.setOnTouchListener(new View.OnTouchListener() {
			String tag = "click";

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.i(tag, "ACTION_DOWN");
						v.setBackgroundColor(Color.WHITE);
						break;
					case MotionEvent.ACTION_UP:
						Log.i(tag, "ACTION_UP");
						v.setBackgroundColor(Color.TRANSPARENT);
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i(tag, "ACTION_MOVE");
						v.setBackgroundColor(Color.WHITE);
						break;
					default:
						Log.i(tag, "default");
						v.setBackgroundColor(Color.TRANSPARENT);
						break;
				}
				return false;
			}
		});
	}
}
