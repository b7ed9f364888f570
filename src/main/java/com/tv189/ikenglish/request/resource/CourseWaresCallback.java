/*
 * Wraps a caller's course-ware callback for ResourceRequester. It keeps the resource id the
 * request was made for and forwards success and failure to the wrapped callback. A null error is
 * not forwarded.
 */
package com.tv189.ikenglish.request.resource;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.CourseWaresBeans;

/**
 * The wrapper callback for the course wares
 */
class CourseWaresCallback implements HttpRequester.HttpCallback<CourseWaresBeans> {
    final ResourceRequester outer;
    final HttpRequester.HttpCallback callback;
    /**
     * The resource id passed in by loadCourseWares, and the value the success path checks.
     */
    final String resourceId;

    CourseWaresCallback(ResourceRequester outer, String resourceId, HttpRequester.HttpCallback callback) {
        this.outer = outer;
        this.resourceId = resourceId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CourseWaresBeans response) {
        dispatchSuccess(response);
    }

    public void dispatchSuccess(CourseWaresBeans response) {
        if (null != resourceId) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        if (null != error) {
            // Forwarded only for a non-null error; a null error leaves the caller without any
            // callback.
            callback.onFailed(error);
        }
    }
}
