/*
 * Set by setCancelableOnTouchOutside on the overlay's outer container: a press dismisses the
 * alert, and returning false leaves the event unconsumed.
 */
package com.tv189.education.user.views.alert;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final AlertView alertView;

    OutsideTouchListener(AlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            alertView.dismiss();
        }
        return false;
    }
}
