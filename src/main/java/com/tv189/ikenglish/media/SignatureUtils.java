package com.tv189.ikenglish.media;

import com.tv189.education.user.util.SignUtils;

/**
 * Signs the request parameters with the account module's signer.
 */
public class SignatureUtils {

    public static String sign(String content) {
        return SignUtils.sign(content);
    }
}
