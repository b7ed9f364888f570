/*
 * Attached by AlertView.dismiss to the exit animation. When that animation ends, it posts a
 * DismissTask on the root view, so the removal runs later on the UI loop instead of inside the
 * animation callback.
 */
package com.tv189.education.user.views.alert;

import android.view.animation.Animation;

class AlertAnimationListener implements Animation.AnimationListener {
    final AlertView alertView;

    AlertAnimationListener(AlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        alertView.rootView.post(new DismissTask(this));
    }
}
