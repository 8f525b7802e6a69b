/*
 * Shows the options of one weak-point practice question and grades the first tap. It also redraws
 * the result whenever rows are built for a question that is already answered. getView fills the
 * Activity's answer panel from the stored answer when there is one. Otherwise a row's click, while
 * the answer is empty and Constant.current_test_flag is 0, saves a weak-point bean and an answer
 * record through DbUtils, stores the choice in the shared QuestionBean and shows the coloured
 * result with a toast. Ids and the point text come from the question, not from
 * Constant.current_fuxi.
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
public class TestWeakOptionAdapter extends BaseAdapter {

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
	 * The question is kept by reference; the click writes myanswer into the same QuestionBean the
	 * caller holds, which getView then reads on every rebuild.
	 */
	public TestWeakOptionAdapter(Activity context, List<OptionBean> infoList, QuestionBean currentQuestion, GestureDetector mGesture) {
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
	 * Makes a new row per call and resets current_test_flag to 0 each time; for an answered
	 * question the click stays shut anyway, because it also needs an empty stored answer.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重置答题状态
		Constant.current_test_flag = 0;

		// 答案区域
		final LinearLayout answerLayout = (LinearLayout) context.findViewById(R.id.test_answer_layout);
		// Unlike the review adapter, visibility follows the stored answer in both directions on
		// every call: a rebuild with no answer hides the panel and one with an answer shows it.
		if (TextUtils.isEmpty(currentQuestion.getMyanswer())) {

			// 隐藏答案
			answerLayout.setVisibility(View.GONE);
		}
		else {
			// 显示答案
			answerLayout.setVisibility(View.VISIBLE);
		}

		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.option_item, null);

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

		// The marker goes on the row whose letter equals the stored answer; with no answer, no row
		// is marked.
		if (info.getIndexchar().equals(currentQuestion.getMyanswer())) {
			// 如果是已选择答案，修改显示标签
			sel.setBackgroundResource(R.drawable.c_404_2);
		}

		// 如果已经答题
		if (!TextUtils.isEmpty(currentQuestion.getMyanswer())) {
			// 滚动条
			ScrollView scroll = (ScrollView) context.findViewById(R.id.test);

			// 答案描述
			TextView answerText = (TextView) context.findViewById(R.id.test_answer);
			// 分析
			TextView fenxiText = (TextView) context.findViewById(R.id.test_fenxi);
			// 考点分析
			TextView kaodianfenxiText = (TextView) context.findViewById(R.id.test_kaodianfenxi);
			// 显示解析
			answerLayout.setVisibility(View.VISIBLE);
			// Both the analysis and the point text are read from the question itself.
			fenxiText.setText(currentQuestion.getDescription());// 分析
			kaodianfenxiText.setText(currentQuestion.getPoint());// 考点分析

			// The result is rebuilt from the stored answer alone, so the panel matches the earlier
			// choice; a correct one sets flag 2 again after the reset above.
			if (currentQuestion.getMyanswer().equals(currentQuestion.getAnswer())) {
				Constant.current_test_flag = 2;

				String right = String.format(context.getString(R.string.test_right), currentQuestion.getMyanswer());
				int[] colors = new int[1];
				// The letter is found in the formatted text by its first occurrence; with a text
				// "Key: B", indexOf gives 5 and green covers 5 to 6.
				colors[0] = right.indexOf(currentQuestion.getMyanswer());
				SpannableStringBuilder builder = new SpannableStringBuilder(right);
				ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);

				// 选项答案显示为绿色
				builder.setSpan(greenSpan, colors[0], colors[0] + currentQuestion.getMyanswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				answerText.setText(builder);

				Utils.toast(context, R.string.test_right_ts);
			}
			else {
				Utils.toast(context, R.string.test_wrong_ts);

				// 设置答案显示
				String wrong = String.format(context.getString(R.string.test_wrong), currentQuestion.getAnswer(), currentQuestion
						.getMyanswer());

				// colors[0] finds the correct letter and colors[1] the stored one; in "Key: C /
				// You: A", green covers 5 to 6 and red covers 14 to 15.
				int[] colors = new int[2];
				colors[0] = wrong.indexOf(currentQuestion.getAnswer());
				colors[1] = wrong.indexOf(currentQuestion.getMyanswer());
				SpannableStringBuilder builder = new SpannableStringBuilder(wrong);
				ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

				// 正确答案显示为绿色
				builder.setSpan(greenSpan, colors[0], colors[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// 错误答案显示为红色
				builder.setSpan(redSpan, colors[1], colors[1] + currentQuestion.getMyanswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				answerText.setText(builder);
			}
			// 移动到页末
			scroll.fullScroll(View.FOCUS_DOWN);
		}

		// Flag 1 is set first, and the answer is stored only after the records are handed to
		// DbUtils. From then on the empty-answer test alone keeps the gate shut, even after
		// getView resets the flag to 0.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 如果该题还没有被选答过，则可以选答
				if (TextUtils.isEmpty(currentQuestion.getMyanswer()) && Constant.current_test_flag == 0) {

					// 正在解答的标识
					Constant.current_test_flag = 1;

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
					fenxiText.setText(currentQuestion.getDescription());// 分析
					// The point text comes from the question, as in the redraw above, so the click
					// and a later rebuild show the same text.
					kaodianfenxiText.setText(currentQuestion.getPoint());// 考点分析

					// 我的薄弱环节
					MyWeakBean bean = new MyWeakBean();
					bean.setChapterid(currentQuestion.getChapterid());
					bean.setChaptername(currentQuestion.getZhangname());
					bean.setOutlineid(currentQuestion.getOutlineid());
					bean.setSuboutlineid(currentQuestion.getSuboutlineid());
					bean.setQuestionid(currentQuestion.getId() + "");
					// isright is 1 only for an exact match; e.g. tapping "C" against answer "C"
					// gives 1, against "A" gives 0.
					bean.setIsright(info.getIndexchar().equals(currentQuestion.getAnswer()) ? 1 : 0);

					// 答题记录
					MyQuestionRecordBean record = new MyQuestionRecordBean();
					record.setQuestionid(currentQuestion.getId() + "");
					record.setChapterid(currentQuestion.getChapterid());
					record.setOutlineid(currentQuestion.getOutlineid());
					record.setSuboutlineid(currentQuestion.getSuboutlineid());
					// 考卷id
					record.setPaperid("0");
					// 篇幅
					record.setType(Constant.question_type_br);
					// Paper id "0" and type question_type_br mark this as a weak-point practice
					// answer that is tied to no paper.
					record.setAnswer(currentQuestion.getAnswer());
					record.setMyanswer(info.getIndexchar());

					// 保存薄弱环节及答题记录
					DbUtils.asyncInsertMyWeakTable(context, bean, record);

					// 设置我的答案
					currentQuestion.setMyanswer(info.getIndexchar());

					// The tapped letter now equals the stored answer. Only the correct branch sets
					// flag 2, and neither branch saves a wrong-question entry.
					if (info.getIndexchar().equals(currentQuestion.getAnswer())) {
						// 设置答案显示
						Constant.current_test_flag = 2;

						String right = String.format(context.getString(R.string.test_right), info.getIndexchar());
						int[] colors = new int[1];
						// Same lookup as the redraw, using the tapped letter: its first position
						// in the text starts the green span.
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

						// 设置答案显示
						String wrong = String.format(context.getString(R.string.test_wrong), currentQuestion.getAnswer(), info
								.getIndexchar());
						int[] colors = new int[2];
						colors[0] = wrong.indexOf(currentQuestion.getAnswer());
						// Green marks the correct letter and red the tapped one, each at its first
						// position in the text.
						colors[1] = wrong.indexOf(info.getIndexchar());
						SpannableStringBuilder builder = new SpannableStringBuilder(wrong);
						ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
						ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

						// 正确答案显示为绿色
						builder.setSpan(greenSpan, colors[0], colors[0] + currentQuestion.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						// 错误答案显示为红色
						builder.setSpan(redSpan, colors[1], colors[1] + info.getIndexchar().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						answerText.setText(builder);
					}

					// 移动到页末
					scroll.fullScroll(View.FOCUS_DOWN);
				}
			}
		});

		clickHighlight(view);

		// Returning false leaves touches unconsumed, so the gesture detector sees swipes and the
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
		// White while pressed or moved, transparent on release or any other action; false lets the
		// click go through.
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
