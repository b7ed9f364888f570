/*
 * Changes the signed-in user's password. The stored token identifies the account, and the three
 * entries are checked in turn. Once all checks pass, a modify request goes through AccountApi with
 * an UpdatePwdCallback holding the new password. The typed original password is sent as entered.
 * The phone extra from the user center is kept in a field.
 */
package com.tv189.education.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.PrefsUtils;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;//返回键
    private TextView titleTv;//标题
    private Button confirmButton;// 确认按钮
    private EditText oldPwdInput;//原始密码
    private EditText newPwdInput;//新级密码
    private EditText confirmPwdInput;//确认密码

    AccountApi accountRequest;
    /**
     * Set from the "phone" extra, which NewUserCenterActivity fills with the number it displays.
     */
    String phone;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        titleTv = (TextView) findViewById(R.id.user_tv_title);
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        oldPwdInput = (EditText) findViewById(R.id.et_password_beford);
        newPwdInput = (EditText) findViewById(R.id.et_password_new);
        confirmPwdInput = (EditText) findViewById(R.id.et_password_comfirm);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initData() {
        accountRequest = new AccountApi();
        titleTv.setText(getString(R.string.update_pwd));

        phone = getIntent().getStringExtra("phone");
    }

    private void updatePassword() {
        // Without a stored token this is an empty string, and the request still goes out with it.
        final String token = PrefsUtils.getString(this, "token", "");
        final String oldPwd = PrefsUtils.getString(this, "password", "");
        final String originInput = oldPwdInput.getText().toString();
        final String newPwd = newPwdInput.getText().toString();
        final String confirmPwd = confirmPwdInput.getText().toString();
        // The first failing check shows its toast and stops. Original, new and confirmation
        // entries must match the pattern, and new and confirmation must be equal.
        if (TextUtils.isEmpty(originInput)) {
            Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(originInput)) {
            Toast.makeText(UpdatePwdActivity.this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(newPwd)) {
            Toast.makeText(UpdatePwdActivity.this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(confirmPwd)) {
            Toast.makeText(UpdatePwdActivity.this, getString(R.string.setting_pwd_remind), Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
        } else {

            // Argument order is token, new password, then original password. The callback gets
            // newPwd so the new value is available when the reply arrives.
            accountRequest.modifyPwd(token, newPwd, originInput,
                    new UpdatePwdCallback(this, newPwd));
        }
    }

    public boolean isValidPassword(String password) {
        // 至少6位数字、字母或下划线
        return password.matches("[a-zA-Z_0-9]{6,}");
    }

    @Override
    public void onClick(View v) {
        // With no default branch, any other id simply falls through and is ignored.
        switch (v.getId()) {
            case R.id.user_back_layout:
                finish();
                break;
            case R.id.btn_comfirm:// 确认按钮
                updatePassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede initViews so the lookups succeed; initData comes after,
        // because it writes to titleTv.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initViews();
        bindListeners();
        initData();
    }

}
