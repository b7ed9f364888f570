/*
 * Handler for the adapter. Message 0 refreshes the view. Message 2 ends a recording that hit its
 * time limit and then refreshes the view.
 */
package com.tv189.ikenglish.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class RecordHandler extends Handler {
	final VoiceRatingAdapter owner;

	RecordHandler(VoiceRatingAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 刷新界面
			owner.refreshView();
			break;
		
		case 2:// 录音到达最大时长
			// State moves to evaluating first, so any further message 2 arriving after this one
			// finds no recording and does nothing.
			if (VoiceRatingAdapter.state == VoiceRatingAdapter.STATE_RECORDING) {
				VoiceRatingAdapter.state = VoiceRatingAdapter.STATE_EVALUATING;				
				owner.stopRecording();				
				if (owner.recordTimer != null)
					owner.handler.removeCallbacks(owner.recordTimer);				
			    owner.refreshView();
				// timestamp grows by 200 per 200 ms sleep, so below 200 means not one full step
				// passed.
				if (VoiceRatingAdapter.timestamp<200) {
					VoiceRatingAdapter.state = VoiceRatingAdapter.STATE_IDLE;			    	
			    	Toast.makeText(owner.context, "录音时间太短，请重新录音", Toast.LENGTH_SHORT).show(); 
				} 
				else 					
					Log.i(VoiceRatingAdapter.TAG, "录音时间：" + (int)VoiceRatingAdapter.timestamp);
			}			
			break;
		}
	}
}
