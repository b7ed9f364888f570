/*
 * First registration screen: it reads a phone number and requires it to pass the phone check and
 * the agreement checkbox. It then sends the number in a register request with the other fields
 * blank, and the callback receives the number. A tap on the protocol text opens AboutUsActivity on
 * the agreement page. An OK result for request 1000 from a later screen is forwarded to the caller
 * and closes this screen.
 */
package com.tv189.education.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.PhoneUtils;

public class InputPhoneNumActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView nextText;
    private EditText phoneInput;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    private AccountApi requestService;
    int type;

    private void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.user_back_layout);
        leftIcon = (ImageView) findViewById(R.id.user_iv_left);
        titleText = (TextView) findViewById(R.id.user_tv_title);
        nextText = (TextView) findViewById(R.id.input_phonenum_next_tv);
        phoneInput = (EditText) findViewById(R.id.input_phonenum_et);
        agreeCheckBox = (CheckBox) findViewById(R.id.phone_checkbox);
        protocolText = (TextView) findViewById(R.id.phonenum_protocol_tv);
    }


    private void bindListeners() {
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    private void initData() {
        titleText.setText(getString(R.string.input_phonenum));
        type = getIntent().getIntExtra("type", 1);
        requestService = new AccountApi();
    }


    /**
     * Checks are ordered empty, format, agreement, so an unticked box is reported only once the
     * number itself is valid; for example "123" gets the format toast even with the box unchecked.
     */
    private void submit() {
        String phoneNum = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意服务声明", Toast.LENGTH_SHORT).show();
        } else {
            // Everything but the number is blank at this stage and the last string is "01";
            // AuthCodeActivity later calls register again with the typed code and "02".
            requestService.register(phoneNum, "", "", "", "01", new InputPhoneCallback(this, phoneNum));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        } else if (viewId == R.id.input_phonenum_next_tv) {
            submit();
        } else if (viewId == R.id.phonenum_protocol_tv) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            // "01" is the value AboutUsActivity matches to show the agreement page and title, and
            // it must be a string because that screen reads it with getStringExtra.
            intent.putExtra("type", "01");
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone_num);
        initViews();
        bindListeners();
        initData();
    }
}
