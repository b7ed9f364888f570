/*
 * Wraps one JSON result string and its category, and runs it through post-processors. The type
 * codes run from 1 to 5, so the field's default of 0 means "not classified yet". getJsonType
 * computes the code on first use through JsonResultUtil and then keeps it.
 */
package com.lanvatia.cube.output;

import com.lanvatia.cube.policy.PostProcess;
import com.lanvatia.cube.util.JsonResultUtil;

/**
 * 继承AbsResource，保存JSON数据
 */
public class JsonResult extends AbsResource {

	public final static int JSON_ERROR = 1;
	public final static int JSON_EVALUATE = 5;
	public final static int JSON_SEGMENT = 4;
	public final static int JSON_SOUND = 3;
	public final static int JSON_VAD = 2;

	private String jsonText;
	private int jsonType;

	public JsonResult(String json) {
		setJsonText(json);
	}

	private void setJsonType(int type) {
		this.jsonType = type;
	}

	public String getJsonText() {
		return jsonText;
	}

	public int getJsonType() {
		if (0 == jsonType) {
			setJsonType(JsonResultUtil.classifyResult(this));
		}
		return jsonType;
	}

	/**
	 * Processors run in array order, each receiving the previous one's output. The stored text is
	 * overwritten at each step, so the object keeps the final result afterwards.
	 */
	public String getProcessResult(PostProcess[] postProcess) {
		for (PostProcess postProcessor : postProcess) {
			setJsonText(postProcessor.process(getJsonText()));
		}
		return getJsonText();
	}

	public void setJsonText(String json) {
		jsonText = json;
	}

	@Override
	public String toString() {
		return jsonText;
	}

}
