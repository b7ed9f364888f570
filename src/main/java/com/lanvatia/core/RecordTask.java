/*
 * Starts a scoring run in this order. It makes sure the record directory exists, then starts the
 * engine with an EngineCallback for the assignment. It names the recording after the id the engine
 * returns, then starts the recorder, which feeds every audio chunk to the engine and reports
 * volume. Last, it marks the engine running and starts the assignment's countdown. Any exception
 * rolls back: the engine is cancelled if it had started, 922015 is reported, and the assignment is
 * finished.
 */
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.AIRecorder;

import java.io.File;
/**
 * 录音评分任务：启动引擎，录音并把音频送入引擎，开始倒计时
 */
class RecordTask extends CoreTask {
    final Engine engine;
    final CoreLaunchParam launchParam;
    final OnLaunchProcessListener listener;

    RecordTask(CoreService coreService, Assignment assignment, Engine engine, String className,
               String methodName, String fileName, Context context, CoreLaunchParam launchParam,
               OnLaunchProcessListener listener) {
        super(coreService, assignment, className, methodName, fileName, context);
        this.engine = engine;
        this.launchParam = launchParam;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The task registers itself first, so the assignment.finish() in the catch block can find
        // it even when start fails early.
        assignment.setRunnable(this);
        boolean started = false;
        try {
            String path = coreService.getConfig().getRecordFilePath();
            if (null == path) {
                // With no configured path, recordings go to "<files dir>/record".
                path = FileHelper.getFilesDir(context) + File.separator + "record";
            }
            File dir = new File(path);
            // The mkdirs result is ignored; a directory that already exists simply stays.
            dir.mkdirs();
            // The engine writes its id into this 64-byte buffer. Unused bytes stay zero, decode to
            // NUL characters and are removed by trim(), so an id of "ab12" becomes the file name
            // "ab12.mp3".
            byte[] id = new byte[64];
            int ret = AIEngineProxy.aiengineStart(engine, launchParam.getCoreLaunchParams(), id, new EngineCallback(assignment));
            if (0 != ret) {
                throw new IllegalStateException("aiengineStart returned " + ret);
            }
            // This is set only after aiengineStart returned 0, so the catch block cancels only an
            // engine that actually started.
            started = true;
            RecordFile recordFile = new RecordFile(dir.getAbsolutePath(), new String(id).trim() + ".mp3", launchParam.getRefText());
            assignment.setRecordFile(recordFile);
            // CoreService keeps this recording's file as defaultReplayFile.
            coreService.defaultReplayFile = recordFile.getRecordFile();
            assignment.getRecorder().start(recordFile.getRecordFile(), launchParam.getAudioSampleRate(), new AIRecorder.Callback() {
                @Override
                public void onData(byte[] data, int size) {
                    // Each chunk is fed as it arrives, using the size the recorder reports rather
                    // than the array length.
                    AIEngineProxy.aiengineFeed(engine, data, size);
                }

                @Override
                public void onVolume(double volume) {
                    listener.onRealTimeVolume(volume);
                }
            });
            // Running becomes true only once the recorder is going, which is the condition
            // CoreDelegate.recordStop checks.
            engine.setRunning(true);
            assignment.countdown();
        } catch (Exception e) {
            CubeLogger.error(e, className + "." + methodName + "(" + fileName + ") record start failed, assignment is " + assignment);
            if (started) {
                AIEngineProxy.aiengineCancel(engine);
            }
            // The listener hears about the error before the assignment is finished.
            listener.onError(922015, ErrorCode.getErrorMsg(922015, 2));
            assignment.finish();
        }
    }
}
