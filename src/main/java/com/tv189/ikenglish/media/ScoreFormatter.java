package com.tv189.ikenglish.media;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lanvatia.core.CoreType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an engine result {"result":{"overall":n,"details":[{"char":c,"score":n},...]}} into the
 * scored text: red below 60, green otherwise, like the average score button.
 */
public class ScoreFormatter {

	/**
	 * For a sentence each detail is a word, coloured where it occurs in text, in order. For a
	 * word (en_word_score) the details are phone codes: the word is coloured by the overall score
	 * and followed by its phonetic symbols, each coloured by its own score. Both engine types give
	 * the same shape, so useDefaultConfig does not change the result. Throws JSONException when
	 * "result" or "details" is missing.
	 */
	public static SpannableStringBuilder format(JSONObject json, String text, CoreType coreType,
			boolean useDefaultConfig) throws JSONException {
		JSONObject result = json.getJSONObject("result");
		JSONArray details = result.getJSONArray("details");
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (coreType == CoreType.en_word_score) {
			color(builder, 0, text.length(), result.getInt("overall"));
			PhoneticMapper mapper = new PhoneticMapper();
			builder.append(" /");
			for (int i = 0; i < details.length(); i++) {
				JSONObject detail = details.getJSONObject(i);
				int start = builder.length();
				builder.append(mapper.lookupSymbol(detail.getString("char")));
				color(builder, start, builder.length(), detail.getInt("score"));
			}
			builder.append("/");
			return builder;
		}
		String lower = text.toLowerCase();
		int from = 0;
		for (int i = 0; i < details.length(); i++) {
			JSONObject detail = details.getJSONObject(i);
			String word = detail.getString("char").toLowerCase();
			int start = lower.indexOf(word, from);
			// A detail not found in the text (e.g. punctuation the text lacks) is skipped.
			if (word.length() == 0 || start < 0) {
				continue;
			}
			from = start + word.length();
			color(builder, start, from, detail.getInt("score"));
		}
		return builder;
	}

	private static void color(SpannableStringBuilder builder, int start, int end, int score) {
		builder.setSpan(new ForegroundColorSpan(score < 60 ? Color.RED : Color.rgb(46, 160, 67)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
