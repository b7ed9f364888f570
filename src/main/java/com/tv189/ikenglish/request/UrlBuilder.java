/*
 * Builds the full request URLs for the resource endpoints. Each method fills a fresh RequestParams
 * with the AppConstants key names and appends the signed query string to the matching path from
 * ApiUrls.
 */
package com.tv189.ikenglish.request;

import android.text.TextUtils;

import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.common.AppConstants;

/**
 * Helper class to build the request url
 */
public class UrlBuilder {

    /**
     * Puts only the resource id on the unit endpoint. For example, "42" becomes unitUrl +
     * "?resourceId=42&time=...&sign=...".
     */
    public static String buildResourceUrl(String resourceId) {
        String urlParams = new RequestParams().
                put(AppConstants.resourceIdKey, resourceId).
                build();
        return ApiUrls.unitUrl + urlParams;
    }

    public static String buildResourcesUrl(String resourceType, String codeName) {
        RequestParams params = new RequestParams();
        // The code name is added only when it is non-null and non-empty. With a null or empty code
        // name, the query carries resourceType alone.
        String paramStr = TextUtils.isEmpty(codeName) ?
                params.put(AppConstants.resourceTypeKey, resourceType).build() :
                params.put(AppConstants.resourceTypeKey, resourceType).
                        put(AppConstants.codeNameKey, codeName).
                        build();
        return ApiUrls.resourcesUrl + paramStr;
    }

    public static String buildCoursewaresUrl(String resourceId, String unitId, String coursewareId) {
        RequestParams params = new RequestParams();
        // The courseware id is included only when it is non-null and not "". Resource and unit ids
        // are always sent, even when null, and are then written as "null".
        String paramStr = coursewareId != null && !coursewareId.equals("") ?
                params.put(AppConstants.resourceIdKey, resourceId).
                        put(AppConstants.unitIdKey, unitId).
                        put(AppConstants.coursewareIdKey, coursewareId).
                        build() :
                params.put(AppConstants.resourceIdKey, resourceId).
                        put(AppConstants.unitIdKey, unitId).
                        build();
        return ApiUrls.coursewaresUrl + paramStr;
    }
}
