/*
 * Dispatches engine loading to a cloud or a native core, depending on CoreParam.isOnline, and
 * keeps the resulting engine in its own engine field. Each core is created on first use and then
 * reused by this instance. Each core gets a wrapper callback that stores the engine here before
 * passing the result on to the caller.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 内核实现基类
 */
public class CoreImpl implements Core {
	/**
	 * Resolves to the runtime subclass name, for example CoreClouds for a CoreClouds instance.
	 */
	protected String TAG = getClass().getSimpleName();
	protected int medStackIndex = 2;
	
	private CoreClouds mCoreClouds;
	private CoreNative mCoreNative;
	
	/**
	 * Set to true or false by the initializers of CoreClouds and CoreNative; it stays null on a
	 * plain CoreImpl.
	 */
	protected Boolean isOnline;
	/**
	 * Declared volatile so that a write from a load callback is visible to other threads reading
	 * the engine.
	 */
	volatile Engine engine;
	
	private static final int SUCCESS = 0;

	@Override
	protected Object clone() throws CloneNotSupportedException {

		throw new CloneNotSupportedException();
	}
	
	public CoreClouds getCoreClouds() {
		return 
			mCoreClouds != null ? mCoreClouds : (mCoreClouds = new CoreClouds());	
	}
	
	public CoreNative getCoreNative() {
		return 
			mCoreNative != null ? mCoreNative : (mCoreNative = new CoreNative());
	}

	@Override
	public void load(final Context context, CoreParam param, final Callback callback) {
		
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
		
		StringBuilder message = new StringBuilder();
		
		message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")")
			.append(" " + methodName + " invokes.");
		
		CubeLogger.debug(null, message.toString());
		
		if (param.isOnline()) {
			// The shown cores call loadCallback before they return, so CloudLoadCallback's success
			// or failure log is written before the loading line below.
			getCoreClouds().load(context,param,callback,new CloudLoadCallback(this,callback,className,methodName,fileName));
			
			message = new StringBuilder();
			
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")")
				.append(" cloud engine loading.");
			
			CubeLogger.info(null, message.toString());
		} else {
			// NativeLoadCallback only stores the engine and forwards the result; it writes no log
			// line.
			getCoreNative().load(context,param,callback,new NativeLoadCallback(this,callback));
			
			message = new StringBuilder();
			
			lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
			message.append(className + "." + methodName).append("(" + fileName + ":" + lineNumber + ")")
				.append(" native engine loading.");
			
			CubeLogger.info(null, message.toString());
		}
	}
}
