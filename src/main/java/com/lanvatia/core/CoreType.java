/*
 * getType returns name(), so renaming a constant changes the JSON key that Native writes for it.
 */
package com.lanvatia.core;

/**
 * 评测核心类型，名称即引擎 JSON 中的 coreType，也是本地资源目录名
 */
public enum CoreType {
	en_word_score, en_sent_score, en_pred_score, en_sent_syn, cn_word_score, cn_sent_score, cn_sent_syn, en_scne_exam;

	public String getType() {
		return name();
	}
}
