/*
 * Shows a logout confirmation dialog with cancel and confirm buttons. onCreateView looks up the
 * views, creates the request object and attaches the click listeners, so clicks can only arrive
 * after those steps. Confirm sends a logout request with the stored token and leaves closing the
 * dialog to LogoutCallback. Cancel just dismisses the dialog.
 */
package com.tv189.education.user.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv189.education.user.R;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.PrefsUtils;

/**
 * @Description: 退出登录弹窗
 */
public class LogoutDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;

    private AccountApi logoutRequest;

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void findViews(View rootView) {
        cancelView = (TextView) rootView.findViewById(R.id.logout_cancel_tv);
        confirmView = (TextView) rootView.findViewById(R.id.logout_confirm_tv);
    }

    private void initRequest() {
        logoutRequest = new AccountApi();
    }

    private void logout() {
        String token = PrefsUtils.getString(getActivity(), "token", "");
        // With no stored token nothing is sent, so the dialog stays open after confirm is tapped.
        if (!TextUtils.isEmpty(token)) {
            logoutRequest.logout(token, new LogoutCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same style resource is passed as both the style and the theme.
        setStyle(R.style.dialog, R.style.dialog);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params in the XML are not applied
        // here.
        View rootView = inflater.inflate(R.layout.logout_dialog_layout, null, false);
        findViews(rootView);
        initRequest();
        bindListeners();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.logout_cancel_tv) {
            dismiss();
        } else if (id == R.id.logout_confirm_tv) {
            logout();
        }
    }
}
