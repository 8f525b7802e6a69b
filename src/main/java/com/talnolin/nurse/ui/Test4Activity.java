/*
 * Shows the question at TestFactory.index from the static TestFactory.questionList, and shows a
 * fixed answer message along with the analysis text. init reads the view references, then fills
 * the title, the "n/total" counter, the description and one option row per option through
 * addZhangjie. A GestureDetector fed from the ScrollView's touches calls onFling. onFling either
 * steps back itself or calls zuo to step forward, and both paths rewrite TestFactory.index and
 * rebuild the option rows. Since the index is a static field, the position stays changed after
 * this screen closes.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talnolin.nurse.R;
import com.talnolin.nurse.data.Option;
import com.talnolin.nurse.data.Question;
import com.talnolin.nurse.util.LogUtils;
import com.talnolin.nurse.util.Utils;

public class Test4Activity extends BaseTestTitleActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

    private ViewFlipper flipper;

	private Context context = null;
	private String tag = "testActivity";
	private ScrollView bg = null;
	private TextView title = null;
	private TextView page = null;
	private TextView desc = null;
	private LinearLayout questionLayout = null;
	private LinearLayout answerLayout = null;
	private TextView answer = null;
	private TextView fenxi = null;
	
	private GestureDetector mGesture = null;
	
	private final int CHECK_POST = 0;
	private final int TYPE_LOGIN = 1;
	
	private Question currentQuestion=null;
	
	private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);
    private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Multiplier used to build row ids, as question position times 10000 plus option position plus
	 * one. Question 1, option 2 gives 10003.
	 */
	private int index = 10000;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_bak);
		
		// Set before init, because addZhangjie creates views with this context.
		context = this;
		init();
	}
	
	/**
	 * Must run after setContentView, or the findViewById lookups return null. It expects
	 * TestFactory.index to be within questionList, or get throws.
	 */
	private void init(){
		hideDtk();
		hideJj();
		showAnswer();
		// The activity acts as the listener for the detector it creates.
		mGesture = new GestureDetector(this);
		
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		
		bg = (ScrollView)findViewById(R.id.test);
		// Sends the scroll area's touches to onTouch.
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);
		
		title = (TextView)findViewById(R.id.test_title);
		page = (TextView)findViewById(R.id.test_page);
		desc = (TextView)findViewById(R.id.test_desc);
		questionLayout = (LinearLayout)findViewById(R.id.test_question_layout);
		answerLayout = (LinearLayout)findViewById(R.id.test_answer_layout);
		answer = (TextView)findViewById(R.id.test_answer);
		fenxi = (TextView)findViewById(R.id.test_fenxi);
		
		currentQuestion = TestFactory.questionList.get(TestFactory.index);
		title.setText(currentQuestion.title);
		// The zero-based index is shown one-based: index 2 of 8 shows "3/8".
		page.setText(((TestFactory.index+1)+"/"+TestFactory.questionList.size()));
		desc.setText(currentQuestion.description);
		// Rows are appended here without removeAllViews. The swipe paths clear the layout before
		// they rebuild it.
		for(int i = 0 ; i < currentQuestion.options.size();i++){
			Option option = currentQuestion.options.get(i);
			addZhangjie(questionLayout,option,TestFactory.index*index+i+1);
		}
		// Every index gets the same message, which names E as the given answer and marks it wrong.
		test_answer.setText("正确答案是"+currentQuestion.right+"，你的答案是E，回答错误");
		
		test_fenxi.setText(currentQuestion.description);
	}
	
	/**
	 * The click goes to the base class first, and then the zjtbfx view opens ZhangjieActivity.
	 */
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
			case R.id.zjtbfx:
				ZhangjieActivity.launch(context);
				break;
		}
	}
	
	
	private void showAnswerLayout(){
		answerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens this screen from any context, with no extras.
	 */
	public static void launch(Context context) {
        Intent intent = new Intent(context, Test4Activity.class);
        context.startActivity(intent);
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict. A down event gets false from onDown, so the ScrollView
		// still receives it and can scroll.
		return mGesture.onTouchEvent(event);
	}

	/**
	 * Not consuming the down event keeps normal scrolling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * The decision uses horizontal travel only, and velocity is unused. e1.x of 400 and e2.x of
	 * 250 gives 150, which is over 100, so the view moves forward through zuo. e1.x of 50 and e2.x
	 * of 200 gives -150, so it moves back. Smaller swipes change nothing. It always returns true.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Neither event is read unless both are present.
		if(e1!=null && e2!=null){
			if (e1.getX() - e2.getX() > 100) { // 向左滑动
				LogUtils.d(tag, "向左");
				zuo();
				
			} else if (e1.getX() - e2.getX() < -100) { // 向右滑动
				LogUtils.d(tag, "向右");
				// At position 0 there is no earlier question, so only the first toast appears.
				if (TestFactory.index > 0) {
                    flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			    	// showPrevious plays only the slide animation. The content is then rewritten
			    	// for the decremented index.
			    	flipper.showPrevious();
                    TestFactory.index--;
                    currentQuestion = TestFactory.questionList.get(TestFactory.index);
    				title.setText(currentQuestion.title);
    				page.setText(((TestFactory.index+1)+"/"+TestFactory.questionList.size()));
    				desc.setText(currentQuestion.description);
    				// Clears the old option rows before the new question's rows are added.
    				questionLayout.removeAllViews();
    				for(int i = 0 ; i < currentQuestion.options.size();i++){
    					Option option = currentQuestion.options.get(i);
    					addZhangjie(questionLayout,option,TestFactory.index*index+i+1);
    				}
		        } else {
		            Toast.makeText(this, R.string.first, Toast.LENGTH_SHORT).show();
		        }
			} 
		}
		LogUtils.d(tag,"向....");
		return true;
	}

	/**
	 * Steps forward while the index is below size minus 1. With 3 questions, index 2 shows the end
	 * toast instead. Its redraw steps duplicate the backward branch in onFling.
	 */
	private void zuo(){
		if (TestFactory.index < TestFactory.questionList.size() - 1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
	        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		    flipper.showNext();
            TestFactory.index++;
            currentQuestion = TestFactory.questionList.get(TestFactory.index);
			title.setText(currentQuestion.title);
			page.setText(((TestFactory.index+1)+"/"+TestFactory.questionList.size()));
			desc.setText(currentQuestion.description);
			questionLayout.removeAllViews();
			for(int i = 0 ; i < currentQuestion.options.size();i++){
				Option option = currentQuestion.options.get(i);
				addZhangjie(questionLayout,option,TestFactory.index*index+i+1);
			}
        } else {
            Toast.makeText(this, R.string.end, Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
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
	
	/**
	 * Creates one row with an icon, the option's indexChar and its title, and adds it to layout.
	 * The view id comes from the parameter, which hides the field named index.
	 */
	private void addZhangjie(LinearLayout layout,Option option,int index){
		LinearLayout childLayout = new LinearLayout(context);
	    childLayout.setPadding(
                Utils.dip2px(context, 15),
                Utils.dip2px(context, 15),
                0, 0);
	    childLayout.setOrientation(LinearLayout.HORIZONTAL);
	    // Every row reuses this one LP_FW instance.
	    childLayout.setLayoutParams(LP_FW);
	    childLayout.setId(index);
	    
	    ImageView iv = new ImageView(context);
	    iv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 19), Utils.dip2px(context, 18)));
	    iv.setImageResource(R.drawable.c_404);
	    childLayout.addView(iv);
	    iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
	    });
	    
	    TextView itemText = new TextView(context);
	    itemText.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
	    
	    itemText.setText(option.indexChar);
	    itemText.setTextColor(0xff000000);
	    // The 12 sp size is converted to pixels first, so PX units keep it from being scaled
	    // again.
	    itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12));
	    itemText.setLayoutParams(LP_WW);
	    TextView title = new TextView(context);
	    title.setText(option.title);
	    title.setTextColor(0xff000000);
	    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12));
	    title.setLayoutParams(LP_WW);
	    childLayout.addView(itemText);
	    childLayout.addView(title);
	    
	    childLayout.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	
	        }
	    });
	    layout.addView(childLayout);
	}
	
	
}
