/*
 * Loads an engine through coreService.coreImpl on whichever thread runs this task, then posts the
 * outcome to the main thread, so the listener is always called there. A result code of 0 means
 * objects[0] is the Engine; any other code means objects[0] is an ErrorCode.ErrorMsg, and that
 * code is passed on as the error code.
 */
package com.lanvatia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvatia.core.mini.Core;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 引擎加载任务，结果在主线程交给监听器
 */
class LoadEngineTask implements Runnable {
    final CoreService coreService;
    final Context context;
    final CoreCreateParam createParam;
    final OnCreateProcessListener listener;
    final String className;
    final String methodName;
    final String fileName;

    LoadEngineTask(CoreService coreService, Context context, CoreCreateParam createParam,
                   OnCreateProcessListener listener, String className, String methodName, String fileName) {
        this.coreService = coreService;
        this.context = context;
        this.createParam = createParam;
        this.listener = listener;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The handler is bound to the main looper before loading starts, so the callback can
        // arrive on any thread and still reach the listener on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        coreService.coreImpl.load(context, createParam, new Core.Callback() {
            @Override
            public void onResult(final int what, final Object... objects) {
                // The result is logged on the callback thread, before it is posted.
                CubeLogger.debug(null, className + "." + methodName + "(" + fileName + ") engine load result " + what);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onCompletion always receives errorCode 0; a nonzero what goes unchanged
                        // to onError.
                        if (what == 0) {
                            listener.onCompletion(0, (Engine) objects[0]);
                        } else {
                            listener.onError(what, (ErrorCode.ErrorMsg) objects[0]);
                        }
                    }
                });
            }
        });
    }
}
