/*
 * Entry point for loading book units and coursewares. Each call is passed unchanged to one
 * ResourceRequester, and results come back only through the given callback.
 */
package com.tv189.ikenglish.request.resource;

import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookUnitBeans;
import com.tv189.ikenglish.beans.CourseWaresBeans;

/**
 * The resource
 */
public class ResourceRepository {

    /**
     * Created once in the constructor and shared by every load made through this repository.
     */
    private ResourceRequester requester;

    public ResourceRepository() {
        requester = new ResourceRequester();
    }

    public void loadBookUnits(String resourceId, HttpRequester.HttpCallback<BookUnitBeans> callback) {
        requester.loadBookUnits(resourceId, callback);
    }

    public void loadCourseWares(String resourceId, String unitId, String coursewareId,
                                HttpRequester.HttpCallback<CourseWaresBeans> callback) {
        requester.loadCourseWares(resourceId, unitId, coursewareId, callback);
    }

}
