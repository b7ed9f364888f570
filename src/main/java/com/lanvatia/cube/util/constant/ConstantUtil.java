/*
 * Tests whether a string is one letter-only word, such as "don't" or "well-known", but not "a--b".
 */
package com.lanvatia.cube.util.constant;

public class ConstantUtil {

	/**
	 * 是否为单词（字母、撇号、连字符），标点和空白不是
	 */
	public static boolean isWord(String text) {
		return text != null && text.matches("[A-Za-z]+(['\\-][A-Za-z]+)*'?");
	}

}
