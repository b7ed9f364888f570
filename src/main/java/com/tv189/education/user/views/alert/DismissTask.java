/*
 * Runs after the exit animation. It removes the overlay from the root view, then clears dismissing
 * so the alert can be shown and dismissed again. Last, it calls the dismiss listener, which
 * therefore sees the overlay already detached.
 */
package com.tv189.education.user.views.alert;

class DismissTask implements Runnable {
    final AlertAnimationListener animationListener;

    DismissTask(AlertAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {

        animationListener.alertView.rootView.removeView(animationListener.alertView.alertView);

        animationListener.alertView.dismissing = false;

        if (animationListener.alertView.dismissListener != null) {
            animationListener.alertView.dismissListener
                    .onDismiss(animationListener.alertView);
        }
    }
}
