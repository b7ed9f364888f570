/*
 * Plays a recorded file through a MediaPlayer stored on the assignment. Three paths end the
 * playback, and each one ends with assignment.finishReplay(): normal completion, a player error,
 * or an IOException from setDataSource or prepare. The last two first report code 940014 to the
 * listener.
 */
package com.lanvatia.core;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.OnReplayListener;

import java.io.File;
import java.io.IOException;

/**
 * 回放任务：播放录音文件，播完或出错时结束作业
 */
class ReplayTask extends CoreTask {
    final File file;
    final OnReplayListener listener;

    ReplayTask(CoreService coreService, Assignment assignment, String className, String methodName,
               String fileName, Context context, File file, OnReplayListener listener) {
        super(coreService, assignment, className, methodName, fileName, context);
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The task registers with the assignment before any setup that could fail.
        assignment.setRunnable(this);
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The player is handed to the assignment before listeners are attached and playback
        // starts, so the assignment holds it even if setup then fails.
        assignment.setMediaPlayer(mediaPlayer);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                assignment.finishReplay();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(940014, ErrorCode.getErrorMsg(940014, 2));
                assignment.finishReplay();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // OnCompletionListener, and finishReplay runs only once on this path.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous and blocks the thread running this task until the file is
            // ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            CubeLogger.error(e, className + "." + methodName + "(" + fileName + ") replay failed, file is " + file);
            listener.onError(940014, ErrorCode.getErrorMsg(940014, 2));
            // This finishes the replay here because no player listener will fire when setup failed
            // before start().
            assignment.finishReplay();
        }
    }
}
