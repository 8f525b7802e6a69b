/*
 * Logs a user in with a name and password. onCreate starts the Umeng update check and wires the
 * login button and the buttons that open RegisterActivity and FindpwdActivity. A login click
 * hashes the password, posts it from a worker thread and hands the reply to mHandler, which calls
 * dealLogin on the main thread. A reply with status "200" sets up the session through
 * Utils.loginSuccessInit and replaces this screen with MainActivity.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Md5;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Activity context = null;
	private EditText userEdit = null, passwordEdit = null;
	private Button loginBtn = null;
	private ImageView zc = null, wjmm = null;
	private ProgressDialog mProgressDialog;
	private String tag = "loginActivity";
	private final int TYPE_LOGIN = 1;
	private String user = null;
	private String pwd = null;
	private LoginFeed loginFeed = null;
	/**
	 * The handler is bound to the main thread's looper because the field is initialised when the
	 * activity is created on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_LOGIN:
				dealLogin();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		UmengUpdateAgent.update(this);
		init();
	}

	private void init() {
		mProgressDialog = new ProgressDialog(this);
		userEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		zc = (ImageView) findViewById(R.id.zc);
		wjmm = (ImageView) findViewById(R.id.wjmm);
		zc.setOnClickListener(this);
		wjmm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			requestlogin();
			break;
		case R.id.zc:
			RegisterActivity.launch(context);
			break;
		case R.id.wjmm:
			FindpwdActivity.launch(context);
			break;
		default:
			break;
		}
	}

	private void requestlogin() {
		user = userEdit.getText().toString();
		pwd = passwordEdit.getText().toString();
		// Both fields must be non-empty; otherwise only the not_empty toast is shown and no
		// request starts.
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
			mProgressDialog.show();
			new Thread() {

				@Override
				public void run() {
					final HashMap<String, String> map = new HashMap<String, String>();
					// Only the Md5.md5 output of the password goes into the map under "pwd"; the
					// user name is passed as a separate argument.
					map.put("pwd", Md5.md5(pwd));
					loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, map,
							Urls.TYPE_LOGIN, user);
					mHandler.sendEmptyMessage(TYPE_LOGIN);
				};
			}.start();
		} else {
			Toast.makeText(LoginActivity.this, R.string.not_empty, Toast.LENGTH_SHORT).show();
		}
	}

	private void dealLogin() {
		mProgressDialog.dismiss();
		// A status other than "200", a missing message or no reply at all all lead to the same
		// login_error toast.
		if (loginFeed != null && loginFeed.message != null) {
			if (loginFeed.statusCode.equals("200")) {
				// Session setup runs before MainActivity starts, and finish removes the login
				// screen so that Back does not return to it.
				Utils.loginSuccessInit(context, loginFeed);
				MainActivity.launch(context);
				finish();
			} else {
				Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show();
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
