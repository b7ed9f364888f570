/*
 * Completes sign-up by letting the user choose a password for a phone number that was verified
 * earlier. The phone number and verification code come in as intent extras. submitRegister checks
 * them, then checks both password entries against one pattern and for equality. It stops at the
 * first failure with a toast. When every check passes, it sends a register request through
 * AccountApi with a SettingPwdResultCallback that holds the chosen password.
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
import com.tv189.education.user.util.PhoneUtils;

/**
 * 用户注册
 */
public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;//返回键
    private ImageView leftIcon;//返回箭头
    private TextView titleTv;//标题
    private EditText firstPwdInput;//输入密码
    private EditText secondPwdInput;//再次输入密码
    
    private TextView registerTv;//注册

    AccountApi accountRequest;
    /**
     * Both this and phone come from intent extras and are checked only in submitRegister, so a
     * missing extra is reported when register is tapped, not when the screen opens.
     */
    private String authCode;
    String phone;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        leftIcon = (ImageView) findViewById(R.id.user_iv_left);
        titleTv = (TextView) findViewById(R.id.user_tv_title);
        firstPwdInput = (EditText) findViewById(R.id.register_first_pwd_input);
        secondPwdInput = (EditText) findViewById(R.id.register_second_pwd_input);
        registerTv = (TextView) findViewById(R.id.setting_pwd_register_tv);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    private void initData() {
        titleTv.setText(getString(R.string.set_pwd));
        accountRequest = new AccountApi();
        phone = getIntent().getStringExtra("phone");
        authCode = getIntent().getStringExtra("authcode");

    }

    /**
     * 条件：
     * 1、手机号作为登录账号必须填写；
     * 2、密码必须是至少6位数字、字母或下划线；
     * 3、两次输入，必须相同；
     */
    private void submitRegister() {
        final String firstPwd = firstPwdInput.getText().toString();
        final String secondPwd = secondPwdInput.getText().toString();
        // The phone and code checks run first. If an extra is bad, the user sees those toasts
        // whatever passwords are typed, and cannot fix them on this screen.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(firstPwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(firstPwd)) {
            Toast.makeText(SettingPwdActivity.this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(secondPwd)) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(secondPwd)) {
            Toast.makeText(SettingPwdActivity.this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else {
            // Equality is checked only after both entries pass the pattern. For example, "abc123"
            // and "abc124" both pass and then fail here.
            if (firstPwd.equals(secondPwd)) {
                // The two fixed codes are passed to register as they are, next to the phone, code
                // and password.
                accountRequest.register(phone, authCode, firstPwd, "01", "03",
                        new SettingPwdResultCallback(this, firstPwd));
            } else {
                Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 密码至少6位数字、字母或下划线
     */
    public boolean isValidPassword(String password) {
        // String.matches needs the whole string to match. "abc_12" passes, "abc12" fails as too
        // short, and "abc-123" fails on the hyphen. There is no upper length limit, and non-ASCII
        // letters are rejected.
        return password.matches("[a-zA-Z_0-9]{6,}");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_back_layout:
                finish();
                break;

            case R.id.setting_pwd_register_tv:
                submitRegister();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so initViews can find the layout's views; initData sets
        // the title and so needs titleTv.
        setContentView(R.layout.activity_setting_pwd);
        initViews();
        bindListeners();
        initData();
    }

}
