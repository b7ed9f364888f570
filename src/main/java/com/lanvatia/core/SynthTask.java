/*
 * Starts a synthesis run with an EngineCallback, so results reach the listener through the
 * assignment. Unlike RecordTask, it uses no recorder and no file. On failure it clears running,
 * reports 932015 and finishes the assignment.
 */
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 语音合成任务：启动引擎，结果经作业交给监听器
 */
class SynthTask extends CoreTask {
    final Engine engine;
    final CoreLaunchParam launchParam;
    final OnSyntheProcessListener listener;

    SynthTask(CoreService coreService, Assignment assignment, String className, String methodName,
              String fileName, Context context, Engine engine, CoreLaunchParam launchParam,
              OnSyntheProcessListener listener) {
        super(coreService, assignment, className, methodName, fileName, context);
        this.engine = engine;
        this.launchParam = launchParam;
        this.listener = listener;
    }

    @Override
    public void run() {
        assignment.setRunnable(this);
        try {
            // The engine fills this id buffer, but nothing here reads it.
            byte[] id = new byte[64];
            // Running is set before aiengineStart, the reverse of RecordTask's order, so
            // CoreDelegate.synthStop can already see the run while it starts. The catch block
            // undoes it.
            engine.setRunning(true);
            int ret = AIEngineProxy.aiengineStart(engine, launchParam.getCoreLaunchParams(), id, new EngineCallback(assignment));
            if (0 != ret) {
                throw new IllegalStateException("aiengineStart returned " + ret);
            }
        } catch (Exception e) {
            CubeLogger.error(e, className + "." + methodName + "(" + fileName + ") synth start failed, assignment is " + assignment);
            engine.setRunning(false);
            listener.onError(932015, ErrorCode.getErrorMsg(932015, 2));
            // The assignment is finished after the listener has heard about the error.
            assignment.finish();
        }
    }
}
