/*
 * Shows the options of one review question as list rows and grades the first tap. Each row binds
 * one OptionBean. While the question has no stored answer and Constant.current_test_flag is 0, a
 * row's click stores the choice in the shared QuestionBean and fills the Activity's answer panel.
 * It also saves a weak-point bean and an answer record through DbUtils, plus a wrong-question
 * entry when the pick is wrong. Chapter, section and point ids, and the point text, come from the
 * static Constant.current_fuxi, so that must be set before any row is clicked.
 */
package com.talnolin.nurse.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talnolin.nurse.util.Utils;

import java.util.List;

/**
 * 选项适配器<br>
 */
public class TestOptionAdapter extends BaseAdapter {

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
	 * The list and question are kept by reference, so the click's setMyanswer writes into the same
	 * QuestionBean the caller holds, and getView reads it back when rows are rebuilt.
	 */
	public TestOptionAdapter(Activity context, List<OptionBean> infoList, QuestionBean currentQuestion, GestureDetector mGesture) {
		this.context = context;
		this.optionList = infoList;
		this.currentQuestion = currentQuestion;
		this.mGesture = mGesture;
	}

	@Override
	public int getCount() {

		// One row per option; an empty list shows no rows.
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
	 * Builds a fresh row on every call and ignores convertView, so the selected marker is
	 * recomputed from getMyanswer() each time. While the question holds no answer, each call also
	 * resets the shared current_test_flag to 0, which opens the click gate.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 重置答题状态
		if (TextUtils.isEmpty(currentQuestion.getMyanswer())) {
			Constant.current_test_flag = 0;
		}

		// 答案区域
		final LinearLayout answerLayout = (LinearLayout) context.findViewById(R.id.test_answer_layout);

		// When an answer is already stored, the panel is left as it is, so a panel opened by a
		// click stays open when the rows are rebuilt.
		if (TextUtils.isEmpty(currentQuestion.getMyanswer())) {
			// 隐藏答案
			answerLayout.setVisibility(View.GONE);
		}

		// Inflating with a null parent skips the parent's layout params; the row is attached by
		// the list itself.
		View view = LayoutInflater.from(context).inflate(R.layout.option_item, null);

		// 标签
		TextView index = (TextView) view.findViewById(R.id.option_index);
		// 选项名称
		TextView title = (TextView) view.findViewById(R.id.option_title);
		// 标识
		final ImageView sel = (ImageView) view.findViewById(R.id.option_sel);

		// 选项
		final OptionBean info = optionList.get(position);

		// 设置名称
		index.setText(info.getIndexchar());
		title.setText(info.getTitle());

		// equals is called on the option letter, so a null stored answer simply gives false and
		// leaves the marker off.
		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			// 如果是已选择答案，修改显示标签
			sel.setBackgroundResource(R.drawable.c_404_2);
		}

