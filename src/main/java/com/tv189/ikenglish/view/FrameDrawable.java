/*
 * Extends frame animation with elapsed-time tracking, seeking and a per-frame callback. start
 * records the time and resets the frame counter, run reports each advanced frame to the
 * FrameListener, and stop clears the time, so elapsedTime reads 0 while stopped. seekToFrame jumps
 * to a frame through reflection and backdates the start time.
 */
package com.tv189.ikenglish.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FrameDrawable extends AnimationDrawable {
    private static final String TAG = FrameDrawable.class.getSimpleName();

    private long startTime;
    private int currentFrame;
    private FrameListener listener;

    /**
     * Counts each frame as 100 ms: elapsedFrames 5 sets startTime 500 ms before now.
     */
    private void rewindTo(int elapsedFrames) {
        int elapsedMillis = elapsedFrames * 100;
        startTime = System.currentTimeMillis() - elapsedMillis;
    }

    public long elapsedTime() {
        long elapsed = 0;
        if (startTime != 0) {
            elapsed = System.currentTimeMillis() - startTime;
        }

        return elapsed;
    }

    public void seekToFrame(int frame, int elapsedFrames) {
        stop();

        try {
            // setFrame is not public on AnimationDrawable, so it is found by reflection; if that
            // fails the exception is printed, the counter stays unchanged and startTime stays 0
            // from stop.
            Method setFrameMethod = AnimationDrawable.class.getDeclaredMethod("setFrame", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE});
            setFrameMethod.setAccessible(true);
            setFrameMethod.invoke(this, new Object[]{frame, false, true});
            currentFrame = frame;
            // The sought frame is reported at once and the counter moves past it, so the next run
            // reports the following frame.
            if (listener != null && currentFrame < getNumberOfFrames()) {
                listener.onFrame(currentFrame++);
            }

            rewindTo(elapsedFrames);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        if (listener != null && currentFrame < getNumberOfFrames()) {
            listener.onFrame(currentFrame++);
        }
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        currentFrame = 0;
        // On M and later the first frame is reported here before super.start; on older releases
        // only run reports frames.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (listener != null && currentFrame < getNumberOfFrames()) {
                listener.onFrame(currentFrame++);
            }

            Log.d(TAG, "start:" + System.currentTimeMillis());
        }
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        startTime = 0;
    }

    public interface FrameListener {
        void onFrame(int frame);
    }
}
