/*
 * Drives a LibVLC instance that renders into a given SurfaceView. The constructor takes the screen
 * size as the container size and obtains the instance through initVlc, which also registers a
 * VlcEventHandler with the shared EventHandler. It then attaches the surface with this object as
 * the IVideoPlayer. LibVLC reports video dimensions through setSurfaceSize, which stores them and
 * posts message 3 so that ResizeHandler runs resizeSurface to size and position the SurfaceView.
 * The playback methods forward to libVlc; stop destroys and nulls it, so initVlc must run again
 * before they are used, while release only unregisters events and keeps the instance.
 */
package com.tv189.ikenglish.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.tv189.ikenglish.media.ScreenMetrics;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.VLCInstance;

public class VlcPlayer implements SurfaceHolder.Callback, IVideoPlayer {
    /**
     * Written by VlcEventHandler from libVlc.getTime on each time-changed event; not refreshed
     * after stop.
     */
    long currentPosition;

    public static interface StateListener {
        void onPlaying();
        void onError();
    }

    /**
     * Package-private so the handlers can null-check it; null after stop until initVlc runs again.
     */
    LibVLC libVlc = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;

    /**
     * Created in a field initializer, so this handler and resizeHandler post to the looper of the
     * thread constructing this player.
     */
    private Handler eventHandler = new VlcEventHandler(this);

    PlaybackEndListener endListener;
    StateListener stateListener;
    private String mediaPath;
    /**
     * Selects the sizing case in resizeSurface; 0 fits the video inside the container.
     */
    private int aspectMode = 0;
    private Handler resizeHandler = new ResizeHandler(this);

    private Context context;
    private int videoWidth;
    private int videoHeight;
    private int visibleHeight;
    private int visibleWidth;
    /**
     * Sample aspect ratio numerator and denominator from LibVLC; equal values mean square pixels.
     */
    private int sarNum;
    private int sarDen;

    private FrameLayout container;
    private int containerWidth;
    private int containerHeight;
    /**
     * Static, so every instance shares the width from the most recent resize.
     */
    private static int lastSurfaceWidth = 0;

    public VlcPlayer(Context ctx, SurfaceView surfaceView) {
        this.context = ctx;
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        this.container = (FrameLayout) surfaceView.getParent();
        surfaceHolder.addCallback(this);
        // The container size is the screen size, not the measured size of the parent view.
        containerWidth = ScreenMetrics.getInstance().getScreenWidth();
        containerHeight = ScreenMetrics.getInstance().getScreenHeight();
        // 尺寸无效或为竖屏时重新初始化屏幕尺寸
        if (containerWidth * containerHeight == 0
                || containerWidth < containerHeight) {
            // The values read after re-init are used as they are, even if they are still zero or
            // portrait.
            ScreenMetrics.getInstance().init(
                    ctx.getApplicationContext());
            containerWidth = ScreenMetrics.getInstance().getScreenWidth();
            containerHeight = ScreenMetrics.getInstance().getScreenHeight();
            Log.e("MediaPlayerVLC", "playerWidth=" + containerWidth
                    + ", playerHegith=" + containerHeight);
        }
        // On LibVlcException the error is only logged, the surface stays unattached and the player
        // is still constructed.
        try {
            initVlc();
            // Passing this as the IVideoPlayer is what lets LibVLC call setSurfaceSize later.
            libVlc.attachSurface(surfaceHolder.getSurface(), this);

        } catch (LibVlcException e) {
            Log.e("MediaPlayerVLC", "vlc init error", e);
        }
    }

    private void playPath(String path) {
        Log.d("MediaPlayerVLC", " -> playAndSeek( path )" + path);
        Log.d("MediaPlayerVLC", " ->mLibVLC" + libVlc);
        libVlc.playMRL(path);
        Log.d("MediaPlayerVLC", "====play_success====");
    }

