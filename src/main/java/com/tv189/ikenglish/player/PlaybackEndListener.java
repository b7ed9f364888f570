/*
 * Callback with an empty onEnd that VlcEventHandler invokes on end-reached events.
 */
package com.tv189.ikenglish.player;

public abstract class PlaybackEndListener {

    /**
     * 播放结束
     */
    public void onEnd() {

    }

}
