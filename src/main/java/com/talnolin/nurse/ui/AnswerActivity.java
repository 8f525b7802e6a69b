/*
 * Grades the paper held in Constant.shijuanQuestionList, draws one colored cell per question
 * showing the chosen answer, stores a summary record through the content resolver and shows the
 * total and right counts. The screen is built and the record stored in init, which onCreate calls
 * after setContentView, because the base class binds its title bar views inside setContentView and
 * the hide calls need them. The two analysis buttons open TestSetActivity with the same title and
 * paper id and differ only in the type extra, 1 or 2.
 */
package com.talnolin.nurse.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.PaperDetailTable;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerActivity extends BaseTestTitleActivity {

	private Context context = null;
	@SuppressWarnings("unused")
	private String tag = "answerActivity";

	private LinearLayout bg = null;
	private TextView title = null;
	private TextView date = null;
	private TextView desc = null;
	private LinearLayout answerLayout = null;
	private ImageView ckctjx = null;
	private ImageView ckqbjx = null;
	
	private String titlestr = "";
	private int pid = 0;

	/**
	 * Ids of the questions answered right and wrong; their sizes become rightnum and wrongnum in
	 * the stored record.
	 */
	private List<Integer> rightList = new ArrayList<Integer>();
	private List<Integer> wrongList = new ArrayList<Integer>();
	// true when the activity is created again, e.g. after a rotation, with its result stored
	private boolean recreated = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer);
		
		context = this;
		recreated = savedInstanceState != null;
		init();
	}

	private void init() {
		hideDtk();
		hideJj();
		hideSc();
		
		Intent intent = getIntent();
		// Absent extras give a null title and a paper id of 0, which is what launch() produces
		// since it adds no extras.
		titlestr = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);
		
		title = (TextView) findViewById(R.id.answer_title);
		date = (TextView) findViewById(R.id.answer_date);
		desc = (TextView) findViewById(R.id.answer_desc);
		answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		ckctjx = (ImageView) findViewById(R.id.ckctjx);
		ckqbjx = (ImageView) findViewById(R.id.ckqbjx);
		
		ckctjx.setOnClickListener(this);
		ckqbjx.setOnClickListener(this);

		title.setText(titlestr);
		date.setText(new Date().toLocaleString());


		List<Map<String, Object>> answers = new ArrayList<Map<String,Object>>();
		// Row id 20 is created before the first cell because addAnswer creates a row only when the
		// 1-based index is a multiple of 9, and otherwise looks the row up by id.
		for(int i = 0;i<Constant.shijuanQuestionList.size();i++){
			if (i == 0) {
				LinearLayout r1 = new LinearLayout(context);
				r1.setPadding(Utils.dip2px(context, 15),
						Utils.dip2px(context, 15), 0, 0);
				r1.setOrientation(LinearLayout.HORIZONTAL);
				r1.setLayoutParams(LP_FW);
				r1.setId(20);
				answerLayout.addView(r1);
			}
			QuestionBean question = Constant.shijuanQuestionList.get(i);
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("id", question.getId());
			map.put("answer", question.getAnswer());
			map.put("myanswer", question.getMyanswer());
			// getAnswer() must not be null here; a null or different chosen answer counts as
			// wrong, e.g. answer "B" with myanswer null gives result 0 and the id goes to
			// wrongList.
			if(question.getAnswer().equals(question.getMyanswer())){
				map.put("result", 1);
				rightList.add(Integer.valueOf(question.getId()));
			}else{
				map.put("result", 0);
				wrongList.add(Integer.valueOf(question.getId()));
			}
			addAnswer(answerLayout, question, i + 1);
			answers.add(map);
		}
		

    	// The answers column holds a JSON array of the maps built above, one object per question
    	// with id, answer, myanswer and result; type is the mock paper constant whatever paper is
    	// shown.
    	Gson gson = new Gson();
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put("paperid", pid);
    	values.put("name", titlestr);
    	values.put("totalnum", Constant.shijuanQuestionList.size());
    	values.put("rightnum", rightList.size());
    	values.put("wrongnum", wrongList.size());
    	values.put("answers", gson.toJson(answers));
    	values.put("type", Constant.paper_type_moni);
    	values.put("dateline", System.currentTimeMillis());
    	// Only the first creation stores the result; a creation again after a configuration
    	// change does not add another record.
    	if (!recreated) {
    		cr.insert(PaperDetailTable.CONTENT_URI, values);
    	}
    	
    	// Fills the answer2 string with the total count and then the right count, e.g. 20 and 17
    	// for 20 questions with 17 right.
    	desc.setText(getString(R.string.answer2, Constant.shijuanQuestionList.size(), rightList.size()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ckctjx:
			Intent intent = new Intent(context, TestSetActivity.class);
			intent.putExtra("title", titlestr);
			intent.putExtra("paperid", pid);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			break;
		case R.id.ckqbjx:
			Intent intent2 = new Intent(context, TestSetActivity.class);
			intent2.putExtra("title", titlestr);
			intent2.putExtra("paperid", pid);
			intent2.putExtra("type", 2);
			context.startActivity(intent2);
			break;
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, AnswerActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Places cell number index (1-based) in row index / 9 + 20. A multiple of 9 starts a new row,
	 * so row 20 holds cells 1 to 8 and each later row up to nine: index 9 creates row 21, index 10
	 * finds row 21 by id, index 18 creates row 22.
	 */
	private void addAnswer(LinearLayout layout,QuestionBean question,int index){
		LinearLayout r1 = null;
		if (index % 9 == 0) {
			r1 = new LinearLayout(context);
			r1.setPadding(Utils.dip2px(context, 15),
					Utils.dip2px(context, 15), 0, 0);
			r1.setOrientation(LinearLayout.HORIZONTAL);
			r1.setLayoutParams(LP_FW);
			r1.setId(index / 9 + 20);
			answerLayout.addView(r1);
		} else {
			r1 = (LinearLayout) findViewById(index / 9 + 20);
		}

		LinearLayout r2 = new LinearLayout(context);
		r2.setLayoutParams(LP_WW);
		r2.setPadding(0, 0, Utils.dip2px(context, 15), 0);
		TextView image1 = new TextView(context);
		image1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 26), Utils.dip2px(context, 25)));
		// The background marks whether the chosen answer matches the correct one; the text is the
		// chosen answer, so an unanswered question shows an empty cell.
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
