/*
 * Lets the user set a new password after verification. The phone number and verification code
 * arrive as intent extras. The two entries are checked for presence and equality, and the reset
 * request goes through AccountApi. A ResetPwdResultCallback receives the new password and handles
 * the reply.
 */
package com.tv189.education.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private ImageView leftIcon;
    private TextView titleTv;
    private EditText firstPwdInput;//第一次输入密码
    private EditText secondPwdInput;//第二次输入密码

    private TextView confirmTv;//确认提交

    AccountApi accountRequest;
    /**
     * Replaced in initData by the "phone" extra, which is null if the caller did not supply one.
     */
    String phone = "";
    private String authCode = "";
    /**
     * Read from the "type" extra, with 2 when absent, and handed to resetPassword on confirm.
     */
    private int type;//操作类型

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        leftIcon = (ImageView) findViewById(R.id.user_iv_left);
        titleTv = (TextView) findViewById(R.id.user_tv_title);
        firstPwdInput = (EditText) findViewById(R.id.reset_pwd_first_pwd_input);
        secondPwdInput = (EditText) findViewById(R.id.reset_pwd_second_pwd_input);
        confirmTv = (TextView) findViewById(R.id.reset_pwd_confirm_tv);
    }

    /**
     * No pattern check is done here, unlike SettingPwdActivity, so any non-empty matching pair is
     * sent. If both entries are blank, only the first-entry toast shows.
     */
    private void resetPassword(final int type) {
        final String token = PrefsUtils.getString(this, "token", "");
        final String oldPwd = PrefsUtils.getString(this, "password", "");
        final String firstPwd = firstPwdInput.getText().toString();
        final String secondPwd = secondPwdInput.getText().toString();
        if (TextUtils.isEmpty(firstPwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(secondPwd)) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
        } else {
            if (firstPwd.equals(secondPwd)) {
                // The phone and code go out exactly as received from the extras. The callback is
                // given firstPwd so the new value is at hand when the reply comes.
                accountRequest.resetPwd(phone, authCode, "03", firstPwd,
                        new ResetPwdResultCallback(this, firstPwd));
            } else {
                Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    private void initData() {
        titleTv.setText(getString(R.string.reset_pwd));
        accountRequest = new AccountApi();
        phone = getIntent().getStringExtra("phone");
        authCode = getIntent().getStringExtra("authcode");

        type = getIntent().getIntExtra("type",2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back_layout:
                finish();
                break;
            case R.id.reset_pwd_confirm_tv:// 确认提交
                resetPassword(type);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Listeners are bound before initData reads the extras, but no click can be handled before
        // onCreate returns.
        initViews();
        bindListeners();
        initData();
    }

}
