/*
 * For each load result, LoadEngineTask calls one of these on the main thread; onCompletion always
 * gets errorCode 0.
 */
package com.lanvatia.core;

import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * 引擎创建进度监听器
 */
public interface OnCreateProcessListener {

    void onCompletion(int errorCode, Engine engine);

    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
}
