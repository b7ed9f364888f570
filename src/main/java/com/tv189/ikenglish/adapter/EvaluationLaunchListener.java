/*
 * Handles the outcome of one row's speech evaluation. While the adapter's available flag is clear,
 * a callback only sets the flag. The next callback parses the JSON result, formats and caches the
 * score text by position, then stops the engine. It moves the recorded audio into a per-user
 * Records folder, stores the overall score under the new file name and sends message 0 to both
 * handlers.
 */
package com.tv189.ikenglish.adapter;

import android.util.Log;

import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.tv189.ikenglish.media.ScoreFormatter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class EvaluationLaunchListener implements OnLaunchProcessListener {
	final VoiceRatingAdapter owner;
	final String text;
	final int position;

	EvaluationLaunchListener(VoiceRatingAdapter owner, String text, int position) {
		this.owner = owner;
		this.text = text;
		this.position = position;
	}

	@Override
	public void onAfterLaunch(int type, JsonResult result, RecordFile recordFile) {
		// 标志未置位时忽略本次回调
		if (!owner.available)
			owner.available = true;
		else {
			Log.d(VoiceRatingAdapter.TAG, "json\r\n" + result.getJsonText());
			owner.recordFile = recordFile;
			// overall stays null if the JSON cannot be parsed, and that null is still added to the
			// score list below.
			String overall = null;
			Log.d(VoiceRatingAdapter.TAG, "lastRecordFile" + owner.recordFile);
			try {
				JSONObject jsonObject = new JSONObject(result.getJsonText());
				overall = jsonObject.getJSONObject("result").get("overall").toString();
				owner.scoreText = ScoreFormatter.format(jsonObject, text,
								owner.coreType, owner.useDefaultConfig);
				owner.cache.put(position, owner.scoreText);
				Log.i(VoiceRatingAdapter.TAG, "总分" + overall);
			} catch (JSONException e) {
				Log.d(VoiceRatingAdapter.TAG, "JSONException(评分)： \r\n" + result.getJsonText());
			}
			// These two steps run whether or not parsing succeeded.
			owner.stopEngine();
			owner.available = true;
			if (owner.recordFile != null) {
				File filePath = new File(owner.recordFile.toString());
				String newName = null;
				// A null or empty userId falls back to DEFAULT_USER_ID. Example: userId u1,
				// position 3 and filepath a/b.mp3 give <filesDir>/Records/u1/_3a_b.mp3.
				if (owner.userId != null
						&& !owner.userId.equals(""))
					newName = FileHelper.getFilesDir(owner.context).getAbsolutePath()
							+ "/Records/"
							+ owner.userId
							+ "/_"
							+ position
							+ owner.audios.get(position).getFilepath().replace("/",
									"_");
				else
					newName = FileHelper.getFilesDir(owner.context).getAbsolutePath()
							+ "/Records/" + VoiceRatingAdapter.DEFAULT_USER_ID + "/_" + position
							+ owner.audios.get(position).getFilepath().replace("/",
									"_");
				Log.d(VoiceRatingAdapter.TAG, "newFileName " + newName);
				File newFilePath = new File(newName);
				filePath.renameTo(newFilePath);
				owner.scoreTexts = new ArrayList<String>();
				owner.scoreTexts.add(overall);
				// The key joins the user id, or DEFAULT_USER_ID, to the new file's name, so the
				// example above gives key u1_3a_b.mp3 for a one-element list holding the overall
				// score.
				if (owner.userId != null
						&& !owner.userId.equals(""))
					owner.scoreStore.putList(owner.userId + newFilePath.getName(),
							owner.scoreTexts);
				else
					owner.scoreStore.putList(VoiceRatingAdapter.DEFAULT_USER_ID + newFilePath.getName(),
							owner.scoreTexts);
				// Both messages are sent only inside this branch, so a result without a record
				// file notifies neither handler.
				owner.handler.sendEmptyMessage(0);
				owner.callbackHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onBeforeLaunch(long duration) {

	}

	@Override
	public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
		Log.d(VoiceRatingAdapter.TAG, "ErrorId : " + errorMsg.getErrorId() + "Reason : "
				+ errorMsg.getReason());
		Log.d(VoiceRatingAdapter.TAG, "Desc : " + errorMsg.getDescription() + "Suggest : "
				+ errorMsg.getSuggest());
	}

	@Override
	public void onRealTimeVolume(double volume) {

	}
}
