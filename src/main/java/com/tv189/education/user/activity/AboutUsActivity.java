/*
 * Shows one of two web pages with a matching title, chosen by the string extra "type"; the back
 * bar closes the screen.
 */
package com.tv189.education.user.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv189.education.user.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private WebView webView;


    private void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.user_back_layout);
        titleText = (TextView) findViewById(R.id.user_tv_title);
        webView = (WebView) findViewById(R.id.about_us_wv);
    }


    private void bindListeners() {
        backLayout.setOnClickListener(this);
    }


    /**
     * "01" loads the agreement page under the protocol title, as InputPhoneNumActivity requests,
     * and "02" loads the about page; a missing or other value leaves both the title and the web
     * view untouched.
     */
    private void loadContent() {
        String type = getIntent().getStringExtra("type");
        if ("01".equals(type)) {
            titleText.setText(getString(R.string.protocol));
            webView.loadUrl("http://edu-portal.example:18097/akyy_portal/agree.html");
        } else if ("02".equals(type)) {
            titleText.setText(getString(R.string.about));
            webView.loadUrl("http://edu-portal.example:18097/akyy_portal/about.html");
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.user_back_layout) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Views are looked up first because the listener binding and page loading that follow
        // dereference those fields.
        initViews();
        bindListeners();
        loadContent();
    }
}
