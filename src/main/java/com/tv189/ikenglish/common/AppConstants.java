/*
 * Shared configuration values and the query parameter names that UrlBuilder passes to
 * RequestParams. Every field is public static and not final, so any code can reassign it.
 */
package com.tv189.ikenglish.common;

public class AppConstants {
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String lanvatiaUrl = "ws://cloud.lanvatia.com:8080";
    public static String lanvatiaAppId = "lanvatia-android";



    public static String resourceTypeKey = "resourceType";
    public static String codeNameKey = "codeName";
    public static String cTypeKey = "cType";
    public static String resourceIdKey = "resourceId";
    public static String unitIdKey = "unitId";
    public static String coursewareIdKey = "coursewareId";
}
