/*
 * Builds the signed request URLs for the account and update endpoints. Each method puts its
 * arguments into a fresh ParamBuilder and appends the result, which starts with "?", to a base
 * address, so the base must carry no query string of its own. The order of the put calls is the
 * order of the query and of the signed text. Any empty argument is left out of both. If every
 * argument is empty, build throws IllegalArgumentException.
 */
package com.tv189.education.user.request.params;

import com.tv189.education.user.common.Api;
import com.tv189.education.user.common.UserConstants;

public class UrlBuilder {

    /**
     * A single parameter, so a null or empty token leaves the builder empty and makes build throw.
     */
    public static String logoutUrl(String token) {
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .build();// 封装解析参数
        return Api.REQUEST_USER_LOGOUT + params;
    }


    /**
     * An empty headurl drops that key, so only the token is sent and signed.
     */
    public static String modifyUserHeadUrl(String token, String headurl) {
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .put(UserConstants.HEAD_URL, headurl)
                .build();// 封装解析参数
        return Api.REQUEST_USER_MODIFY_USERHEAD + params;
    }

    /**
     * The parameter order is token, type, phone, and the server receives the same order in the
     * signed text.
     */
    public static String sendMsgUrl(String token,
                                    String type,
                                    String phone) {
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .put(UserConstants.TYPE, type)
                .put(UserConstants.PHONE, phone)
                .build();// 封装解析参数
        return Api.REQUEST_USER_SEND_MSG + params;
    }

    /**
     * The password goes under the NEW_PASSWORD key. It is placed before type even though the
     * arguments list type first.
     */
    public static String resetPwdUrl(String phoneNumber,
                                     String checkCode,
                                     String type,
                                     String password) {
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.PHONE, phoneNumber)
                .put(UserConstants.CHECK_CODE, checkCode)
                .put(UserConstants.NEW_PASSWORD, password)
                .put(UserConstants.TYPE, type)
                .build();// 封装解析参数
        return Api.REQUEST_USER_RESET_PWD + params;
    }

    /**
     * The phone number is sent as ACCOUNT_NO and the check code as CODE. Empty platform or
     * registration types are simply omitted.
     */
    public static String phoneRegisterUrl(String phoneNumber,
                                          String checkCode,
                                          String password,
                                          String platformType,
                                          String regType) {
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.ACCOUNT_NO, phoneNumber)
                .put(UserConstants.CODE, checkCode)
                .put(UserConstants.PASSWORD, password)
                .put(UserConstants.PLATFORM_TYPE, platformType)
                .put(UserConstants.REG_TYPE, regType)
                .build();// 封装解析参数
        return Api.REQUEST_USER_PHONE_REGISTER + params;
    }

    /**
     * 手机号码登录
     *
     * @param phoneNumber  尤指手机号码
     * @param password     登录密码
     * @param loginType    登录类型
     * @param platformType 平台码
     * @return 封装好的URL地址
     */
    public static String phoneLoginUrl(String phoneNumber,
                                       String password,
                                       String loginType,
                                       String platformType,
                                       String nextLoginType,
                                       String userType) {

        // The password is put first, and nextLoginType is sent under the CODE key. The query order
        // differs from the argument order.
        ParamBuilder paramBuilder  = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.PASSWORD, password)
                .put(UserConstants.ACCOUNT_NO, phoneNumber)
                .put(UserConstants.LOGIN_TYPE, loginType)
                .put(UserConstants.USER_TYPE, userType)
                .put(UserConstants.PLATFORM_TYPE, platformType)
                .put(UserConstants.CODE, nextLoginType)
                .build();// 封装解析参数

        return Api.REQUEST_USER_LOGIN_PHONE + params;

    }



    /**
     * 第三方授权登录
     *
     * @param loginType    登录类型
     * @param platformType 平台码
     * @param openId       登录的ID
     * @param nickname     第三方授权的昵称
     * @param headUrl      第三方授权的头像地址
     * @return 封装好的URL地址
     */
    public static String thirdLoginUrl(String loginType,
                                       String platformType,
                                       String openId,
                                       String appId,
                                       String nickname,
                                       String headUrl,
                                       String userType) {
        // The appId is sent under APPN_ID. An empty nickname or headUrl is omitted, so a login
        // without profile data still produces a valid signed URL.
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.LOGIN_TYPE, loginType)
                .put(UserConstants.USER_TYPE, userType)
                .put(UserConstants.PLATFORM_TYPE, platformType)
                .put(UserConstants.OPEN_ID, openId)
                .put(UserConstants.APPN_ID, appId)
                .put(UserConstants.NICKNAME, nickname)
                .put(UserConstants.HEAD_URL, headUrl)
                .build();// 封装解析参数
        return Api.REQUEST_USER_LOGIN_THIRD + params;
    }

    /**
     * 获取用户信息
     *
     * @param token 帐号登录令牌
     * @return 封装好的URL地址
     */
    public static String userInfoUrl(String token) {
        // Only the token is sent, and if it is empty build throws instead of returning a URL.
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .build();// 封装解析参数
        return Api.REQUEST_USERINFO + params;
    }

    /**
     * 修改密码
     *
     * @param token       帐号登录令牌
     * @param newpwd      新密码
     * @param oldpwd      旧密码
     * @return 封装好的URL地址
     */
    public static String modifyPwdUrl(String token, String newpwd, String oldpwd) {
        // The old password goes under PASSWORD and the new one under NEW_PASSWORD.
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .put(UserConstants.NEW_PASSWORD, newpwd)
                .put(UserConstants.PASSWORD, oldpwd)
                .build();// 封装解析参数
        return Api.REQUEST_USER_MODIFY_PWD + params;
    }

    /**
     * 修改用户信息
     *
     * @param token      帐号登录令牌
     * @param realname   真实姓名
     * @param nickname   昵称
     * @param signature  签名
     * @param gender     性别
     * @param schoolName 学校名称
     * @param gradeName  年级名称
     * @return 封装好的URL地址
     */
    public static String modifyUserInfoUrl(String token,
                                           String realname,
                                           String nickname,
                                           String signature,
                                           String gender,
                                           String schoolName,
                                           String gradeName) {
        // Only the fields the caller filled in reach the server, because empty ones are skipped.
        // Nickname is put before realname, the reverse of the argument order.
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.TOKEN, token)
                .put(UserConstants.NICKNAME, nickname)
                .put(UserConstants.REAL_NAME, realname)
                .put(UserConstants.SIGNATURE, signature)
                .put(UserConstants.GENDER, gender)
                .put(UserConstants.SCHOOL_NAME, schoolName)
                .put(UserConstants.GRADE_NAME, gradeName)
                .build();// 封装解析参数
        return Api.REQUEST_MODIFY_USERINFO + params;
    }

    /**
     * 更新课件APP应用
     */
    public static String courseWareUrl(String appids){
        // Uses a fixed absolute address rather than an Api constant, with the app ids as its only
        // parameter.
        ParamBuilder paramBuilder = new ParamBuilder();
        String params = paramBuilder
                .put(UserConstants.APPIDS, appids)
                .build();// 封装解析参数

        return "http://api.courseware.example/ps/amsAction/updateCourseWareApp.json" + params;
    }

}