    /**
     * Runs through ResizeHandler after setSurfaceSize. It sizes the SurfaceView from the stored
     * video fields, the container size and aspectMode, then picks a gravity to center it.
     */
    final void resizeSurface() {
        int sw = containerWidth;
        int sh = containerHeight;
        Log.d("MediaPlayerVLC", "vlc:" + this.hashCode()
                + "surface container : mSurfaceContainWidth=" + containerWidth
                + ", mSurfaceContainHeight=" + containerHeight);
        // Computed before the zero check; a zero height gives Infinity or NaN, which the early
        // return discards.
        double screenRatio = (double) sw / sh;
        // sanity check
        if (sw * sh == 0 || videoWidth * videoHeight == 0) {
            Log.e("MediaPlayerVLC", "Invalid surface size");
            return;
        }
        // compute the aspect ratio
        double ar;
        double vw;
        // With non-square pixels the visible width is scaled by the SAR: for example, 720 wide at
        // 16/15 gives vw 768, and with 480 high, ar is 1.6.
        if (sarDen == sarNum) {
            vw = visibleWidth;
            ar = (double) visibleWidth / (double) visibleHeight;
        } else {
            vw = (double) visibleWidth * (double) sarNum / sarDen;
            ar = vw / visibleHeight;
        }
        // compute the display size

        int dh;
        int dw;

        switch (aspectMode) {
            case 0:// 等比例缩放以适应容器
                // For example, take a 1920x1080 container (ratio about 1.78) and a 4:3 video (ar
                // about 1.33): the ratio is not below ar, so dh is 1080 and dw is 1440.
                if (screenRatio < ar) {
                    dw = sw;
                    dh = (int) (sw / ar);
                } else {
                    dh = sh;
                    dw = (int) (sh * ar);
                }
                break;
            case 1:// 宽度不变，等比例缩放以适应高度。可能会出现上下部分被裁
                dw = sw;
                dh = (int) (sw / ar);
                break;
            case 2:// 高度不变，等比例缩放以适应宽度。可能会出现左右部分被裁
                dh = sh;
                dw = (int) (sh * ar);
                break;
            case 3:// 填满容器
                dh = sh;
                dw = sw;
                break;
            case 4:// 16:9
                if (screenRatio < 16.0 / 9.0) {
                    dw = sw;
                    dh = (int) (dw / (16.0 / 9.0));
                } else {
                    dh = sh;
                    dw = (int) (dh * (16.0 / 9.0));
                }
                break;
            case 5:// 4:3
                if (screenRatio < 4.0 / 3.0) {
                    dw = sw;
                    dh = (int) (dw / (4.0 / 3.0));
                } else {
                    dh = sh;
                    dw = (int) (dh * (4.0 / 3.0));
                }
                break;
            case 6:// 原始尺寸
                // Original size still applies the SAR through vw, while the height is the full
                // buffer height.
                dw = (int) vw;
                dh = videoHeight;
                break;
            default:
                dh = sh;
                dw = sw;
                break;
        }
        Log.d("MediaPlayerVLC", "calculate surfaceview's size : dw=" + dw
                + ", dh=" + dh);
        // set display size
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        LayoutParams lp_v = surfaceView.getLayoutParams();
        // Scales so that the visible area, not the padded buffer, spans dw by dh; for example, dh
        // 1080 with a 1088-row buffer and 1080 visible rows gives a height of 1088.
        lp_v.width = (int) Math.ceil(dw * videoWidth / visibleWidth);
        lp_v.height = (int) Math.ceil(dh * videoHeight / visibleHeight);
        lastSurfaceWidth = lp_v.width;
        Log.d("MediaPlayerVLC", "resize surfaceview by video size & video visible size : width=" + lp_v.width + ", height=" + lp_v.height);
        // This is the same object as lp_v, so the width and height set above go with the gravity
        // change.
        FrameLayout.LayoutParams lp_p = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

        // In the 1440x1080 example with the buffer equal to the visible size, the container ratio
        // of 1.78 exceeds 1.33 and the height reaches 1080, so the view is centered horizontally.
        if (screenRatio > (float) lp_v.width / lp_v.height) {//surfaceView小于container 并 存在左右黑边
            if (lp_v.height >= sh) {//surfaceView大于等于container 存在上下刚好填满或裁切后填满
                lp_p.gravity = Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER_HORIZONTAL;//surfaceView大于container 并且存在超高
            } else {
                lp_p.gravity = Gravity.CENTER;//surfaceView小于container 并 存在上下黑边
            }
        } else {
            if (lp_v.width >= sw) {//surfaceView大于等于container 存在左右刚好填满或裁切后填满
                lp_p.gravity = Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER_VERTICAL;//surfaceView大于等于container 并且存在超宽
            } else {
                lp_p.gravity = Gravity.CENTER;//surfaceView小于container 并 存在左右黑边
            }
        }
        surfaceView.setLayoutParams(lp_p);
        surfaceView.invalidate();
    }


