/*
 * Reads the paper type, title and id from the launching intent, then builds the answer sheet from
 * Constant.shijuanQuestionList in rows of up to nine cells. The submit button, bound to ckctjx,
 * refuses to submit while any question is unanswered and otherwise asks for confirmation before
 * starting the report screen chosen by the paper type. The question list is shared static state,
 * read here and again by whichever report screen starts next.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.bean.QuestionBean;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.Utils;

/**
 * Answer sheet for the current paper. It shows one cell per question with the chosen answer, plus
 * a submit button that opens the paper's report.
 */
public class CardActivity extends BaseTestTitleActivity {

	private Activity context = null;
	@SuppressWarnings("unused")
	private String tag = "testActivity";

	private LinearLayout bg = null;
	private TextView title = null;

	private LinearLayout cardLayout = null;

	private ImageView jj = null;

	private String titlestr;

	private final int CHECK_POST = 0;
	private final int TYPE_LOGIN = 1;
	private int type = 0;

	private int pid = 0;
	
	private static Activity fromContext= null;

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
		setContentView(R.layout.card);
		
		context = this;
		init();
	}

	private void init() {
		hideDtk();
		hideJj();
		hideSc();

		// The title and paperid read here are forwarded unchanged to the report on submit.
		// launch() sets neither, which gives a null title and paperid 0.
		Intent intent = getIntent();
		// type decides which report screen jj() starts; an intent without it gives 0.
		type = intent.getIntExtra("type", 0);
		titlestr = intent.getStringExtra("title");
		pid = intent.getIntExtra("paperid", 0);

		title = (TextView) findViewById(R.id.card_title);

		cardLayout = (LinearLayout) findViewById(R.id.card_layout);

		jj = (ImageView) findViewById(R.id.ckctjx);


		jj.setOnClickListener(this);

		title.setText(titlestr);

		// Row 20 is made before the first cell because addAnswer creates rows only at multiples of
		// 9 and finds every other row by id.
		for(int i = 0;i<Constant.shijuanQuestionList.size();i++){
			if (i == 0) {
				LinearLayout r1 = new LinearLayout(context);
				r1.setPadding(Utils.dip2px(context, 15),
						Utils.dip2px(context, 15), 0, 0);
				r1.setOrientation(LinearLayout.HORIZONTAL);
				r1.setLayoutParams(LP_FW);
				r1.setId(20);
				cardLayout.addView(r1);
			}
			addAnswer(cardLayout, Constant.shijuanQuestionList.get(i), i + 1);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ckctjx:
			jj();
			break;
		case R.id.zjtbfx:
			ZhangjieActivity.launch(context);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts questions whose chosen answer is null or empty. Example: three unanswered questions
	 * give a long toast built from whether_cannot_jj with 3 and no dialog; with none unanswered
	 * the yes/no dialog appears, where no only closes it.
	 */
	private void jj(){
    	
    	int count = 0;
    	
    	for(int i =0;i<Constant.shijuanQuestionList.size();i++){
    		if(TextUtils.isEmpty(Constant.shijuanQuestionList.get(i).getMyanswer())){
    			count ++;
    		}
    	}
    	
    	if(count>0){
    		String message = getString(R.string.whether_cannot_jj,count);
    		Utils.toastLong(context,message);
    	}else{
    		String message = getString(R.string.whether_jj);
    		new AlertDialog.Builder(this).setTitle(R.string.inform)
    		.setMessage(message)
    		.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The report screen grades Constant.shijuanQuestionList, so the list must
						// still hold this paper's questions when that activity starts. type is the
						// paper's flag: pg and ys papers get their own report, a mock paper AnswerActivity.
						Intent intent = new Intent(context, type == Constant.paper_type_pg ? EvalReportActivity.class
								: type == Constant.paper_type_ys ? ErcvReportActivity.class : AnswerActivity.class);
						intent.putExtra("title", titlestr);
						intent.putExtra("paperid", pid);
						// The report activity is started before Utils.finishAll(2) is called.
						context.startActivity(intent);
						Utils.finishAll(2);
					}
    		}).setNegativeButton(R.string.no, null).create().show();
    	}

	}

	@Override
	protected void onDestroy() {
		fromContext = null;
		super.onDestroy();
	}

	/**
	 * Keeps the caller in the static fromContext until onDestroy clears it, and adds no extras, so
	 * type is 0 as well.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, CardActivity.class);
		fromContext = context;
		context.startActivity(intent);
	}
	
	/**
	 * Cell index goes into row index / 9 + 20, so row 20 holds cells 1 to 8, index 9 creates row
	 * 21 and indexes 10 to 17 find it by id.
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
			cardLayout.addView(r1);
		} else {
			r1 = (LinearLayout) findViewById(index / 9 + 20);
		}

		LinearLayout r2 = new LinearLayout(context);
		r2.setLayoutParams(LP_WW);
		r2.setPadding(0, 0, Utils.dip2px(context, 15), 0);
		TextView image1 = new TextView(context);
		image1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 26), Utils.dip2px(context, 25)));
		// A match gets background c_500 with white text, any other answer c_501 with text color
		// #3399fe; the cell shows the chosen answer, and is empty when there is none.
		if(question.getAnswer().equals(question.getMyanswer())){
			image1.setBackgroundResource(R.drawable.c_500);
			image1.setTextColor(Color.WHITE);
		}else{
			image1.setBackgroundResource(R.drawable.c_501);
			image1.setTextColor(Color.parseColor("#3399fe"));
		}
		image1.setText(question.getMyanswer());
		image1.setGravity(Gravity.CENTER);
		r2.addView(image1);
		r1.addView(r2);
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
	}
	
}
