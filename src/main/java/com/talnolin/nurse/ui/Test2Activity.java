/*
 * Shows one question at a time from the shared TestFactory.questionList, using the static
 * TestFactory.index as the position that init reads and the swipe handlers move. Touches on the
 * scroll view and on each option row go to a GestureDetector. A horizontal fling of more than 100
 * px to the left calls zuo to advance, and one to the right steps back. Each move animates the
 * ViewFlipper, rewrites the title, page counter and description, and rebuilds the option rows.
 * Tapping an option row also advances. Because the position is static, it outlives this screen and
 * must point inside questionList before onCreate runs.
 */
package com.talnolin.nurse.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class Test2Activity extends BaseTestTitleActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    private Context context = null;

    private String tag = "testActivity";

    private ViewFlipper flipper;

    private ScrollView bg = null;

    private TextView title = null, page = null, desc = null;

    private LinearLayout questionLayout = null, answerLayout = null;

    private TextView answer = null, fenxi = null;

    private GestureDetector mGesture = null;

    @SuppressWarnings("unused")
    private final int CHECK_POST = 0, TYPE_LOGIN = 1;

    private Question currentQuestion = null;

    private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    private LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Stride for option row ids: id = TestFactory.index * 10000 + i + 1. For example, question 2,
     * option 0 gets 20001. Ids start at 1 and stay distinct across questions while a question has
     * fewer than 10000 options.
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
        context = this;
        init();
    }

    private void init() {
        // This activity is the gesture listener; of its callbacks, only onFling acts on a gesture.
        mGesture = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
        bg = (ScrollView) findViewById(R.id.test);
        // Long-clickable makes the scroll view consume the whole touch sequence, so the detector
        // sees the move and up events it needs to recognise a fling.
        bg.setOnTouchListener(this);
        bg.setLongClickable(true);
        title = (TextView) findViewById(R.id.test_title);
        page = (TextView) findViewById(R.id.test_page);
        desc = (TextView) findViewById(R.id.test_desc);
        questionLayout = (LinearLayout) findViewById(R.id.test_question_layout);
        answerLayout = (LinearLayout) findViewById(R.id.test_answer_layout);
        answer = (TextView) findViewById(R.id.test_answer);
        fenxi = (TextView) findViewById(R.id.test_fenxi);
        // Throws if TestFactory.index is outside questionList, so the caller must set it
        // beforehand.
        currentQuestion = TestFactory.questionList.get(TestFactory.index);
        title.setText(currentQuestion.title);
        // Shows the 1-based position over the total; index 0 of 25 questions reads "1/25".
        page.setText((TestFactory.index + 1) + "/" + TestFactory.questionList.size());
        desc.setText(currentQuestion.description);

        for (int i = 0; i < currentQuestion.options.size(); ++i) {
            Option o = currentQuestion.options.get(i);
            addZhangjie(questionLayout, o, TestFactory.index * index + i + 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zjtbfx:
                ZhangjieActivity.launch(context);
                break;
        }
    }

    @SuppressWarnings("unused")
    private void showAnswerLayout() {
        answerLayout.setVisibility(View.VISIBLE);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, Test2Activity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a down event this is onDown's false, so the ScrollView still handles the touch itself
        // and vertical scrolling keeps working.
        return mGesture.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
        // The detector can report a fling without a start event, which is ignored here.
        if (e1 == null || e2 == null)
            return false;
        LogUtils.d(tag, "e1.getX() - e2.getX()==" + (e1.getX() - e2.getX()));
        // A positive start-minus-end difference means the finger moved left. For example, 400 to
        // 250 gives 150 > 100 and advances. Differences within ±100 return false, and fling
        // velocity is not considered.
        if (e1.getX() - e2.getX() > 100) {
            LogUtils.d(tag, "向左");
            zuo();
            return true;
        } else if (e1.getX() - e2.getX() < -100) {
            LogUtils.d(tag, "向右");
            // At the first question, only a toast appears and the index stays at 0.
            if (TestFactory.index > 0) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
                flipper.showPrevious();
                // The index is decremented after the flipper moves, then the screen is refilled
                // the same way zuo does it.
                TestFactory.index--;
                currentQuestion = TestFactory.questionList.get(TestFactory.index);
                title.setText(currentQuestion.title);
                page.setText((TestFactory.index + 1) + "/" + TestFactory.questionList.size());
                desc.setText(currentQuestion.description);
                // Old option rows are removed first; without this, rows from each visited question
                // would pile up in the layout.
                questionLayout.removeAllViews();
                for (int i = 0; i < currentQuestion.options.size(); ++i) {
                    Option o = currentQuestion.options.get(i);
                    addZhangjie(questionLayout, o, TestFactory.index * index + i + 1);
                }
            } else {
                Toast.makeText(this, R.string.first, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    private void zuo() {
        // The last valid index is size - 1; reaching it shows the end toast and leaves the index
        // unchanged.
        if (TestFactory.index < TestFactory.questionList.size() - 1) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            flipper.showNext();
            TestFactory.index++;
            currentQuestion = TestFactory.questionList.get(TestFactory.index);
            title.setText(currentQuestion.title);
            page.setText((TestFactory.index + 1) + "/" + TestFactory.questionList.size());
            desc.setText(currentQuestion.description);
            questionLayout.removeAllViews();
            for (int i = 0; i < currentQuestion.options.size(); ++i) {
                Option o = currentQuestion.options.get(i);
                addZhangjie(questionLayout, o, TestFactory.index * index + i + 1);
            }
        } else {
            Toast.makeText(this, R.string.end, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
     * Builds one horizontal row of an 18 px-high icon, the option's indexChar label and its title,
     * then appends it to layout. The index parameter shadows the field and receives the computed
     * row id. Dimensions go through dip2px and sp2px so they scale with screen density.
     */
    private void addZhangjie(LinearLayout layout, Option zhangjie, int index) {
        LinearLayout r1 = new LinearLayout(context);
        r1.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15), 0, 0);
        r1.setOrientation(LinearLayout.HORIZONTAL);
        r1.setLayoutParams(LP_WW);
        r1.setId(index);
        ImageView image = new ImageView(context);
        android.widget.LinearLayout.LayoutParams ww = new LinearLayout.LayoutParams(Utils.dip2px(context, 19),
                Utils.dip2px(context, 18));
        image.setLayoutParams(ww);
        image.setImageResource(R.drawable.c_404);
        r1.addView(image);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        TextView text1 = new TextView(context);
        text1.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
        text1.setText(zhangjie.indexChar);
        text1.setTextColor(Color.BLACK);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12f));
        text1.setLayoutParams(LP_WW);
        TextView text2 = new TextView(context);
        text2.setText(zhangjie.title);
        text2.setTextColor(Color.BLACK);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 12f));
        text2.setLayoutParams(LP_WW);
        r1.addView(text1);
        r1.addView(text2);
        // Tapping a row advances to the next question, as a left swipe does.
        r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                zuo();
            }
        });
        // Forwards row touches to the detector so a fling that starts on an option still changes
        // question. Returning false leaves click handling to the row, so its click listener still
        // fires.
        r1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesture.onTouchEvent(event);
                return false;
            }
        });
        layout.addView(r1);
    }
}
