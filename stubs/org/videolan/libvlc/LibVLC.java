// Stand-in for the native libVLC player (org.videolan.libvlc, not served): plain stand-in with only
// the members player.VlcPlayer calls. It plays nothing: not playing, time and length 0.
package org.videolan.libvlc;

import android.view.Surface;

public class LibVLC {
    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public void playMRL(String mrl) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getTime() {
        return 0;
    }

    public long getLength() {
        return 0;
    }

    public void setTime(long time) {
    }

    public void destroy() {
    }
}
