/*
 * Builds the account endpoint URLs once, at class initialization, by appending fixed paths to
 * hosts read from UrlHolder.
 */
package com.tv189.education.user.common;

import com.tv189.education.user.request.host.UrlHolder;

/**
 * Urls of the account module
 */
public class Api {

    public static final String IMAGE_HOST = UrlHolder.getHeadpicHost();

    /**
     * The hosts come from method calls, not constants, so these fields are filled in textual
     * order. Moving API_HOST below the URLs would make them start with "null".
     */
    public static final String API_HOST = UrlHolder.getApihost();

    public static final String REQUEST_USER_LOGOUT = API_HOST + "/user/logout.json";

    public static final String REQUEST_USER_MODIFY_USERHEAD = API_HOST + "/user/modifyUserHead.json";

    public static final String REQUEST_USER_SEND_MSG = API_HOST + "/user/sendMsg.json";

    public static final String REQUEST_USER_RESET_PWD = API_HOST + "/user/resetPwd.json";

    public static final String REQUEST_USER_PHONE_REGISTER = API_HOST + "/user/register.json";

    public static final String REQUEST_USER_LOGIN_PHONE = API_HOST + "/user/login.json";

    public static final String REQUEST_USER_LOGIN_THIRD = API_HOST + "/user/thirdLogin.json";

    public static final String REQUEST_USERINFO = API_HOST + "/user/getUserInfo.json";

    public static final String REQUEST_USER_MODIFY_PWD = API_HOST + "/user/modifyPwd.json";

    public static final String REQUEST_MODIFY_USERINFO = API_HOST + "/user/modifyUserInfo.json";

    /**
     * The only URL built on the upload host rather than API_HOST.
     */
    public static final String REQUEST_USER_UPLOAD_PIC = UrlHolder.getUploadhost() + "/upload/uploadPic.json";
}
