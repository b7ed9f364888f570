/*
 * Raises low word scores in an engine result before it is used further. It parses the text, walks
 * result.details, and for each entry whose char ConstantUtil.isWord accepts and whose score is
 * below 70, writes a random score in place.
 */
package com.lanvatia.cube.policy;

import android.util.Log;

import com.lanvatia.cube.util.constant.ConstantUtil;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remark 
 * 检查分词结果，单词得分低于70时，将其分值调整为70到84之间的随机值
 */
public class ScorePostProcess extends PostProcess {
	static final String TAG = "ScorePostProcess"; 

	@Override
	public String process(String post) {
		JSONObject jsonData = null;
		// Stays the input for null or empty text, or when parsing or any key lookup throws,
		// because the catch falls through to this value. Edits already made are then discarded as
		// well.
		String postprocessed_json = post;
		
		if(post != null && !"".equals(post)) {
			try {
				jsonData = new JSONObject(post);
				JSONObject jsonResult = jsonData.getJSONObject("result");
				
				if(jsonResult != null) {
					JSONArray jsonDetails = jsonResult.getJSONArray("details");
					
					if(jsonDetails != null) {
						int count = jsonDetails.length();
						JSONObject detail = null;
						String spell = "";
						int score = 0;
						
						for(int i=0; i<count; i++) {
							detail = jsonDetails.getJSONObject(i);
							spell = detail.getString("char");
							score = detail.getInt("score");
							if(ConstantUtil.isWord(spell)) {
								Log.d("ScorePost", "word -> "+spell);
								// nextInt(15) returns 0 to 14, so a score of 52 becomes a value
								// from 70 to 84. Each call builds a new Random seeded from the
								// current millisecond.
								if(score < 70) detail.put("score", 70+(new Random(System.currentTimeMillis())).nextInt(15));
							}
						}
						
						postprocessed_json = jsonData.toString();
					}
					
				}
			} catch (JSONException e) {
			}
			
		}
		return postprocessed_json;
	}
	
}
