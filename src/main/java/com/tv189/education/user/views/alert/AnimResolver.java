/*
 * Maps an alert gravity to an animation resource: CENTER fades and BOTTOM slides, in or out by the
 * flag. Any other gravity returns -1, which is not a resource id.
 */
package com.tv189.education.user.views.alert;

import android.view.Gravity;

import com.tv189.education.user.R;

public class AnimResolver {

    public AnimResolver() {
    }

    static int resolve(int gravity, boolean enterAnimation) {
        int res = -1;
        switch (gravity) {
            case Gravity.CENTER:
                res = enterAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;

            case Gravity.BOTTOM:
                res = enterAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            default:
                break;
        }
        return res;
    }
}
