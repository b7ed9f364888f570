/*
 * An IllegalArgumentException that also carries an ErrorCode.ErrorMsg, so a catch site can report
 * the SDK error code together with the message.
 */
package com.lanvatia.cube.crash;

import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * 参数非法异常，带错误码信息
 */
public class IllegalParameterException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	private ErrorCode.ErrorMsg errorMsg;

	public IllegalParameterException(String message, ErrorCode.ErrorMsg errorMsg) {
		super(message);
		this.errorMsg = errorMsg;
	}

	public ErrorCode.ErrorMsg getErrorMsg() {
		return errorMsg;
	}
}
