/*
 * Callback pair for replay: a code on completion, or an error code with its message.
 */
package com.lanvatia.media;

import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * 回放监听器
 */
public interface OnReplayListener {

	void onAfterReplay(int code);

	void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
}
