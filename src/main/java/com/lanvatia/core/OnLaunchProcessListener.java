/*
 * RecordTask reports each recorder volume reading through onRealTimeVolume. When starting fails,
 * it calls onError with code 922015.
 */
package com.lanvatia.core;

import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * 评分过程监听器
 */
public interface OnLaunchProcessListener {

    /**
     * 录音开始前回调，参数为最长录音时长（毫秒）
     */
    void onBeforeLaunch(long duration);

    /**
     * 引擎结果回调，type 见 JsonResult 的 JSON_* 常量，仅最终结果带录音文件
     */
    void onAfterLaunch(int type, JsonResult result, RecordFile recordFile);

    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);

    void onRealTimeVolume(double volume);
}
