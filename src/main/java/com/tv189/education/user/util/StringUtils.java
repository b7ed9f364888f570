/*
 * Strips characters from input: "a b&c=1" becomes "abc1", and null becomes an empty string.
 */
package com.tv189.education.user.util;

public class StringUtils {

    /**
     * 过滤输入：去掉空白、控制字符和会破坏请求参数的字符（& = ? #），其余（包括 %）保留
     */
    public static String filterInput(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("[\\s\\p{Cntrl}&=?#]", "");
    }
}
