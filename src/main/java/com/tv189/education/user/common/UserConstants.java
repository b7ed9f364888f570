/*
 * Request parameter names for the account calls. The string values are what the server receives,
 * so renaming a constant leaves requests unchanged while changing its string changes the parameter
 * sent.
 */
package com.tv189.education.user.common;

/**
 * Parameter names of the account requests and local paths
 */
public class UserConstants {
    public static final String TOKEN = "token";
    public static final String HEAD_URL = "headUrl";
    public static final String TYPE = "type";
    public static final String PHONE = "phone";
    public static final String CHECK_CODE = "checkCode";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String ACCOUNT_NO = "accountNo";
    /**
     * CODE sends "code" and CHECK_CODE sends "checkCode"; they are distinct parameters.
     */
    public static final String CODE = "code";
    public static final String PASSWORD = "password";
    public static final String PLATFORM_TYPE = "platformType";
    public static final String REG_TYPE = "regType";
    public static final String LOGIN_TYPE = "loginType";
    public static final String USER_TYPE = "userType";
    public static final String OPEN_ID = "openId";
    /**
     * APPN_ID sends appId, while APPIDS below sends appids; the two are different parameters.
     */
    public static final String APPN_ID = "appId";
    public static final String NICKNAME = "nickName";
    public static final String REAL_NAME = "realName";
    public static final String SIGNATURE = "signature";
    public static final String GENDER = "gender";
    public static final String SCHOOL_NAME = "schoolName";
    public static final String GRADE_NAME = "gradeName";
    public static final String APPIDS = "appids";
    public static final String FILE = "file";
    public static final String FILE_NAME = "fileName";
    // HttpRequester signs the upload with this name
    public static final String FILE_PATH = "filePath";

    // 本地头像目录（外部存储下）
    public static final String LOCAL_RESOURCE_PATH = "/IKEnglish/";
}
