/*
 * Inspects engine JSON. classifyResult picks a JsonResult category from the top-level keys
 * present, and isValidJson reports whether a string parses as a JSON object.
 */
package com.lanvatia.cube.util;

import com.lanvatia.cube.output.JsonResult;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultUtil {
	
	/**
	 * @return 0-错误 1-引擎返回错误信息 2-vad信息 3-vad异常引擎回传结果 4-引擎评测结果 5-引擎分词评测结果
	 */
	static public int classifyResult(JsonResult result) {
		try {
			if(result != null) {
				JSONObject json = new JSONObject(result.getJsonText());
				// Checks run in this order: result with details, result without details, errId,
				// both vad_status and sound_intensity, and otherwise the sound category. A null
				// result or unparseable text returns 0.
				if(json.has("result")) {
					JSONObject subjson = json.getJSONObject("result");
					if(subjson.has("details")) return JsonResult.JSON_EVALUATE;
					else return JsonResult.JSON_SEGMENT;
				} else if(json.has("errId")) return JsonResult.JSON_ERROR;
				else if(json.has("vad_status") && json.has("sound_intensity")) return JsonResult.JSON_VAD;
				else return JsonResult.JSON_SOUND;
			}
		} catch(Exception e) {
		}
		return 0;
	}
	
	static public boolean isValidJson(String json) {
		try {
			// The object is built only to see whether parsing throws JSONException.
			WeakReference<JSONObject> ref = new WeakReference<JSONObject>( new JSONObject(json) );
			System.out.println("ref->"+ref);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

}
