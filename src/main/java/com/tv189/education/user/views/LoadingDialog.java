/*
 * Loading dialog with a text line and an animated image. The static instance points at the most
 * recently built dialog and is cleared on cancel or dismiss; the image animation starts when the
 * window gains focus while instance is set.
 */
package com.tv189.education.user.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv189.education.user.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Not cancelable, with the given message.
     */
    public static LoadingDialog show(Context context, String message) {
        return show(context, "", message, false);
    }

    /**
     * Builds and configures the dialog but does not display it; the caller calls show() on the
     * returned dialog. A null or empty message hides the text view.
     */
    public static LoadingDialog show(Context context, String title, String message, boolean cancel) {
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.myprogressdialog);
        instance.setCancelable(cancel);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tv = (TextView) instance.findViewById(R.id.tv_message);
        if (message == null || "".equals(message)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
        }
        return instance;
    }

    @Override
    public void cancel() {
        super.cancel();
        instance = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (instance == null)
            return;
        ImageView imgView = (ImageView) instance.findViewById(R.id.loadingImageView);
        // The image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) imgView.getBackground();
        anim.start();
    }
}
