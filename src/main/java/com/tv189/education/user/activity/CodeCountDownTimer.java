/*
 * Drives the countdown text on the auth-code activity's get-code button: every tick disables it
 * and shows whole seconds left, and the finish re-enables it with a resend label.
 */
package com.tv189.education.user.activity;

import android.os.CountDownTimer;

/**
 * 验证码按钮定时任务
 * <p/>
 * 1.倒计时重新获取验证码
 */
class CodeCountDownTimer extends CountDownTimer {
    final AuthCodeActivity activity;

    CodeCountDownTimer(AuthCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getAuthCodeButton.setEnabled(true);
        activity.getAuthCodeButton.setText("重新发送");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getAuthCodeButton.setEnabled(false);
        // Integer division drops the remainder, so 59,800 ms left shows as 59 seconds.
        activity.getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒后可重发");
    }
}