		// One answer per question: the click acts only while no answer is stored and the flag is
		// still 0. It sets the flag to 1 and stores the answer at once so a second tap is ignored,
		// also on a row bound again.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 如果该题还没有被选答过，则可以选答
				if (TextUtils.isEmpty(currentQuestion.getMyanswer()) && Constant.current_test_flag == 0) {

					// 正在解答的标识
					Constant.current_test_flag = 1;
					// Because the answer is stored before the panel and database work, any later
					// getView sees it, marks this row and keeps the panel visible.
					currentQuestion.setMyanswer(info.getIndexchar());

					// 修改显示标签
					sel.setBackgroundResource(R.drawable.c_404_2);

					ScrollView scroll = (ScrollView) context.findViewById(R.id.test);
					// 答案描述
					TextView answerText = (TextView) context.findViewById(R.id.test_answer);
					// 分析
					TextView fenxiText = (TextView) context.findViewById(R.id.test_fenxi);
					// 考点分析
					TextView kaodianfenxiText = (TextView) context.findViewById(R.id.test_kaodianfenxi);
					// 显示解析
					answerLayout.setVisibility(View.VISIBLE);
					// The analysis comes from the question, but the point text comes from the
					// static current_fuxi, the point currently under review.
					fenxiText.setText(currentQuestion.getDescription());// 分析
					kaodianfenxiText.setText(Constant.current_fuxi.getPoint());// 考点分析

					// 我的薄弱环节
					MyWeakBean bean = new MyWeakBean();
					bean.setChapterid(Constant.current_fuxi.getZhangcode());
					bean.setChaptername(Constant.current_fuxi.getZhangname());
					bean.setOutlineid(Constant.current_fuxi.getJiecode());
					bean.setSuboutlineid(Constant.current_fuxi.getKaodiancode());
					// Appending "" turns the numeric id into the String the beans take.
					bean.setQuestionid(currentQuestion.getId() + "");
					// isright is 1 only for an exact match with getAnswer(); e.g. tapping "B"
					// gives 1 against answer "B" and 0 against "AB".
					bean.setIsright(info.getIndexchar().equals(currentQuestion.getAnswer()) ? 1 : 0);

					// 答题记录
					MyQuestionRecordBean record = new MyQuestionRecordBean();
					record.setQuestionid(currentQuestion.getId() + "");
					//章编号
					record.setChapterid(Constant.current_fuxi.getZhangcode());
					//节编号
					record.setOutlineid(Constant.current_fuxi.getJiecode());
					//知识点编号
					record.setSuboutlineid(Constant.current_fuxi.getKaodiancode());
					// 考卷id，复习时为0
					record.setPaperid("0");
					// 篇幅-复习
					record.setType(Constant.question_type_fx);
					// Both the correct and the chosen letter go into the record, so it shows right
					// or wrong on its own.
					record.setAnswer(currentQuestion.getAnswer());//正确答案
					record.setMyanswer(info.getIndexchar());//我的答案

					// 保存薄弱环节及答题记录
					DbUtils.asyncInsertMyWeakTable(context, bean, record);

					// Flag 2 marks a correct answer, and the wrong branch leaves it at 1; either
					// way the stored answer keeps the click gate shut.
					if (info.getIndexchar().equals(currentQuestion.getAnswer())) {
						// 设置答案显示
						Constant.current_test_flag = 2;

						// The letter is formatted into the text and then found again: if the text
						// were "Key: B", indexOf gives 5 and the green span covers 5 to 6. indexOf
						// takes the earliest match of the letter in the text.
						String right = String.format(context.getString(R.string.test_right), info.getIndexchar());
						int[] colors = new int[1];
						colors[0] = right.indexOf(info.getIndexchar());
						SpannableStringBuilder builder = new SpannableStringBuilder(right);
						ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);

						// 选项答案显示为绿色
						builder.setSpan(greenSpan, colors[0], colors[0] + info.getIndexchar().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						answerText.setText(builder);

						Utils.toast(context, R.string.test_right_ts);
					}
					else {
						Utils.toast(context, R.string.test_wrong_ts);

						// 错题本
						MyQuestionBean ct = new MyQuestionBean();
						ct.setChapterid(Constant.current_fuxi.getZhangcode());
						ct.setChaptername(Constant.current_fuxi.getZhangname());
						ct.setOutlineid(Constant.current_fuxi.getJiecode());
						ct.setSuboutlineid(Constant.current_fuxi.getKaodiancode());
						ct.setQuestionid(currentQuestion.getId() + "");
						ct.setMyanswer(info.getIndexchar());
						ct.setType(Constant.wrong_flag);
						// Type wrong_flag files the entry in the wrong-question book, and
						// download_type_kaodian keeps these entries apart from the
						// download_type_moni ones saved by the exam adapter.
						ct.setFlag(Constant.download_type_kaodian);
						DbUtils.asyncInsertMyQuestionTable(context, ct);

						// 设置答案显示
						String wrong = String.format(context.getString(R.string.test_wrong), currentQuestion.getAnswer(), info
								.getIndexchar());
						// colors[0] locates the correct letter and colors[1] the chosen one; for a
						// text "Key: C / You: A", green covers 5 to 6 and red covers 14 to 15.
						int[] colors = new int[2];
						colors[0] = wrong.indexOf(currentQuestion.getAnswer());
						colors[1] = wrong.indexOf(info.getIndexchar());
						SpannableStringBuilder builder = new SpannableStringBuilder(wrong);
						ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
						ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

						// 正确答案显示为绿色
						builder.setSpan(greenSpan, colors[0], colors[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						// 错误答案显示为红色
						builder.setSpan(redSpan, colors[1], colors[1] + info.getIndexchar().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						answerText.setText(builder);

						// 显示练习
						View xztv = context.findViewById(R.id.lx);
						// The practice entry at R.id.lx is only ever shown here, after a wrong
						// answer; nothing in this adapter hides it again.
						xztv.setVisibility(View.VISIBLE);
					}

					// 移动到页末
					scroll.fullScroll(View.FOCUS_DOWN);
				}
			}
		});

		clickHighlight(view);

		// Returning false leaves each touch unconsumed, so the gesture detector sees it for swipes
		// and the row still receives its click.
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
		// White while pressed or moved, transparent on release and on any other action such as
		// cancel; returning false lets the click go through.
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
