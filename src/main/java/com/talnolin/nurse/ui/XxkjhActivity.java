/*
 * Sends the two entered values to the Urls.TYPE_JH endpoint and shows the server's reply. The
 * register button calls requestlogin, which checks that both fields are filled, shows a progress
 * dialog and starts a worker thread. The thread stores the response in loginFeed and posts
 * TYPE_REGISTER to mHandler, so dealRegister runs on the main thread, dismisses the dialog and
 * reports the result. A status of "200" also stores user type "1". The dl button opens
 * LoginActivity and closes this screen.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;

import java.util.HashMap;

public class XxkjhActivity extends BaseTitleActivity {

	private ProgressDialog mProgressDialog;
	private String tag = "RegisterActivity";
	private Context context = null;
	private EditText userEdit = null; // 用户名
	private EditText emailEdit = null;

	private Button registerBtn = null;
	/**
	 * Message code that the worker thread posts and mHandler matches to call dealRegister.
	 */
	private final int TYPE_REGISTER = 1;
	private String user = null;
	private String email = null;

	/**
	 * Written by the worker thread and read by dealRegister only after the handler message
	 * arrives, so it holds the latest response.
	 */
	private LoginFeed loginFeed = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxkjh);
		context = this;
		init();
	}
	
	private void init(){
		setTitleVal(R.string.xxk_title);
		mProgressDialog = new ProgressDialog(this);
		
		 
		userEdit = (EditText)findViewById(R.id.edit_username);
		emailEdit = (EditText)findViewById(R.id.edit_email);
		registerBtn = (Button)findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.register:
				requestlogin();
				break;
			case R.id.dl:
				LoginActivity.launch(context);
				// finish() after launching login removes this screen from the back stack.
				finish();
				break;
		}
	}
	
	private void requestlogin(){
		user = userEdit.getText().toString();
		email = emailEdit.getText().toString();
		
		// Both fields must be non-empty; otherwise a toast is shown and no request or dialog
		// starts.
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(email)) {
			Utils.toast(context, R.string.xxk_empty);
			return;
		}
		
		// The dialog is shown before the thread starts and is dismissed only in dealRegister.
		mProgressDialog.show();
		new Thread(){
			@Override
			public void run() {
				// The value typed in emailEdit is sent under the "password" key, and user is also
				// passed as the last argument.
				HashMap<String,String> hashMap=new HashMap<String, String>();
				hashMap.put("cardno", user);
				hashMap.put("password", email);
				loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context,
						LoginFeed.class, hashMap, 
						Urls.TYPE_JH, Utils.getAuth(context),user);
				// The message is sent after loginFeed is assigned, so dealRegister sees this
				// request's result.
				mHandler.sendEmptyMessage(TYPE_REGISTER);
			}
		}.start();
	}
	
	private void dealRegister(){
		mProgressDialog.dismiss();
		// A null response or a null message falls through to the generic login_error toast.
		if(loginFeed != null && loginFeed.message != null){
			if(loginFeed.statusCode.equals("200")){
				//成功则存储用户类型
				Utils.storeUserType(context, "1");
			}
			Utils.toast(context, loginFeed.message);
		}else{
			//有异常
			Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and
	 * dealRegister can touch the dialog and show toasts.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TYPE_REGISTER :
				dealRegister();
				break;
			default:
				break;
			}
		}
	};
	
	public static void launch(Activity context){
		// The calling activity is recorded in Constant.activityList before this screen starts.
		Constant.activityList.add(context);
		Intent intent = new Intent(context, XxkjhActivity.class);
		context.startActivity(intent);
	}
	
}
