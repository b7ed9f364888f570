/*
 * Defines how an engine core is loaded: load reports its outcome through Callback, and in the
 * shown implementations the what code is 0 on success.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.cube.param.CoreParam;

/**
 * 内核
 */
public interface Core {
	/**
	 * Fourteen consecutive core type codes, 192 through 205.
	 */
	int CORE_EN_WORD_SCORE = 192;
	int CORE_EN_SENT_SCORE = 193;
	int CORE_EN_PRED_SCORE = 194;
	int CORE_CN_WORD_SCORE = 195;
	int CORE_CN_SENT_SCORE = 196;
	int CORE_EN_SENT_SYNTH = 197;
	int CORE_CN_SENT_SYNTH = 198;
	int CORE_EN_STRN_EXAM = 199;
	int CORE_EN_SCNE_EXAM = 200;
	int CORE_EN_PQAN_EXAM = 201;
	int CORE_EN_Q3A5_EXAM = 202;
	int CORE_EN_OESY_EXAM = 203;
	int CORE_EN_PICT_EXAM = 204;
	int CORE_EN_PRTL_EXAM = 205;
	
	void load(Context context,CoreParam param, Callback callback);
	
	public interface Callback {
		void onResult(int what,Object ... objects);
	}
}
