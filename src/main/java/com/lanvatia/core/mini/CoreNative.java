/*
 * Creates an offline engine from a CoreCreateParam's configuration text. CoreImpl.load calls the
 * four-argument load with a NativeLoadCallback. That callback receives either the new engine under
 * code 0 or an error message under code 961010. The public three-argument load refuses to run, and
 * instances mark themselves offline.
 */
package com.lanvatia.core.mini;

import android.content.Context;
import android.util.Log;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 本地核
 */
public final class CoreNative extends CoreImpl {
	{
		isOnline = false;
	}
	
	@Override
	public void load(Context context, final CoreParam param, final Callback callback) {
		// Direct loading is rejected; CoreImpl.load reaches this class through the package-visible
		// overload below.
		throw new RuntimeException("Initialize a native engine in CoreService.");
	}

	protected void load(final Context context, final CoreParam param, final Callback callback, Callback loadCallback) {
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();

		StringBuilder message = new StringBuilder();
		message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
				append(" " + methodName + " invokes.");

		CubeLogger.debug(null, message.toString());

		String cfgText = null;
		boolean bVad = false;
		try {
			cfgText = param.getCoreCreateParams();
			bVad = ((CoreCreateParam)param).isVadEnable();
		} catch (Exception e) {

			message = new StringBuilder();
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
					append(" load native engine json cfg text error.");

			CubeLogger.error(e, message.toString());
		}

		if(cfgText == null || "".equals(cfgText) ) {

			message = new StringBuilder();
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
					append(" load native engine json cfg text null.");

			CubeLogger.warn(null, message.toString());

			// A missing or empty configuration ends the load with code 961010, and no engine is
			// created.
			loadCallback.onResult(961010,
					ErrorCode.getErrorMsg(961010, 2));
			return;
		}

		Log.i(TAG, "cfgText->" + cfgText);

		// This cast still requires a CoreCreateParam. The third argument is false here, where
		// CoreClouds passes true. loadCallback runs before this method returns.
		Object obj = AIEngineProxy.aiengineNew(cfgText, context, false, bVad, ((CoreCreateParam) param).getSupportCoreTypes());
		loadCallback.onResult(0,obj);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {

		// Delegates to CoreImpl.clone, which always throws CloneNotSupportedException.
		return super.clone();
	}
}