    /**
     * 初始化播放器。获取播放核心实例，并注册事件监听
     *
     */
    public void initVlc()
            throws LibVlcException {
        // Fetched only when null, so after stop clears it a new instance is obtained.
        if (libVlc == null) {
            libVlc = VLCInstance.getLibVlcInstance(context);
        }
        libVlc.eventVideoPlayerActivityCreated(false);
        // Paired with removeHandler in stop and release.
        EventHandler.getInstance().addHandler(eventHandler);
    }

    public void seekTo(long time) {
        Log.d("MediaPlayerVLC", " -> seek(" + time + ")");
        libVlc.setTime(time);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void playMedia() {
        // Plays whatever setMediaPath stored last; if none was set, null is passed to playMRL.
        playPath(mediaPath);
    }

    public void play() {
        Log.d("MediaPlayerVLC", " -> play()");
        // Resumes the current media without passing a path, unlike playMedia.
        libVlc.play();
    }

    public long getTime() {
        return libVlc.getTime();
    }

    public long getLength() {
        return libVlc.getLength();
    }

    public void pause() {
        Log.d("MediaPlayerVLC", " -> pause()");
        libVlc.pause();
    }

    public boolean isPlaying() {
        Log.d("MediaPlayerVLC", " -> isPlaying()");
        return libVlc.isPlaying();
    }

    /**
     * 停止播放，注销已注册的消息处理器并销毁播放核心实例
     *
     */
    public void stop() {
        Log.d("MediaPlayerVLC", " -> stop()");
        libVlc.eventVideoPlayerActivityCreated(false);
        EventHandler.getInstance().removeHandler(eventHandler);
        if (libVlc.isPlaying()) {
            libVlc.stop();
        }
        // Destroyed whether or not it was playing; nulling it afterwards makes initVlc fetch a new
        // instance and makes the surface callbacks and VlcEventHandler skip it.
        libVlc.destroy();
        libVlc = null;
    }


    /**
     * Unregisters events but, unlike stop, keeps libVlc alive.
     */
    public void release() {
        Log.d("MediaPlayerVLC", " -> release()");
        // Calling initVlc after this registers the handler again on the same instance.
        libVlc.eventVideoPlayerActivityCreated(false);
        EventHandler.getInstance().removeHandler(eventHandler);
    }

    @Override
    public void setSurfaceSize(int width, int height, int visible_width,
                               int visible_height, int sar_num, int sar_den) {
        Log.d("MediaPlayerVLC", "vlc width=" + width + ", height=" + height
                + ", visible_width=" + visible_width + ", visible_height="
                + visible_height + ", sar_num=" + sar_num + ", sar_den="
                + sar_den);
        // A zero dimension leaves the previous size and layout untouched.
        if (width * height == 0)
            return;
        // store video size
        videoWidth = width;
        videoHeight = height;
        visibleHeight = visible_height;
        visibleWidth = visible_width;
        sarNum = sar_num;
        sarDen = sar_den;
        // 3: 重新计算 surface 尺寸
        resizeHandler.removeMessages(3);
        resizeHandler.sendEmptyMessage(3);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format,
                               int width, int height) {
        Log.d("MediaPlayerVLC", " -> surfaceChanged:" + this.hashCode());
        // Null after stop, so the surface is reattached only while an instance exists.
        if (libVlc != null)
            libVlc.attachSurface(surfaceholder.getSurface(), this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        Log.d("MediaPlayerVLC", " -> surfaceCreated:" + this.hashCode());

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d("MediaPlayerVLC", " -> surfaceDestroyed:" + this.hashCode());
        // Only detaches while an instance exists, since stop may already have destroyed it.
        if (libVlc != null)
            libVlc.detachSurface();

    }
}
