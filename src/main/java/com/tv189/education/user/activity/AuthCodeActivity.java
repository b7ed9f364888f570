/*
 * Second step of registration or password reset: it requests a code for the phone number passed in
 * the intent, then submits that number with the typed code. The int extra "type" picks the flow, 1
 * (the default) for register and 2 for resetPwd, and both the code request and the submit branch
 * on it. Replies go to callback objects built with this activity. When a screen started with
 * request code 1000 reports RESULT_OK, the OK is passed up and this screen closes.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.PhoneUtils;

public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView remindText;
    private TextView nextText;
    private EditText authCodeInput;
    private CheckBox agreeCheckBox;
    Button getAuthCodeButton;
    private CountDownTimer countDownTimer;
    private AccountApi requestService;
    int type;
    String phone;
    private String action;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        leftIcon = (ImageView) findViewById(R.id.user_iv_left);
        titleText = (TextView) findViewById(R.id.user_tv_title);
        remindText = (TextView) findViewById(R.id.input_authcode_remind_tv);
        getAuthCodeButton = (Button) findViewById(R.id.get_authcode_btn);
        nextText = (TextView) findViewById(R.id.authcode_next_tv);
        authCodeInput = (EditText) findViewById(R.id.input_authcode_et);
        agreeCheckBox = (CheckBox) findViewById(R.id.authcode_checkbox);
    }


    private void bindListeners() {
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
    }


    private void initData() {
        titleText.setText(getString(R.string.input_authcode));
        requestService = new AccountApi();
        type = getIntent().getIntExtra("type", 1);
        phone = getIntent().getStringExtra("phone");
    }


    /**
     * The action string sent with the request is set only for types 1 and 2; for any other type it
     * keeps its previous value, which is null before the first request.
     */
    private void requestAuthCode() {
        if (type == 2) {
            action = "resetPwd";
        } else if (type == 1) {
            action = "register";
        }

        if (!TextUtils.isEmpty(phone)) {
            if (PhoneUtils.isPhoneNumber(phone)) {
                // The countdown starts before the request is sent, so it is already running
                // whatever the request later returns.
                startCountDown();
                requestService.sendMsg("", action, phone, new SendCodeCallback(this));
            } else {
                Toast.makeText(this, "请填写一个正确的手机号！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
        }

    }


    private void startCountDown() {
        // 60 * 1000 gives a 60000 ms total with a tick about every 1000 ms, so roughly sixty
        // ticks.
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }



    /**
     * Checks run in the order phone empty, phone format, code empty, and only the first failure is
     * shown. The phone comes from the intent, not from this screen, and with a type other than 1
     * or 2 nothing is sent.
     */
    private void verifyAuthCode() {
        String authCode = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
            requestService.resetPwd(phone, authCode, "02", "", new ResetPwdCallback(this, authCode));
        } else if (type == 1) {
            requestService.register(phone, authCode, "", "", "02", new SettingPwdCallback(this, authCode));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled; any other result leaves this screen
        // open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.user_back_layout) {
            finish();
        } else if (viewId == R.id.authcode_next_tv) {
            verifyAuthCode();
        } else if (viewId == R.id.get_authcode_btn) {
            requestAuthCode();
            // The reminder is shown only when the request was sent for a valid phone number.
            if (!TextUtils.isEmpty(phone) && PhoneUtils.isPhoneNumber(phone)) {
                remindText.setVisibility(View.VISIBLE);
                remindText.setText(String.format(getString(R.string.input_authcode_remind), phone));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        initViews();
        bindListeners();
        // initData runs last because it writes to titleText, which initViews looks up.
        initData();
    }
}
