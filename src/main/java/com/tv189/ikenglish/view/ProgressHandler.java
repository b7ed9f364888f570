/*
 * Takes the tick messages posted by ProgressAnimator's timer task and, on the handler's own
 * thread, advances the shared animator state: floatProgress, running and the attached view's
 * progress.
 */
package com.tv189.ikenglish.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * handler for animator
 */
class ProgressHandler extends Handler{

    final CircleProgress.ProgressAnimator owner;
    ProgressHandler(CircleProgress.ProgressAnimator animator){
        super();
        this.owner = animator;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                Log.d(CircleProgress.TAG, "mBCartoom:" + owner.running + " mHideCartoom:" + owner.hidden + " mCurFloatProcess:" + owner.floatProgress + " mMaxProgress:" + (owner.progressView == null ? 0 : owner.progressView.maxProgress));
                if (owner.running) {
                    owner.floatProgress += 1;

                    long time = System.currentTimeMillis();

                    owner.lastTime = time;
                    // Reaching the max ends the run; stop resets the view to 0 and clears
                    // progressView, so the check below skips the last setProgress. Example: with
                    // max 125, tick 125 stops instead of drawing 125.
                    if(owner.floatProgress>=owner.progressView.maxProgress){
                        Log.d(CircleProgress.TAG, "stopCartoom mSaveMax:" + owner.floatProgress + " mCurFloatProcess:" + (owner.progressView == null ? 0 : owner.progressView.maxProgress));

                        owner.stop();
                    }

                    if(owner.progressView!=null){
                        int progress = (int)owner.floatProgress;
                        owner.progressView.setProgress(progress);
                    }

                }
                break;

            default:
                break;
        }
    }
}
