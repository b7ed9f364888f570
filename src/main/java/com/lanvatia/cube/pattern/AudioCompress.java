/*
 * A single constant, raw, whose name() Audio writes as compress.
 */
package com.lanvatia.cube.pattern;

/**
 * 音频压缩方式
 */
public enum AudioCompress {
	raw
}
