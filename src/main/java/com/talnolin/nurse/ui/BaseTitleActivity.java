/*
 * Title bar frame for the list screens: both setContentView overloads place the subclass content
 * inside base_title, bind the bar views and create the progress dialog. The bar switches between
 * the wdct and wdsc screens through the static index, which onclickWdct and onclickWdsc set and
 * onClick reads, so the current tab is shared by all instances rather than kept per screen. Home
 * starts MainActivity and then calls Utils.finishAll.
 */
package com.talnolin.nurse.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.util.Utils;

public class BaseTitleActivity extends BaseActivity implements View.OnClickListener{

	private ProgressDialog mProgressDialog;

	private TextView tsTitle = null;
	private TextView title = null;
	private RelativeLayout myQuestionTitle = null;
	private RelativeLayout titleLayout1 = null;
	private RelativeLayout titleLayout2 = null;
	private ImageView home = null;
	private ImageView wdct = null;
	private ImageView wdsc = null;
	/**
	 * This field is static, so every instance shares it. The value 0 means the wdct screen is
	 * current and 1 means the wdsc screen is current. It starts at 0; the main screen ignores it.
	 */
	private static int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int resId) {
		super.setContentView(R.layout.base_title);
		LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);
		LayoutInflater.from(this).inflate(resId, ll);
		baseInit();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.base_title);
		LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);
		ll.addView(view);
		baseInit();
	}

	private void baseInit() {
		tsTitle = (TextView) findViewById(R.id.ts_title);
		title = (TextView) findViewById(R.id.title);
		myQuestionTitle = (RelativeLayout) findViewById(R.id.myquestion_title);
		titleLayout1 = (RelativeLayout) findViewById(R.id.title_layout1);
		titleLayout2 = (RelativeLayout) findViewById(R.id.title_layout2);
		home = (ImageView) findViewById(R.id.home);
		wdct = (ImageView) findViewById(R.id.wdct);
		wdsc = (ImageView) findViewById(R.id.wdsc);
		home.setOnClickListener(this);
		wdct.setOnClickListener(this);
		wdsc.setOnClickListener(this);
		tsTitle.setOnClickListener(this);
		// a positive user type hides the ts title
		int type = Utils.stringToInt(Utils.getUserType(this));
		if (type > 0) {
			hideTsTitle();
		}
		
		mProgressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		// The main screen has no current tab, and it stays under the book that a tab opens.
		boolean main = this instanceof MainActivity;
		switch (v.getId()) {
		case R.id.home:
			MainActivity.launch(this);
			Utils.finishAll();
			break;
		case R.id.ts_title:
			XxkjhActivity.launch(this);
			break;
		case R.id.wdsc:
			// Tapping the tab that is already current does nothing. Otherwise the other screen is
			// opened and this one is finished.
			if(index != 1 || main){
				index = 1;
				FavActivity.launch(this);
				if(!main){
					finish();
				}
			}
			break;
		case R.id.wdct:
			if(index != 0 || main){
				index = 0;
				WrongActivity.launch(this);
				if(!main){
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	protected void showHome(){
		home.setVisibility(View.VISIBLE);
	}

	protected void showTsTitle() {
		tsTitle.setVisibility(View.VISIBLE);
	}

	protected void hideTsTitle() {
		tsTitle.setVisibility(View.GONE);
	}
	
	protected void showTitle() {
		title.setVisibility(View.VISIBLE);
	}

	protected void hideTitle() {
		title.setVisibility(View.GONE);
	}
	
	protected void showMyQuestionTitle(){
		myQuestionTitle.setVisibility(View.VISIBLE);
	}

	protected void hideMyQuestionTitle(){
		myQuestionTitle.setVisibility(View.GONE);
	}

	protected void setTitleVal(int resid) {
		titleLayout1.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.VISIBLE);
		title.setText(resid);
		// The size is 11 dp converted to pixels and set in pixel units, so it keeps the same dp
		// size on any screen density.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dip2px(this, 11));
		title.setTextColor(Color.parseColor("#666666"));
	}
	
	
	protected void setDialog(int resid) {
		mProgressDialog.setTitle(resid);
		showDialog();
	}

	protected void showDialog() {
		mProgressDialog.show();
	}

	protected void dismissDialog() {
		mProgressDialog.dismiss();
	}
	
	/**
	 * Sets the shared index to 0 so onClick treats the wdct screen as current, and swaps the two
	 * tab icons to match.
	 */
	protected void onclickWdct(){
		index = 0;
		wdct.setImageResource(R.drawable.c_702);
		wdsc.setImageResource(R.drawable.c_703);
	}
	
	/**
	 * Counterpart of onclickWdct: index 1 marks the wdsc screen as current.
	 */
	protected void onclickWdsc(){
		index = 1;
		wdct.setImageResource(R.drawable.c_701);
		wdsc.setImageResource(R.drawable.c_704);
	}
}
