/*
 * Creates an online engine from a CoreCreateParam's configuration text. CoreImpl.load calls the
 * four-argument load with a CloudLoadCallback. That callback receives either the new engine under
 * code 0 or an error message under code 960010. The public three-argument load refuses to run, and
 * instances mark themselves online.
 */
package com.lanvatia.core.mini;

import android.content.Context;
import android.util.Log;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

import org.json.JSONException;

/**
 * 云核
 */
public final class CoreClouds extends CoreImpl {
	{
		isOnline = true;
	}
	
	@Override
	public void load(Context context, final CoreParam param, final Callback callback) {
		// Direct loading is rejected; CoreImpl.load reaches this class through the package-visible
		// overload below.
		throw new RuntimeException("Initialize a cloud engine in CoreService.");
	}

	protected void load(final Context context,final CoreParam param, final Callback callback, Callback loadCallback) {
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
			// param must be a CoreCreateParam: only JSONException is caught here, so any other
			// type fails with ClassCastException.
			bVad = ((CoreCreateParam)param).isVadEnable();
		} catch (JSONException e) {

			message = new StringBuilder();
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
					append(" load cloud engine json cfg text error.");

			// If getCoreCreateParams threw, cfgText is still null, so the check below reports the
			// error.
			CubeLogger.error(e, message.toString());
		}

		if(cfgText == null || "".equals(cfgText)) {

			message = new StringBuilder();
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")").
					append(" load cloud engine json cfg text null.");

			CubeLogger.warn(null, message.toString());

			// A missing or empty configuration ends the load here with code 960010, and no engine
			// is created.
			loadCallback.onResult(960010,
					ErrorCode.getErrorMsg(960010, 2));

			return;
		}

		Log.i(TAG, "cfgText->" + cfgText);

		// The third argument is true here, where CoreNative passes false. The result goes to
		// loadCallback unchecked, before this method returns.
		Object obj = AIEngineProxy.aiengineNew(cfgText, context, true, bVad, ((CoreCreateParam) param).getSupportCoreTypes());
		loadCallback.onResult(0,obj);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
