/*
 * Reads an account number from the input and accepts it only if it passes the phone-number check.
 * It then hands the number with an empty code to the reset request, whose callback gets the
 * number. When a later screen started with request code 1000 returns RESULT_OK, this screen
 * forwards the OK to its caller and closes.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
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
 * First step of password reset. It checks the typed number and sends it through resetPwd
 * with step "01".
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView nextText;
    private EditText accountInput;
    private AccountApi requestService;

    private void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.user_back_layout);
        leftIcon = (ImageView) findViewById(R.id.user_iv_left);
        titleText = (TextView) findViewById(R.id.user_tv_title);
        nextText = (TextView) findViewById(R.id.forget_pwd_next_tv);
        accountInput = (EditText) findViewById(R.id.input_accountno_et);
    }


    private void bindListeners() {
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }


    private void initData() {
        titleText.setText(getString(R.string.input_accountno));
        requestService = new AccountApi();

    }


    /**
     * Empty input is reported before format, so each tap shows at most one toast, and nothing is
     * sent until both checks pass. The code argument is empty here, unlike AuthCodeActivity, which
     * sends the typed code with "02".
     */
    private void submit() {
        String account = accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "账号/手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneNumber(account)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            requestService.resetPwd(account, "", "01", "", new ForgetPwdCallback(this, account));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This passes RESULT_OK up the chain, so LoginActivity, which started this screen with
        // request 1000, also finishes.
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
        } else if (viewId == R.id.forget_pwd_next_tv) {
            submit();
        }
        
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initViews();
        bindListeners();
        // initData comes after initViews because it writes to titleText.
        initData();
    }
}
