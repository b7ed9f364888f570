/*
 * Small helpers for counting words and checking whether the logged build type is release.
 */
package com.lanvatia.cube.util;

import com.lanvatia.core.LogConfig;

public class CommonUtil {
	
	/**
	 * 按非单词字符分割，统计单词数
	 */
	public static long countWords(String text) {
		String[] words = text.trim().split("\\W+");
		// Leading and trailing spaces are trimmed first, and split drops trailing empty pieces. So
		// "hi, there!" counts 2, while an empty string still counts 1.
		return words.length;
	}
	
	public static boolean isRelease() {
		return LogConfig.buildType == BuildType.release;
	}

}
