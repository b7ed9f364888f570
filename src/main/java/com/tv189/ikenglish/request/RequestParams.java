/*
 * Collects query parameters in insertion order and turns them into a signed query string. put
 * chains on the same instance, and build then gives
 * "?k1=v1&k2=v2&time=<yyyyMMddHHmmss>&sign=<signature>". At least one parameter is needed,
 * otherwise build throws IllegalArgumentException.
 */
package com.tv189.ikenglish.request;

import android.net.Uri;

import com.tv189.ikenglish.media.SignatureUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The http params
 */
public class RequestParams {

    /**
     * Keeps insertion order, so parameters appear in the order they were put. Putting the same
     * name again replaces the value but keeps its first position.
     */
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    /**
     * Check if the key is null
     */
    private String checkName(String name) {
        if (null == name) {
            throw new IllegalArgumentException("Names must be non-null");
        }
        return name;
    }

    /**
     * Adds the current timestamp and then the signature. The sign argument is evaluated after
     * "sign=" is appended, so the signed text is the whole builder up to that point. For example:
     * "?resourceId=42&time=<timestamp>&sign=".
     */
    private String appendSignature(StringBuilder builder) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        String timestamp = sdf.format(date);
        builder.append("time").append("=").append(timestamp).append("&").append("sign").append("=")
                .append(SignatureUtils.sign(builder.toString()));
        return builder.toString();
    }

    /**
     * Put key/value pair
     */
    public RequestParams put(String name, String value) {
        params.put(checkName(name), value);
        return this;
    }

    /**
     * Start to build the params
     *
     * @return The final string of the params
     */
    public String build() {
        if (params.size() == 0) {
            throw new IllegalArgumentException("Item must be non-null");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Only values are URI-encoded, not names. A null value is written as the text "null"
            // by String.valueOf. Each pair ends with "&", which keeps the appended "time"
            // correctly separated.
            sb.append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
        }
        //Append the signature
        return appendSignature(sb);
    }
}
