/*
 * Sends GET requests and signed multipart uploads through one shared Volley queue. Replies are
 * parsed into the caller's class with a shared Gson unless that class is String. Constructing any
 * instance fills the static queue and Gson on first use, and later instances reuse them. Replies
 * go to SuccessListener or JsonResponseListener and errors to FailureListener, all of which end in
 * the supplied HttpCallback.
 */
package com.tv189.education.user.util;

import android.text.TextUtils;
import android.util.Log;

import org.apache.http.entity.ContentType;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.tv189.education.user.request.MultipartRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class HttpRequester<T> {
    private final static String TAG = HttpRequester.class.getSimpleName();

    private static RequestQueue requestQueue;
    static Gson gson;

    public HttpRequester() {
        if (requestQueue == null) {
            requestQueue = com.tv189.education.user.request.manager.RequestManager.getInstance().getRequestQueue();
        }

        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 网络请求回调接口
     */
    public static interface HttpCallback<T> {
        public void onSuccess(T response);

        public void onFailed(VolleyError e);
    }

    private Response.Listener createSuccessListener(HttpCallback<T> callback) {
        return new SuccessListener(this, callback);
    }

    private Response.Listener createParsingListener(HttpCallback<T> callback,
                                                    Class<T> clazz, String url) {
        return new JsonResponseListener(this, clazz, callback, url);
    }

    /**
     * Casts value to a string map and joins the entries with non-empty values as key=value&,
     * keeping a trailing &; for example {a=1, b=""} gives "a=1&". A failed cast yields "". The
     * result is used only in the upload log line.
     */
    private String buildQueryString(Object value) {
        StringBuilder sb = new StringBuilder();

        Map<String, String> params = null;
        boolean isOK = true;
        try {
            params = (Map<String, String>) value;
        } catch (Exception e) {
            isOK = false;
        }
        if (isOK) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue()))
                    sb.append(entry.getKey()).append("=")
                            .append(entry.getValue()).append("&");
            }
            return sb.toString();
        } else {
            return "";
        }

    }

    /**
     * 签名方法   
     */
    private void signParams( Map<String,String> params ){
        String filePath = params.get("filePath" );
        String time = params.get( "time" );
        if( filePath == null || time == null  )
            throw new IllegalArgumentException( "parmas could not be null " );
        StringBuffer signParams = new StringBuffer();
        signParams.append( "filePath" ).append( "=" ).append( filePath ).append("&");
        signParams.append( "time" ).append( "=" ).append( time ).append("&");
        params.put( "sign" ,  SignUtils.sign(signParams.toString()) );
    }
    
    private Response.ErrorListener createErrorListener(HttpCallback<T> callback) {
        return new FailureListener(this, callback);
    }

    /**
     * 基于 Volley 框架的 HTTPGet 请求
     *
     * @param url      请求地址
     * @param clazz    返回类类型
     * @param callback 请求回调
     */
    public void get(String url, Class<T> clazz, HttpCallback<T> callback) {
        // String.class selects the pass-through listener, so the raw body reaches onSuccess; any
        // other class is parsed by Gson first.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                clazz.equals(String.class) ? createSuccessListener(callback)
                        : createParsingListener(callback, clazz, url),
                createErrorListener(callback));
        // Uses a 30-second first timeout and up to 5 retries. With a multiplier of 2, each retry
        // adds twice the current timeout, giving 30 s, 90 s, 270 s and so on.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 5, 2f));
        Log.i("request", "get：" + url);
        requestQueue.add(request);
    }

    /**
     * 基于 Volley 框架的 文件上传和 HTTPPost 请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param upload   文件
     * @param clazz    返回类类型
     * @param callback 请求回调
     */
    public void uploadFile(String url, Object params, File upload,
                           Class<T> clazz, HttpCallback<T> callback) {
        MultipartRequest request = new MultipartRequest(url,
                createErrorListener(callback),
                clazz.equals(String.class) ? createSuccessListener(callback)
                        : createParsingListener(callback, clazz, url));
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 5, 2f));
        // The file goes in a part named File, with a generic binary content type and its own file
        // name.
        request.addFilePart("File", upload, ContentType.DEFAULT_BINARY,
                upload.getName());
        // params must be a mutable Map<String,String> that holds filePath. time, the current local
        // time as yyyyMMddHHmmss, and then sign are added to the caller's map before every entry
        // is sent as a text part.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前系统时间
        String str = formatter.format(curDate);
        ((Map<String,String>)params).put("time", str);
        signParams( (Map<String,String>) params );
        Map<String, String> param = (Map<String, String>) params;
        for (Map.Entry<String, String> entry : param.entrySet()) {
            request.addTextPart(entry.getKey(), entry.getValue());
        }

        requestQueue.add(request);
        Log.i("request", "uploadFile：" + url + "?" + buildQueryString(params));
    }


}
