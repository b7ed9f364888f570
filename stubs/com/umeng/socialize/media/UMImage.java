// Stand-in for the umeng share/sign-in SDK (not served): an image to share, from a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
