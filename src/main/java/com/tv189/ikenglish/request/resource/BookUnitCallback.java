/*
 * Wraps a caller's book-unit callback for ResourceRequester. It passes a response or error on only
 * when it is non-null, so a null result reaches the caller as no callback at all.
 */
package com.tv189.ikenglish.request.resource;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookUnitBeans;

/**
 * Wrapper call back for the book unit
 */
class BookUnitCallback implements HttpRequester.HttpCallback<BookUnitBeans> {
    final ResourceRequester outer;
    final HttpRequester.HttpCallback callback;

    BookUnitCallback(ResourceRequester outer, HttpRequester.HttpCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookUnitBeans response) {
        dispatchSuccess(response);
    }

    public void dispatchSuccess(BookUnitBeans response) {
        if (null != response) {
            // A null response is dropped here, and the caller's callback is never called for it.
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        // A null error is dropped in the same way, so the caller hears nothing.
        if (null != error) {
            callback.onFailed(error);
        }
    }
}
