/*
 * A single constant, wav, whose name() Audio writes as audioType.
 */
package com.lanvatia.cube.pattern;

/**
 * 音频类型
 */
public enum AudioType {
	wav
}
