/*
 * Collects a username, email and two password entries, checks them on the UI thread, then sends a
 * registration request from a background thread. The worker stores the reply in loginFeed and
 * signals mHandler with TYPE_REGISTER, so dealRegister reads the result on the main thread after
 * dismissing the progress dialog shown before the request. On a "200" status the session is set up
 * through Utils.loginSuccessInit, MainActivity opens, this screen finishes and Utils.finishAll is
 * called. Tapping the dl image instead switches to the login screen and finishes this one.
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
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Md5;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;

import java.util.HashMap;

public class RegisterActivity extends Activity implements View.OnClickListener {

    private String tag = "RegisterActivity";

    private Context context = null;

    private EditText userEdit = null, emailEdit = null, passwordEdit = null, passwordEdit2 = null;

    private Button registerBtn = null;

    private ImageView dl = null;

    private final int TYPE_REGISTER = 1;

    /**
     * Holds the last submitted values in fields so the worker thread can still read user, email
     * and pwd after requestlogin has returned.
     */
    private String user = null, email = null, pwd = null, pwd2 = null;

    /**
     * Written by the worker thread and read back in dealRegister. It is null if
     * postLoginWithCookie returned null, and dealRegister treats that as a failed request.
     */
    private LoginFeed loginFeed = null;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        context = this;
        init();
    }

    private void init() {
        mProgressDialog = new ProgressDialog(this);
        userEdit = (EditText) this.findViewById(R.id.edit_username);
        emailEdit = (EditText) this.findViewById(R.id.edit_email);
        passwordEdit = (EditText) this.findViewById(R.id.edit_password);
        passwordEdit2 = (EditText) this.findViewById(R.id.edit_password2);
        registerBtn = (Button) this.findViewById(R.id.register);
        registerBtn.setOnClickListener(this);
        dl = (ImageView) this.findViewById(R.id.dl);
        dl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                requestlogin();
                break;
            case R.id.dl:
                LoginActivity.launch(context);
                this.finish();
                break;
        }

    }

    private void requestlogin() {
        user = userEdit.getText().toString();
        email = emailEdit.getText().toString();
        pwd = passwordEdit.getText().toString();
        pwd2 = passwordEdit2.getText().toString();
        // Only the first failing check shows a toast, in this order: any empty field, email
        // format, length, then match. For example, a valid email with pwd "abc12" (5 characters)
        // gets pwd_not_length even if pwd2 differs.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            Utils.toast(context, R.string.register_empty);
        } else {
            if (!Utils.isEmail(email)) {
                Utils.toast(context, R.string.email_error);
            } else if (pwd.length() < 6) {
                Utils.toast(context, R.string.pwd_not_length);
            } else if (!pwd.equals(pwd2)) {
                Utils.toast(context, R.string.pwd_error);
            } else {
                mProgressDialog.show();
                new Thread() {
                    public void run() {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Only the password goes in the map, as Md5.md5(pwd) rather than the typed
                        // text. User and email travel as separate arguments.
                        map.put("password", Md5.md5(pwd));
                        loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context, LoginFeed.class, map,
                                Urls.TYPE_REGISTER, user, email);
                        // Sent only after postLoginWithCookie returns, so loginFeed is already set
                        // when the handler runs.
                        mHandler.sendEmptyMessage(TYPE_REGISTER);
                    }
                }.start();
            }

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and
     * dealRegister run on the UI thread, where the dialog and toasts may be touched.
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

    private void dealRegister() {
        mProgressDialog.dismiss();
        // A missing feed or a missing message gets the generic login_error text instead of server
        // text.
        if (loginFeed == null || loginFeed.message == null) {
            Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show();
        } else {
            // Any status other than "200" shows the server's message as a toast and keeps the form
            // open for another try.
            if (loginFeed.statusCode.equals("200")) {
                Utils.loginSuccessInit(context, loginFeed);
                MainActivity.launch(context);
                this.finish();
                Utils.finishAll();
            } else {
                Utils.toast(context, loginFeed.message);
            }
        }
    }

    /**
     * Adds the caller to Constant.activityList before starting this screen.
     */
    public static void launch(Activity context) {
        Constant.activityList.add(context);
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

}
