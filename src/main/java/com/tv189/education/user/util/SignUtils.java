/*
 * Hashes the whole content with MD5 into 32 lowercase hex digits; "abc" gives
 * 900150983cd24fb0d6963f7d28e17f72. Every Java platform must support MD5 and UTF-8, so the checked
 * exceptions are rethrown unchecked.
 */
package com.tv189.education.user.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：参数串的 MD5（小写十六进制）
 */
public class SignUtils {

    public static String sign(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest(content.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
