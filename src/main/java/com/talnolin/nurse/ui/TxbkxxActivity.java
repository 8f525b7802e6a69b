/*
 * Collects four text fields, validates them, and posts them on a background thread as a form to
 * the server endpoint Urls.TYPE_BKXX, together with the value from Utils.getAuth. The register
 * button calls requestlogin, which fills the user, email, pwd and pwd2 fields and starts the
 * worker. The worker stores its parsed LoginFeed in loginFeed and then signals mHandler, whose
 * TYPE_REGISTER case runs dealRegister to dismiss the progress dialog and report the result. The
 * form keys do not follow the field names: user is sent as idcard, email as realname, pwd as
 * mobile and pwd2 as testcardno.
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
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;

import java.util.HashMap;

public class TxbkxxActivity extends BaseTitleActivity {
	private String tag = "RegisterActivity";
	private Context context = null;

	private EditText userEdit = null;
	private EditText emailEdit = null;
	private EditText passwordEdit = null;
	private EditText passwordEdit2 = null;

	private Button registerBtn = null;
	private ProgressDialog mProgressDialog;
	private final int TYPE_REGISTER = 1;

	private String user = null;
	private String email = null;

	private String pwd = null;
	private String pwd2 = null;
	private LoginFeed loginFeed = null;

	/**
	 * The handler is created along with the activity on the main thread, so dealRegister runs
	 * there and can safely touch the dialog and toasts once the worker thread has finished.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TYPE_REGISTER:
					dealRegister();
					break;

				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.txbkxx);
		context = this;
		init();
	}

	private void init() {
		setTitleVal(R.string.bkxx_title);
		
		mProgressDialog = new ProgressDialog(this);
		userEdit = (EditText) this.findViewById(R.id.edit_username);
		emailEdit = (EditText) this.findViewById(R.id.edit_email);
		passwordEdit = (EditText) this.findViewById(R.id.edit_password);
		passwordEdit2 = (EditText) this.findViewById(R.id.edit_password2);
		registerBtn = (Button) this.findViewById(R.id.register);
		
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.register:
				requestlogin();
				break;
			case R.id.dl:
				LoginActivity.launch(context);
				finish();
				break;
			default:

				break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure, each with its own toast: any empty
	 * field, then user failing Utils.isSfz, then pwd failing Utils.isPhone. The dialog is shown
	 * only after all of them pass.
	 */
	private void requestlogin() {

		user = userEdit.getText().toString();
		email = emailEdit.getText().toString();
		pwd = passwordEdit.getText().toString();
		pwd2 = passwordEdit2.getText().toString();
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(email)
				|| TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
			Utils.toast(context, R.string.bkxx_empty);
			return;
		}
		if (!Utils.isSfz(user)){
			Utils.toast(context, R.string.bkxx_sfz_error);
			return;
		}
		if (!Utils.isPhone(pwd)){
			Utils.toast(context, R.string.bkxx_sjh_error);
			return;
		}

		mProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("idcard", user);
				map.put("realname", email);
				map.put("mobile", pwd);
				map.put("testcardno", pwd2);
				
				// This is a blocking network call, which is why it runs off the main thread; its
				// result reaches dealRegister through the loginFeed field, not through the
				// message.
				loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(
						context, LoginFeed.class, map, Urls.TYPE_BKXX,
						Utils.getAuth(context));
				mHandler.sendEmptyMessage(TYPE_REGISTER);
			}
		}.start();
	}

	private void dealRegister() {
		mProgressDialog.dismiss();
		// A null feed, or a feed with no message, counts as failure. When a message is present,
		// the Bkxx record is stored only for status code "200", but the server's message is shown
		// either way.
		if (loginFeed != null && loginFeed.message != null) {
			// 请求成功
			if (loginFeed.statusCode.equals("200")) {
				Utils.storeBkxx(context, Constant.fujindu_split);
			}

			Utils.toast(context, loginFeed.message);

		} else {// 请求失败
			Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT)
					.show();
		}

	}

	public static void launch(Activity context) {
		// Adds the calling activity to Constant.activityList before this screen is started.
		Constant.activityList.add(context);

		Intent intent = new Intent(context, TxbkxxActivity.class);

		context.startActivity(intent);

	}

}
