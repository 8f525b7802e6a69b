/*
 * Supplies subclasses with three layout params and a row layout for answer cells; its onCreate
 * adds the activity to Constant.activityList before a subclass's own onCreate body runs, provided
 * the subclass calls super first.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.CommonLib;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Utils;

/**
 * Common base that registers each activity in Constant.activityList and holds layout params shared
 * by subclasses.
 */
public class BaseActivity extends Activity {

	/**
	 * Each activity has one object of each, and the same object is passed to each view that uses
	 * it, so changing a field on it changes the layout of all those views.
	 */
	protected LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	protected LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	protected LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
	}
	
	/**
	 * Cell index (1-based) goes into row index / num + 20, and an index that is a multiple of num
	 * creates that row in layout. With num 6, cells 1 to 5 need row 20 made by the caller, index 6
	 * creates row 21 and index 7 finds it by id. The three-argument addAnswer in the subclasses
	 * overloads this method rather than overriding it.
	 */
	protected void addAnswer(int num,LinearLayout layout,QuestionBean question,int index){
		LinearLayout r1 = null;
		if (index % num == 0) {
			r1 = new LinearLayout(this);
			r1.setPadding(CommonLib.getPixByDip(15),
					CommonLib.getPixByDip(15), 0, 0);
			r1.setOrientation(LinearLayout.HORIZONTAL);
			r1.setLayoutParams(LP_FW);
			r1.setId(index / num + 20);
			layout.addView(r1);
		} else {
			r1 = (LinearLayout) findViewById(index / num + 20);
		}

		LinearLayout r2 = new LinearLayout(this);
		r2.setLayoutParams(LP_WW);
		r2.setPadding(0, 0, Utils.dip2px(this, 15), 0);
		TextView image1 = new TextView(this);
		image1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(this, 26), Utils.dip2px(this, 25)));
		if(question.getAnswer().equals(question.getMyanswer())){
			image1.setBackgroundResource(R.drawable.c_504);
		}else{
			image1.setBackgroundResource(R.drawable.c_503);
		}
		image1.setText(question.getMyanswer());
		image1.setGravity(Gravity.CENTER);
		image1.setTextColor(Color.WHITE);
		r2.addView(image1);
		r1.addView(r2);
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
	}
}
