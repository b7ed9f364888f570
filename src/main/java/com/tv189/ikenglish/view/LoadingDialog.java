/*
 * Dialog showing a fixed progress layout, by default with the CustomProgressDialog style, that
 * closes itself whenever its window loses focus.
 */
package com.tv189.ikenglish.view;

import android.app.Dialog;
import android.content.Context;

import com.tv189.ikenglish.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.custom_progress_dialog);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (!hasFocus) {
            dismiss();
        }
    }

}
