/*
 * Title bar frame for test screens: setContentView wraps the subclass layout in base_test_title,
 * binds the bar buttons and creates the progress dialog, and onClick finishes the screen on the
 * back button. Subclasses must call setContentView(int) before using the show, hide or dialog
 * helpers, and call super.onClick first so the back button keeps working.
 */
package com.talnolin.nurse.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.nurse.R;
import com.talnolin.nurse.util.Utils;

public class BaseTestTitleActivity extends BaseActivity implements
		View.OnClickListener{

	private ProgressDialog mProgressDialog;

	private ImageView test_fh = null;
	private ImageView test_sc = null;
	private ImageView test_dtk = null;
	private ImageView test_jj = null;
	private LinearLayout answer = null;
	protected TextView test_answer = null;
	protected TextView test_fenxi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only this int overload is overridden; passing a View to setContentView would skip baseInit
	 * and leave the bar fields null.
	 */
	@Override
	public void setContentView(int resId) {
		super.setContentView(R.layout.base_test_title);
		LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);
		LayoutInflater.from(this).inflate(resId, ll);
		baseInit();
	}

	private void baseInit() {
		test_fh = (ImageView) findViewById(R.id.test_fh);
		test_sc = (ImageView) findViewById(R.id.test_sc);
		test_dtk = (ImageView) findViewById(R.id.test_dtk);
		test_jj = (ImageView) findViewById(R.id.test_jj);
		answer = (LinearLayout) findViewById(R.id.test_answer_layout);
		test_answer = (TextView) findViewById(R.id.test_answer);
		test_fenxi = (TextView) findViewById(R.id.test_fenxi);
		
		test_fh.setOnClickListener(this);
		test_sc.setOnClickListener(this);
		test_dtk.setOnClickListener(this);
		test_jj.setOnClickListener(this);
		
		// Created here, so setDialog, showDialog and dismissDialog work only after setContentView.
		mProgressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_fh:
			finish();
			break;
		default:
			break;
		}
	}
	
	protected void showDtk(){
		test_dtk.setVisibility(View.VISIBLE);
	}
	
	protected void showJj(){
		test_jj.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the button's space in the bar, unlike hideAnswer, which uses GONE and frees
	 * it.
	 */
	protected void hideDtk(){
		test_dtk.setVisibility(View.INVISIBLE);
	}
	
	protected void hideJj(){
		test_jj.setVisibility(View.INVISIBLE);
	}
	
	protected void hideSc(){
		test_sc.setVisibility(View.INVISIBLE);
	}
	
	protected void hideAnswer(){
		answer.setVisibility(View.GONE);
	}
	
	protected void showAnswer(){
		answer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses the string resource as the dialog title; the dialog stays up until dismissDialog is
	 * called.
	 */
	protected void setDialog(int resid) {
		mProgressDialog.setTitle(resid);
		mProgressDialog.show();
	}

	protected void showDialog() {
		mProgressDialog.show();
	}

	protected void dismissDialog() {
		mProgressDialog.dismiss();
	}

	/**
	 * For a worker thread that ends without a result: closes the loading dialog and shows the
	 * error text, both on the UI thread.
	 */
	protected void dismissDialogWithError(final int resid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				Utils.toast(BaseTestTitleActivity.this, resid);
			}
		});
	}
}
