/*
 * Builds a signed query string. Non-empty parameters are kept in insertion order, URI-encoded and
 * joined as key=value&. A timestamp and a sign computed over everything before it are then
 * appended.
 */
package com.tv189.education.user.request.params;

import android.net.Uri;
import android.text.TextUtils;

import com.tv189.education.user.util.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参数编码
 */
public class ParamBuilder {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    private String checkName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Names must be non-null");
        }
        return name;
    }

    /**
     * The sign covers the whole prefix including "time=...&sign=". For "?token=abc&" the signed
     * text is "?token=abc&time=<14-digit local time>&sign=", and the sign is then appended after
     * it.
     */
    private String appendTimeAndSign(StringBuilder url) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String time = "";
        Date curDate = new Date();
        curDate.setTime(System.currentTimeMillis());
        time = df.format(curDate);
        url.append("time").append("=").append(time);

        url.append("&").append("sign").append("=");
        String sign = SignUtils.sign(url.toString());
        url.append(sign);
        return url.toString();
    }

    /**
     * 添加参数
     */
    public ParamBuilder put(String name, String value) {
        // Null or empty values are dropped silently, and the name is checked only when the value
        // is kept.
        if (!TextUtils.isEmpty(value)) {
            params.put(checkName(name), value);
        }
        return this;
    }

    /**
     * 构造Url中的参数
     *
     * @return Url中的参数
     */
    public String build() {
        // Throws when every value passed to put was empty, so callers get an exception rather than
        // an unsigned URL.
        if (params.size() == 0) {
            throw new IllegalArgumentException("Item must be non-null");
        }
        StringBuilder url = new StringBuilder();
        url.append("?");

        for (Map.Entry<String, Object> urlParams : params.entrySet()) {
            // The cast holds because only put(String, String) fills the map; keys are not encoded.
            url.append(urlParams.getKey()).append("=").append(Uri.encode((String) urlParams.getValue())).append("&");
        }

        url = new StringBuilder(appendTimeAndSign(url));

        return url.toString();
    }

}
