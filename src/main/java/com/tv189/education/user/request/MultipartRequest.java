/*
 * Sends a multipart form POST through Volley and hands the server's reply to the caller as a
 * string. Callers add text and file parts to the builder after construction. The first call to
 * getBody or getBodyContentType builds the entity once and caches it, so the boundary in the
 * Content-Type header matches the body. Parts added after that are not sent. The reply is decoded
 * with the charset from its headers and goes to the listener; errors go to the error listener.
 */
package com.tv189.education.user.request;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MultipartRequest extends Request<String> {
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;

    private HttpEntity entity;
    private MultipartEntityBuilder builder;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
        builder = MultipartEntityBuilder.create();
    }

    /**
     * Builds lazily and only once, because a second build would produce a new boundary that no
     * longer matches the header Volley already sent.
     */
    private HttpEntity buildEntity() {
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    protected void deliverString(String s) {
        listener.onResponse(s);
    }

    /**
     * Must be called before the request is dispatched, since parts added after the entity is
     * cached are ignored.
     */
    public void addFilePart(String key, File file, ContentType contentType, String fileName) {
        builder.addBinaryBody(key, file, contentType, fileName);
    }

    public void addTextPart(String key, String value) {
        builder.addTextBody(key, value);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(String respone) {
        deliverString(respone);
    }

    /**
     * Writes the whole entity into memory, so every file part is read fully into this byte array.
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            buildEntity().writeTo(bos);
        } catch (IOException e) {
            // The dispatcher hands this to the error listener instead of sending a cut body.
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return buildEntity().getContentType().getValue();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String str;
        try {
            // Uses the charset named in the response headers, or Volley's default when none is
            // given; an unsupported name falls back to the platform default below.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }

        // The cache entry comes from the response headers, so caching follows what the server
        // allows.
        return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    }
}
