/*
 * Adapts the outcome of a cloud engine load. On success it records the engine in the owning
 * CoreImpl, forwards it to the caller's callback and logs an info line. On failure it forwards the
 * error message and logs an error line. The class, method and file names in each log line are the
 * ones CoreImpl.load captured.
 */
package com.lanvatia.core.mini;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * Receives the result of loading a cloud engine and stores the engine on success.
 */
class CloudLoadCallback implements Core.Callback {
	final CoreImpl owner;
	final Core.Callback callback;
	final String className;
	final String methodName;
	final String fileName;

	CloudLoadCallback(CoreImpl owner, final Core.Callback callback, final String className, final String methodName, final String fileName) {
		this.owner = owner;
		this.callback = callback;
		this.className = className;
		this.methodName = methodName;
		this.fileName = fileName;
	}
	
	@Override
	public void onResult(int what, Object... objects) {
		int lineNumber;
		StringBuilder message;
		if (what == 0) {
			// The engine is stored before the caller is notified, so the callback can already read
			// owner.engine. objects[0] must be an Engine or null, or the cast throws.
			owner.engine = (Engine) objects[0];
			callback.onResult(0, owner.engine);
			message = new StringBuilder();
			// The line number is read now, at callback time, so it can differ from the frame whose
			// names were captured.
			lineNumber = Thread.currentThread().getStackTrace()[owner.medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
				append(" cloud engine load successful, engine is " + owner.engine);
			CubeLogger.info(null, message.toString());
		} else {
			ErrorCode.ErrorMsg errorMsg = (ErrorCode.ErrorMsg)objects[0];
			callback.onResult(what, errorMsg);
			message = new StringBuilder();
			lineNumber = Thread.currentThread().getStackTrace()[owner.medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
					append(" cloud engine load failed");
			CubeLogger.error(null, message.toString());
		}
	}
}
