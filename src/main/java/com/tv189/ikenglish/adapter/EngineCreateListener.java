/*
 * Handles the result of engine creation for one list row. On completion it stores the engine in
 * the shared adapter, logs it and starts recognition of that row's text at its position. On error
 * it logs the reason and shows it in a short toast through the owner's context.
 */
package com.tv189.ikenglish.adapter;

import android.util.Log;
import android.widget.Toast;

import com.lanvatia.core.Engine;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.cube.util.constant.ErrorCode;

class EngineCreateListener implements OnCreateProcessListener {
	final VoiceRatingAdapter owner;
	final VoiceRatingAdapter.VoiceRatingHolder item;
	final String text;
	final int position;

	EngineCreateListener(VoiceRatingAdapter owner,
			VoiceRatingAdapter.VoiceRatingHolder item, String text, int position) {
		this.owner = owner;
		this.item = item;
		this.text = text;
		this.position = position;
	}

	@Override
	public void onCompletion(int errorCode, Engine engine) {
		// errorCode is not checked here, so any call to onCompletion is treated as success.
		owner.engine = engine;
		Log.d(VoiceRatingAdapter.TAG, "Engine created :" + owner.engine);
		Log.d(VoiceRatingAdapter.TAG, "引擎初始化成功，可以正常开始评分");
		owner.startRecognize(item, text, position);
	}

	@Override
	public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
		Log.d("inside initCore", errorMsg.getReason());
		Toast.makeText(owner.context, errorMsg.getReason().toString(), Toast.LENGTH_SHORT)
				.show();
	}
}
