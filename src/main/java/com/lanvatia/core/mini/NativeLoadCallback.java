package com.lanvatia.core.mini;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.util.constant.ErrorCode;

/**
 * Receives the result of loading a native engine and stores the engine on success.
 */
class NativeLoadCallback implements Core.Callback {
	final CoreImpl owner;
	final Core.Callback callback;

	NativeLoadCallback(CoreImpl owner, final Core.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}
			
	@Override
	public void onResult(int what, Object... objects) {
		// Same contract as CloudLoadCallback: store the engine on success, forward the ErrorMsg on
		// failure, with no logging.
		if (what == 0) {
			owner.engine = (Engine) objects[0];
			callback.onResult(what,owner.engine);
		} else {
			ErrorCode.ErrorMsg errorMsg = (ErrorCode.ErrorMsg)objects[0];
			callback.onResult(what, errorMsg);
		}
	}
}
