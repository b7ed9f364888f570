/*
 * Issues the GET requests for book units and coursewares. Each method builds a signed URL with
 * UrlBuilder, creates a new HttpRequester, and wraps the caller's callback so that the wrapper
 * decides what is forwarded.
 */
package com.tv189.ikenglish.request.resource;

import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookUnitBeans;
import com.tv189.ikenglish.beans.CourseWaresBeans;
import com.tv189.ikenglish.request.UrlBuilder;

/**
 * The data source for the book unit
 */
public class ResourceRequester {

    public void loadBookUnits(String resourceId, final HttpRequester.HttpCallback<BookUnitBeans> callback) {
        // Uses the unit endpoint with the resource id as its only parameter.
        String url = UrlBuilder.buildResourceUrl(resourceId);
        HttpRequester<BookUnitBeans> httpRequester = new HttpRequester<BookUnitBeans>();
        BookUnitCallback bookUnitCallback = new BookUnitCallback(this, callback);
        // Results reach the caller only through BookUnitCallback, which drops a null response or
        // error.
        httpRequester.get(url, BookUnitBeans.class, bookUnitCallback);
    }

    public void loadCourseWares(String resourceId, String unitId, String coursewareId,
                                HttpRequester.HttpCallback<CourseWaresBeans> callback) {
        String url = UrlBuilder.buildCoursewaresUrl(resourceId, unitId, coursewareId);
        HttpRequester<CourseWaresBeans> httpRequester = new HttpRequester<CourseWaresBeans>();
        // Passes the resource id into the wrapper as well as the URL, since the wrapper reads it
        // on success.
        final CourseWaresCallback wrapCallback = new CourseWaresCallback(this, resourceId, callback);
        httpRequester.get(url, CourseWaresBeans.class, wrapCallback);
    }
}
