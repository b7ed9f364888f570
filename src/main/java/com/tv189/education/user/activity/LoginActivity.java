/*
 * Login screen with two paths. Phone and password are checked locally and sent through a login
 * request, or WeChat or QQ sign-in runs through the social SDK's OAuth flow, whose listeners are
 * created with this activity. Register and forgot-password taps start the phone-entry and reset
 * screens with request code 1000, and an OK result from either chain closes this screen. It also
 * makes sure the shared Volley request queue exists before any request is sent.
 */
package com.tv189.education.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.request.manager.RequestManager;
import com.tv189.education.user.util.PhoneUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView registerTv;
    private TextView loginTv;
    private TextView forgetPasswordTv;
    private EditText phoneInput;
    private EditText pwdInput;
    private Button wechatButton;
    private Button qqButton;
    private AccountApi requestService;

    ProgressDialog progressDialog;

    /**
     * Both listeners are built when the activity is constructed, so each keeps a reference to this
     * activity for the whole OAuth exchange.
     */
    UMAuthListener authListener = new LoginAuthListener(this);
    UMAuthListener userInfoListener = new LoginUserInfoListener(this);


    private void initViews() {
        registerTv = (TextView) findViewById(R.id.login_register_tv);
        loginTv = (TextView) findViewById(R.id.login_tv);
        forgetPasswordTv = (TextView) findViewById(R.id.login_forget_password_tv);
        phoneInput = (EditText) findViewById(R.id.login_phone_input);
        pwdInput = (EditText) findViewById(R.id.login_pwd_input);
        wechatButton = (Button) findViewById(R.id.login_wechat_btn);
        qqButton = (Button) findViewById(R.id.login_tecentQQBtn);
    }


    private void oauthLogin(SHARE_MEDIA shareMedia) {
        UMShareAPI.get(this).doOauthVerify(this, shareMedia, authListener);
    }


    /**
     * Sends the platform type first, and the open id ahead of the app id, the reverse of this
     * method's own parameter order; the reply goes to ThirdLoginCallback.
     */
    final void requestLogin(String appId, String openId, String nickname, String loginType, String headUrl) {
        requestService.loginThirdParty(loginType, "01", openId, appId, nickname, headUrl, "01", new ThirdLoginCallback(this));
    }


    private void initData() {
        requestService = new AccountApi();
        progressDialog = new ProgressDialog(this);
        // The queue is created only when the shared RequestManager has none, so a later login
        // screen reuses the existing queue.
        if (RequestManager.getInstance().getRequestQueue() == null) {
            RequestManager.getInstance().setRequestQueue(Volley.newRequestQueue(this));
        }
    }


    private void bindListeners() {
        registerTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }


    /**
     * Empty phone or password is reported first, then phone format, then password format, and only
     * input passing all three reaches the request.
     */
    private void attemptLogin() {
        String phoneNum = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.empty_pwd_name_toast, Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            Toast.makeText(this, R.string.error_phonenum_toast, Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(pwd)) {
            Toast.makeText(this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else {
            requestService.login(phoneNum,
                    pwd, "01", "01",
                    "", "01", new LoginCallback(this, pwd));
        }
    }


    /**
     * Needs at least six letters, digits or underscores and nothing else: "abc_12" passes, "abc12"
     * is one short, and "abc-123" fails on the hyphen.
     */
    public boolean isValidPassword(String pwd) {
        return pwd.matches("[a-zA-Z_0-9]{6,}");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the SDK so that the OAuth verification started in oauthLogin
        // can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.login_register_tv) {
            Intent intent = new Intent(this, InputPhoneNumActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1000);
        } else if (viewId == R.id.login_tv) {
            attemptLogin();
        } else if (viewId == R.id.login_forget_password_tv) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 1000);
        } else if (viewId == R.id.login_wechat_btn) {
            oauthLogin(SHARE_MEDIA.WEIXIN);
        } else if (viewId == R.id.login_tecentQQBtn) {
            oauthLogin(SHARE_MEDIA.QQ);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // initData runs before bindListeners, so requestService and the progress dialog exist
        // before any tap can reach them.
        initData();
        bindListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
