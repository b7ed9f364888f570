// Stand-in for the native libVLC player (org.videolan.libvlc, not served): plain stand-in with only
// the members player.VlcPlayer calls.
package org.videolan.libvlc;

import android.content.Context;

public class VLCInstance {
    public static LibVLC getLibVlcInstance(Context context) throws LibVlcException {
        return new LibVLC();
    }
}
