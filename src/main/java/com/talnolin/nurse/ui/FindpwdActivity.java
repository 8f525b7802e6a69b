/*
 * Asks the server to recover a password for a typed user name. A click on the register button
 * checks the name, shows a progress dialog and runs the request on a worker thread. The worker
 * stores the reply in loginFeed and sends TYPE_REGISTER to mHandler, which runs dealRegister on
 * the main thread to dismiss the dialog and show the result as a toast.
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

/**
 * 忘记密码
 */
public class FindpwdActivity extends Activity implements View.OnClickListener {
	private Context context = null;
	private EditText userEdit = null;
	private Button registerBtn = null;
	private ProgressDialog mProgressDialog;
	private String tag = "RegisterActivity";
	private final int TYPE_REGISTER = 1;
	private String user = null;
	private LoginFeed loginFeed = null;
	/**
	 * The handler is created on the main thread along with the activity, so its messages are
	 * handled there, where views and dialogs may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_REGISTER:
				dealRegister();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd);
		context = this;
		init();

	}

	private void init() {
		mProgressDialog = new ProgressDialog(this);
		userEdit = (EditText) findViewById(R.id.edit_username);
		registerBtn = (Button) findViewById(R.id.register);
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

	private void requestlogin() {
		user = userEdit.getText().toString();
		if (TextUtils.isEmpty(user)) {
			Utils.toast(context, R.string.findpwd_user_empty);
		} else {
			mProgressDialog.show();
			new Thread() {

				@Override
				public void run() {
					final HashMap<String, String> map = new HashMap<String, String>();
					// Posts an empty parameter map with the user name under Urls.TYPE_FINDPWD.
					// loginFeed must be assigned before the message below is sent, because
					// dealRegister reads it.
					loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, map,
							Urls.TYPE_FINDPWD, user);
					mHandler.sendEmptyMessage(TYPE_REGISTER);
				};
			}.start();
		}
	}

	private void dealRegister() {
		mProgressDialog.dismiss();
		// If there is no reply, or the reply has no message, the generic findpwd_error text is
		// shown; otherwise the server's own message is shown.
		if (loginFeed != null && loginFeed.message != null) {
			if (loginFeed.statusCode.equals("200")) {
				Utils.toast(context, loginFeed.message);
			} else {
				Utils.toast(context, loginFeed.message);
			}
		} else {
			Toast.makeText(context, R.string.findpwd_error, Toast.LENGTH_SHORT).show();
		}
	}

	public static void launch(Activity context) {
		// The calling activity is recorded in Constant.activityList before the new screen starts.
		Constant.activityList.add(context);
		Intent intent = new Intent(context, FindpwdActivity.class);
		context.startActivity(intent);
	}
}
