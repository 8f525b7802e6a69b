/*
 * Runs a quiz one question at a time over the list in Constant.current_test_questions, using
 * Constant.current_fuxi for the heading and for the codes saved with favourites and progress. init
 * resets the shared static index to 0 and shows the first question, and loadoption rebuilds the
 * option list for whichever question currentQuestion holds. Touches on the scroll view and on the
 * option list feed one GestureDetector, and a left fling calls zuo only when
 * Constant.current_test_flag is 2. zuo moves to the next question or, after the last one, updates
 * stored state, loads the next set and either restarts this activity or stays put.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talnolin.nurse.R;
import com.talnolin.nurse.adapter.TestOptionAdapter;
import com.talnolin.nurse.cache.bean.MyQuestionBean;
import com.talnolin.nurse.cache.bean.OptionBean;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.LogUtils;
import com.talnolin.nurse.util.Utils;

public class TestActivity extends BaseTestTitleActivity implements
		OnTouchListener, OnGestureListener {
	private Activity context = null;

	private String tag = "testActivity";

	private ScrollView bg = null;

	private ViewFlipper flipper;

	private TextView title = null;

	private TextView page = null;

	private TextView pageTotal = null;

	private TextView desc = null;

	private LinearLayout questionLayout = null;

	private LinearLayout answerLayout = null;

	private TextView answer = null;

	private TextView fenxi = null;

	private TextView kaodianfenxi = null;
	
	private ImageView lx = null;

	/**
	 * Created in init and shared with the option adapter and the list's touch listener, so a swipe
	 * is seen wherever it starts.
	 */
	private GestureDetector mGesture = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		// Must be set before init, since init and loadoption pass context to toasts, the adapter
		// and DbUtils.
		context = this;
		init();
	}

	private void init() {
		hideDtk();
		hideJj();
		mGesture = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		// 背景
		bg = (ScrollView) findViewById(R.id.test);
		// onDown returns false, so the down event goes unhandled by the detector; being
		// long-clickable makes the scroll view claim it itself, so later move and up events still
		// arrive and a fling can be detected.
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);

		// 标题
		title = (TextView) findViewById(R.id.test_title);
		
		// 当前题目
		page = (TextView) findViewById(R.id.test_page);
		
		// 总共题目数
		pageTotal = (TextView) findViewById(R.id.test_page_total);

		// 问题描述
		desc = (TextView) findViewById(R.id.test_desc);

		// 问题选项布局
		questionLayout = (LinearLayout) findViewById(R.id.test_question_layout);

		// 答案
		answerLayout = (LinearLayout) findViewById(R.id.test_answer_layout);
		answer = (TextView) findViewById(R.id.test_answer);

		// 试题解析
		fenxi = (TextView) findViewById(R.id.test_fenxi);

		// 考点解析
		kaodianfenxi = (TextView) findViewById(R.id.test_kaodianfenxi);
		

		// 练习
		lx = (ImageView) findViewById(R.id.lx);
		lx.setOnClickListener(this);
		// The index is static and shared, so a relaunched activity always starts at the first
		// question; the list must hold at least one question before this activity starts.
		Constant.current_test_questions_index = 0;
		currentQuestion = Constant.current_test_questions
				.get(Constant.current_test_questions_index);

		// With quesnum 3 the heading reads chapter--section--point followed by a star; with 2 or
		// less there is no star.
		if (Constant.current_fuxi.getQuesnum() > 2) {
			title.setText(Constant.current_fuxi.getZhangname() + "--"
					+ Constant.current_fuxi.getJiename() + "--"
					+ Constant.current_fuxi.getKaodianname() + " " + "\u2605");
		} else {
			title.setText(Constant.current_fuxi.getZhangname() + "--"
					+ Constant.current_fuxi.getJiename() + "--"
					+ Constant.current_fuxi.getKaodianname());
		}

		// int addition runs before string concatenation, so index 0 shows "1".
		page.setText(Constant.current_test_questions_index + 1 + "");
		pageTotal.setText(Constant.current_test_questions.size() + "");
		desc.setText(currentQuestion.getTitle());
		
		loadoption();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.test_sc:
			sc();
			break;
		case R.id.lx:
			// The toast reads Constant.current_fuxi after loadTest, so it names whatever point
			// loadTest left there; a fresh copy then replaces this one and init runs on the
			// reloaded list.
			DbUtils.loadTest(context);
			Toast.makeText(context,
					getString(R.string.current_fuxi, Constant.current_fuxi.getKaodianname()), Toast.LENGTH_SHORT)
					.show();
			launch(context);
			context.finish();
			break;
		// This activity is not finished here, so going back returns to the current question.
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}
	/**
	 * 收藏
	 */
	private void sc() {
		// The favourite record joins the current chapter, section and point codes with the current
		// question id.
		MyQuestionBean bean = new MyQuestionBean();
		bean.setChapterid(Constant.current_fuxi.getZhangcode());
		bean.setChaptername(Constant.current_fuxi.getZhangname());
		bean.setOutlineid(Constant.current_fuxi.getJiecode());
		bean.setSuboutlineid(Constant.current_fuxi.getKaodiancode());
		bean.setQuestionid(currentQuestion.getId() + "");
		bean.setType(Constant.fav_flag);
		bean.setFlag(Constant.download_type_kaodian); 
		// A true result is treated as already saved and shows fav_error; false shows fav_success.
		boolean isexist = DbUtils.asyncFavMyQuestionTable(context, bean);
		if (isexist) {
			Utils.toast(context, R.string.fav_error);
		} else {
			Utils.toast(context, R.string.fav_success);
		}
	}

	private void showAnswerLayout() {
		answerLayout.setVisibility(View.VISIBLE);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, TestActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result decides whether the scroll view's own touch handling also runs.
		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null when the detector missed the start of the gesture, so the
		// distance check is skipped then.
		if (e1 != null && e2 != null) {
			// Only leftward swipes count: a swipe from x=400 to x=250 gives 150, which passes only
			// if it exceeds Constant.huadong_juli_zuo.
			if (e1.getX() - e2.getX() > Constant.huadong_juli_zuo) {
				LogUtils.d(tag, "向左");
				// Flag 2 advances, flag 1 shows test_wrong_ts, and any other value shows
				// please_test.
				if (Constant.current_test_flag == 2) {
					zuo();
				} else if (Constant.current_test_flag == 1) {
					Utils.toast(context, R.string.test_wrong_ts);
				} else {
					Utils.toast(context, R.string.please_test);
				}
			}
		}
		LogUtils.d(tag, "向....");
		// The fling is reported as consumed whether or not it advanced.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	private ListView listView;

	private QuestionBean currentQuestion = null;

	/**
	 * A new adapter is built on each call but the same ListView is reused, so setAdapter replaces
	 * the previous question's options.
	 */
	private void loadoption() {
		TestOptionAdapter myAdapter = new TestOptionAdapter(context,
				currentQuestion.getOptions(), currentQuestion, mGesture);
		listView = (ListView) findViewById(R.id.list);
		// A cache colour hint of 0 is transparent, which stops the list painting a solid
		// background while it scrolls.
		listView.setCacheColorHint(0);

		 listView.setFocusable (false);
		    listView.setClickable
		     (false);
		    listView.setDividerHeight(0);
		   listView.setFocusableInTouchMode(false);
		listView.setAdapter(myAdapter);
		// Called after setAdapter so the helper works on the new rows.
		Utils.setListViewHeightBasedOnChildren(listView);

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list handle the touch normally after the detector has
				// seen it.
				mGesture.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private int index = 10000;

	/**
	 * Builds one option row of icon, option letter and text; tapping the row advances only when
	 * the letter matches the answer, and a wrong letter does nothing.
	 */
	private void addZhangjie(LinearLayout layout, final OptionBean option,
			int index) {
		LinearLayout r1 = new LinearLayout(context);
		r1.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15), 0,
				0);
		r1.setOrientation(LinearLayout.HORIZONTAL);
		r1.setLayoutParams(LP_FW);
		r1.setId(index);

		ImageView image1 = new ImageView(context);
		android.widget.LinearLayout.LayoutParams param4 = new android.widget.LinearLayout.LayoutParams(
				Utils.dip2px(context, 19), Utils.dip2px(context, 18));
		image1.setLayoutParams(param4);
		image1.setImageResource(R.drawable.c_404);
		r1.addView(image1);
		image1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		TextView indextText = new TextView(context);
		indextText.setPadding(Utils.dip2px(context, 10), 0,
				Utils.dip2px(context, 10), 0);
		indextText.setText(option.getIndexchar());
		indextText.setTextColor(Color.BLACK);
		indextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12));
		indextText.setLayoutParams(LP_WW);

		TextView title = new TextView(context);
		title.setText(option.getTitle());
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12));
		title.setLayoutParams(LP_WW);

		r1.addView(indextText);
		r1.addView(title);
		r1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For example, an option letter "B" against an answer "B" calls zuo.
				if (option.getIndexchar().equals(currentQuestion.getAnswer())) {
					// TODO 记录此题答对
					zuo();
				}
			}
		});
		// Returns false so the row's click listener still fires after the detector sees the touch.
		r1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGesture.onTouchEvent(event);
				return false;
			}
		});
		layout.addView(r1);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_POST:
				break;
			default:
				break;
			}
		}
	};

	private final int CHECK_POST = 0x0;

	private final int TYPE_LOGIN = 1;

	private void zuo() {
		// With 5 questions, indices 0 to 3 advance; index 4 is the last and takes the end-of-list
		// branch.
		if (Constant.current_test_questions_index < Constant.current_test_questions
				.size() - 1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			// The index is raised before the lookup so currentQuestion becomes the next question.
			Constant.current_test_questions_index++;
			currentQuestion = Constant.current_test_questions
					.get(Constant.current_test_questions_index);
			page.setText(Constant.current_test_questions_index + 1 + "");

			desc.setText(currentQuestion.getTitle());
			loadoption();
		} else {
			// The name is read before any reload, so the toast names the point just finished.
			String kaodianname = Constant.current_fuxi.getKaodianname();
			Utils.toast(context, getString(R.string.jie_test_over, kaodianname));
			// Test flag 0 records the finished point with value 1 and updates the stored progress
			// string; any other flag works through Constant.wfxkaodianList instead.
			if(Constant.test_flag == 0){
				DbUtils.asyncInsertFuxiTable(context,
						Constant.current_fuxi.getZhangcode(),
						Constant.current_fuxi.getJiecode(),
						Constant.current_fuxi.getKaodiancode(), 1);
				String jindu = Utils.getCurrentJindu(context);
				if (!TextUtils.isEmpty(jindu)) {
					// Only the first part of the stored progress string is passed to
					// initWfxKaodian.
					String[] ss = jindu.split(Constant.fujindu_split);
					if (ss.length > 1) {
						String cc = ss[0];
						DbUtils.initWfxKaodian(context, cc, true);
					}
				}
				// Stored progress is split into first part, middle part and name; when no points
				// remain, the middle part is replaced by Constant.fujindu_ys_split and the name
				// kept, or left empty if only two parts exist.
				if(Constant.wfxkaodianList.size()==0 &&!TextUtils.isEmpty(jindu)){
					String[] ss = jindu.split(Constant.fujindu_split);
					if (ss.length > 1) {
						String cc = ss[0];
						String name = ss.length > 2 ? ss[2] : "";
						jindu = cc+Constant.fujindu_split +Constant.fujindu_ys_split+Constant.fujindu_split+name;
						Utils.storeCurrentJindu(context, jindu);
						Utils.toast(context, getString(R.string.fuxi_ys,name));
					}
				}
			}else{
				// With nothing left, this returns without finishing, so the activity stays on its
				// last question.
				if(Constant.wfxkaodianList == null || Constant.wfxkaodianList.size() <= 0){
					Utils.toast(context, R.string.jie_over);
					return;
				}else{
					// The head of the list is dropped before loadTest runs.
					Constant.wfxkaodianList.remove(0);
				}
			}
			DbUtils.loadTest(context);
			// When questions were loaded in flag 0 mode, the middle part of stored progress
			// becomes the suboutline id of the first loaded question.
			if(Constant.test_flag == 0 && Constant.current_questions.size()>0){
				String jindu = Utils.getCurrentJindu(context);
				if(!TextUtils.isEmpty(jindu)){
					String[] ss = jindu.split(Constant.fujindu_split);
					if(ss.length>1){
						String cc = ss[0];
						String name = ss.length > 2 ? ss[2] : "";
						jindu = cc+Constant.fujindu_split +Constant.current_questions.get(0).getSuboutlineid()+Constant.fujindu_split+name;
						Utils.storeCurrentJindu(context, jindu);
					}
				}
			}
			// The activity starts a new copy of itself and closes this one. init then resets the
			// index to 0 for the newly loaded questions. With none left, it only closes.
			if (Constant.current_questions.size() > 0) {
				Toast.makeText(context,
						getString(R.string.current_fuxi, Constant.current_fuxi.getKaodianname()), Toast.LENGTH_SHORT)
						.show();
				launch(context);
			} else {
				Toast.makeText(context, R.string.none_test, Toast.LENGTH_SHORT).show();
			}
			context.finish();
		}
	}

}
