/*
 * Adapts the raw HttpRequester callback for one book request: a success is cast to BookBeans and
 * passed on only when the request key is non-null, and a failure is passed on only when the error
 * is non-null. A response that is not a BookBeans throws ClassCastException.
 */
package com.tv189.ikenglish.request.book;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookBeans;

/**
 * 这是获取教材数据的回调类
 */
class BookCallback implements HttpRequester.HttpCallback {

    final BookFetcher owner;
    final String key;
    final HttpRequester.HttpCallback callback;

    BookCallback(BookFetcher owner, String key, HttpRequester.HttpCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onFailed(VolleyError error) {
        if (error != null) {
            callback.onFailed(error);
        }
    }

    public void deliver(BookBeans beans) {
        if (key != null) {
            callback.onSuccess(beans);
        }
    }

    @Override
    public void onSuccess(Object response) {
        deliver((BookBeans) response);
    }
}
