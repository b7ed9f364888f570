/*
 * SynthTask calls onError with code 932015 when the engine fails to start.
 */
package com.lanvatia.core;

import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.SyntheFile;
import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * 语音合成进度监听器
 */
public interface OnSyntheProcessListener {

    void onAfterSynthe(int type, JsonResult result, SyntheFile syntheFile);

    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
}
