/*
 * Translates short lowercase codes into display strings, many of them single Unicode characters or
 * character pairs. The table is static and filled only by the first instance constructed, and
 * lookupSymbol returns the mapped string or, for any code not in the table, the code itself
 * unchanged.
 */
package com.tv189.ikenglish.media;

import java.util.HashMap;

public class PhoneticMapper {

	private static HashMap<String, String> symbolMap = null;

	public PhoneticMapper() {
		// Later instances reuse the table built by the first one instead of refilling it.
		if (symbolMap == null) {
			symbolMap = new HashMap<String, String>();

			symbolMap.put("ih", "\u026a");
			symbolMap.put("ax", "\u0259");
			symbolMap.put("oh", "\u0252");
			symbolMap.put("uh", "\u028a");
			symbolMap.put("ah", "\u028c");
			symbolMap.put("eh", "e");
			symbolMap.put("ae", "\u00e6");
			symbolMap.put("iy", "i:");
			symbolMap.put("er", "\u025c:");
			symbolMap.put("axr", "\u025a");
			symbolMap.put("ao", "\u0254:");
			symbolMap.put("uw", "u:");
			symbolMap.put("aa", "\u0251:");
			symbolMap.put("ey", "e\u026a");
			symbolMap.put("ay", "a\u026a");
			symbolMap.put("oy", "\u0254\u026a");
			symbolMap.put("aw", "a\u028a");
			symbolMap.put("ow", "\u04d9\u028a");
			symbolMap.put("ia", "\u026a\u0259");
			symbolMap.put("ea", "\u025b\u04d9");
			symbolMap.put("ua", "\u028a\u0259");
			symbolMap.put("p", "p");
			symbolMap.put("b", "b");
			symbolMap.put("t", "t");
			symbolMap.put("d", "d");
			symbolMap.put("k", "k");
			symbolMap.put("g", "g");
			symbolMap.put("l", "l");
			symbolMap.put("r", "r");
			symbolMap.put("m", "m");
			symbolMap.put("n", "n");
			symbolMap.put("ng", "\u014b");
			symbolMap.put("hh", "h");
			symbolMap.put("s", "s");
			symbolMap.put("z", "z");
			symbolMap.put("th", "\u03b8");
			symbolMap.put("dh", "\u00f0");
			symbolMap.put("f", "f");
			symbolMap.put("v", "v");
			symbolMap.put("w", "w");
			symbolMap.put("y", "j");
			symbolMap.put("sh", "\u0283");
			symbolMap.put("zh", "\u0292");
			symbolMap.put("ch", "t\u0283");
			symbolMap.put("jh", "d\u0292");
		}
	}

	public String lookupSymbol(String phonetic) {
		// Unmapped input comes back unchanged; null, which is never a key, returns null.
		if (symbolMap.containsKey(phonetic)) {
			return symbolMap.get(phonetic);
		} else {
			return phonetic;
		}
	}
}
