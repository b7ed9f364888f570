/*
 * Lifts the school dialog by a bottom margin of 200 when its field gains focus while the input
 * method is active, so the keyboard does not cover it.
 */
package com.tv189.education.user.activity;

import android.view.View;

class FocusScrollLongListener implements View.OnFocusChangeListener {

    final UpdateUserInfoActivity activity;

    FocusScrollLongListener(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean isOpen = activity.inputMethodManager.isActive();//isOpen若返回true，则表示输入法打开
        // Losing focus always resets the margin to 0, even with the input method still active.
        activity.schoolDialog.setBottomMargin((isOpen && hasFocus) ? 200 : 0);
    }
}
