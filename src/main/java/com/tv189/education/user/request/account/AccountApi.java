/*
 * Sends each account request of the user service, from logout, verification codes and password
 * reset to register, login, third-party login, profile changes, picture upload and the version
 * query, as one asynchronous call. Each method builds a GET URL with UrlBuilder (the upload uses a
 * parameter map and a fixed endpoint instead), creates a new HttpRequester typed with the expected
 * bean, and hands it a per-request callback that wraps the caller's callback. AccountApi keeps no
 * fields, so calls share no state and need no order, except that token arguments come from an
 * earlier successful login.
 */
package com.tv189.education.user.request.account;

import com.tv189.education.user.beans.BaseBeans;
import com.tv189.education.user.beans.RegisterInfoBeans;
import com.tv189.education.user.beans.UploadPicBeans;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.beans.VersionEntity;
import com.tv189.education.user.common.Api;
import com.tv189.education.user.common.UserConstants;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.education.user.request.params.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户的信息请求
 *
 */
public class AccountApi {

    /**
     * @param token 传入的登录成功后的token
     */
    public void logout(String token, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        // The token is the only input and travels inside the URL; the reply is parsed as a
        // BaseBeans.
        String url = UrlBuilder.logoutUrl(token);
        // A new HttpRequester is created for every call, so no requester object is shared between
        // requests.
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new LogoutCallback(this, httpCallback));
    }

    /**
     * 修改头像地址
     * @param token 传入的登录成功后的token
     */
    public void modifyUserHead(String token, String headUrl, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        // Only the head address string is sent, as part of a GET URL; no image data goes with this
        // request.
        String url = UrlBuilder.modifyUserHeadUrl(token, headUrl);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ModifyUserHeadCallback(this, httpCallback));
    }

    /**
     * 发送验证码
     *
     * @param type    验证码用途（register 或 resetPwd）
     * @param phone   手机号
     */
    public void sendMsg(String token, String type, String phone, HttpRequester.HttpCallback<BaseBeans> httpCallback) {
        // The token goes into the URL as well as type and phone; per the doc comment, type picks
        // whether the code is for register or resetPwd.
        String url = UrlBuilder.sendMsgUrl(token, type, phone);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new SendMsgCallback(this, httpCallback));
    }

    /**
     * 上传图片并返回图片的真实地址
     *
     * @param file      图片
     */
    public synchronized void uploadPic(String token, String accountNo, String filePath, File file, HttpRequester.HttpCallback<UploadPicBeans> httpCallback){
        // The method is synchronized on this AccountApi, so two threads cannot build and submit
        // uploads through the same instance at once; other methods are not locked.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UserConstants.TOKEN, token);
        params.put(UserConstants.ACCOUNT_NO, accountNo);
        // getAbsolutePath is called on file directly, so a null file throws NullPointerException
        // here, before any request is made.
        params.put(UserConstants.FILE, file.getAbsolutePath());
        params.put(UserConstants.FILE_NAME, file.getName());
        // filePath is a separate caller-given value, distinct from the local path of file put in
        // two lines above.
        params.put(UserConstants.FILE_PATH, filePath);
        // The endpoint is the fixed Api.REQUEST_USER_UPLOAD_PIC rather than a UrlBuilder URL, and
        // the File object goes along with the parameter map; the reply is parsed as
        // UploadPicBeans.
        new HttpRequester<UploadPicBeans>()
                .uploadFile(Api.REQUEST_USER_UPLOAD_PIC, params, file, UploadPicBeans.class, new UploadPicCallback(this, httpCallback));
    }

    /**
     * 重置密码
     *
     * @param checkCode     验证码
     * @param type          步骤（01、02、03）
     * @param password      新密码
     */
    public void resetPwd(String phone, String checkCode, String type, String password, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        // No token is sent, since the account is found by phone and checkCode; per the doc comment
        // the same method is called once per step, with type set to 01, 02 or 03.
        String url = UrlBuilder.resetPwdUrl(phone, checkCode, type, password);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ResetPwdCallback(this, httpCallback));
    }

    /**
     * 电话注册
     * @param phone                 手机号
     * @param checkCode             验证码
     * @param password              密码
     * @param platformType          平台码
     * @param regType               注册步骤（01、02、03）
     */
    public void register(String phone,
                                             String checkCode,
                                             String password,
                                             String platformType,
                                             String regType,
                                             HttpRequester.HttpCallback<RegisterInfoBeans> httpCallback) {

        // As with resetPwd, the step sits in regType, so one registration may take several calls
        // with the same phone; the reply is parsed as RegisterInfoBeans.
        String url = UrlBuilder.phoneRegisterUrl(phone, checkCode, password, platformType, regType);
        new HttpRequester<RegisterInfoBeans>()
                .get(url, RegisterInfoBeans.class, new RegisterCallback(this, httpCallback));
    }

    /**
     * 电话密码登陆
     * @param phone         手机号
     * @param password      密码
     * @param loginType     登录类型
     * @param platformType  平台码
     * @param code          验证码
     * @param userType      用户类型
     */
    public void login(String phone,
                                        String password,
                                        String loginType,
                                        String platformType,
                                        String code,
                                        String userType,
                                        HttpRequester.HttpCallback<UserInfoBean> httpCallback) {

        // All six values are positional strings, so their order must match phoneLoginUrl; the
        // reply is a UserInfoBean, the same bean type as third-party login and getUserInfo.
        String url = UrlBuilder.phoneLoginUrl(phone, password, loginType, platformType, code, userType);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new LoginCallback(this, httpCallback));
    }

    /**
     * 第三方登陆
     * @param loginType     登录类型（06 微信，07 QQ）
     * @param platformType  平台码
     * @param openId        第三方openID
     * @param appId         第三方应用ID
     * @param nickname      第三方授权的昵称
     * @param headUrl       第三方授权的头像地址
     * @param userType      用户类型
     */
    public void loginThirdParty(String loginType,
                                String platformType,
                                String openId,
                                String appId,
                                String nickname,
                                String headUrl,
                                String userType,
                                HttpRequester.HttpCallback<UserInfoBean> httpCallback) {

        // No password is sent; the user is identified by openId and appId, and loginType tells the
        // server which provider, 06 or 07 per the doc comment.
        String url = UrlBuilder.thirdLoginUrl(loginType, platformType, openId, appId, nickname, headUrl, userType);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new LoginThirdPartyCallback(this, httpCallback));
    }

    /**
     * 获取用户信息
     *
     * @param token      登录成功后的token
     */
    public void getUserInfo(String token, HttpRequester.HttpCallback<UserInfoBean> httpCallback){
        // Only the token is sent, so this works only after a login has produced one.
        String url = UrlBuilder.userInfoUrl(token);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new UserInfoCallback(this, httpCallback));
    }

    /**
     * 修改密码
     */
    public void modifyPwd(String token, String newPassword, String oldPassword, HttpRequester.HttpCallback<BaseBeans> httpCallback) {
        // The new password comes before the old one, both here and in the modifyPwdUrl call, so
        // callers must pass them in that order.
        String url = UrlBuilder.modifyPwdUrl(token, newPassword, oldPassword);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ModifyPwdCallback(this, httpCallback));
    }

    /**
     * 修改用户昵称等用户信息
     *
     * @param realName   真实姓名
     * @param nickname   用户昵称
     * @param signature  个性签名
     * @param gender     用户性别
     * @param schoolName 学校名称
     * @param gradeName  年级名称
     */
    public void modifyUserInfo(String token, String realName, String nickname, String signature, String gender, String schoolName, String gradeName, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        // The six profile values are passed positionally after the token, so swapping two of them
        // would save each value in the wrong field without any error.
        String url = UrlBuilder.modifyUserInfoUrl(token, realName, nickname, signature, gender, schoolName, gradeName);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ModifyUserInfoCallback(this, httpCallback));
    }

    /**
     * 获取版本
     */
    public void getVersion(String appIds, HttpRequester.HttpCallback<VersionEntity> httpCallback){
        // The URL comes from UrlBuilder.courseWareUrl with the given appIds, and the reply is
        // parsed as a VersionEntity.
        String url = UrlBuilder.courseWareUrl(appIds);
        new HttpRequester<VersionEntity>()
                .get(url, VersionEntity.class, new VersionCallback(this, httpCallback));
    }

}
