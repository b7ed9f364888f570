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
    public void verifyToken(String token, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        String url = UrlBuilder.logoutUrl(token);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new VerifyTokenCallback(this, httpCallback));
    }

    /**
     * 绑定设备
     * @param token 传入的登录成功后的token
     */
    public void bindAccount(String token, String deviceId, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        String url = UrlBuilder.modifyUserHeadUrl(token, deviceId);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new BindCallback(this, httpCallback));
    }

    /**
     * 更改密码
     *
     * @param oldPassword   原始密码
     * @param newPassword   新密码
     */
    public void updatePassword(String token, String oldPassword, String newPassword, HttpRequester.HttpCallback<BaseBeans> httpCallback) {
        String url = UrlBuilder.sendMsgUrl(token, oldPassword, newPassword);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new UpdatePasswordCallback(this, httpCallback));
    }

    /**
     * 上传图片并返回图片的真实地址
     *
     * @param file      图片
     */
    public synchronized void uploadPic(String token, String accountNo, String filePath, File file, HttpRequester.HttpCallback<UploadPicBeans> httpCallback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UserConstants.TOKEN, token);
        params.put(UserConstants.ACCOUNT_NO, accountNo);
        params.put(UserConstants.FILE, file.getAbsolutePath());
        params.put(UserConstants.FILE_NAME, file.getName());
        params.put(UserConstants.FILE_PATH, filePath);
        new HttpRequester<UploadPicBeans>()
                .uploadFile(Api.REQUEST_USER_UPLOAD_PIC, params, file, UploadPicBeans.class, new UploadPicCallback(this, httpCallback));
    }

    /**
     * 修改用户昵称
     *
     * @param accountNo     账户号
     * @param nickname      昵称
     * @param appId         用户设备ID（token）
     */
    public void updateNickname(String token, String accountNo, String nickname, String appId, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        String url = UrlBuilder.resetPwdUrl(token, accountNo, nickname, appId);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new UpdateNicknameCallback(this, httpCallback));
    }

    /**
     * 电话注册
     * @param nationCode            区号（中国为86）
     * @param mobileNum             手机号（不带区号）
     * @param password              密码
     * @param verificationCode      验证码
     * @param appId                 用户设备ID（token）
     */
    public void register(String nationCode,
                                             String mobileNum,
                                             String password,
                                             String verificationCode,
                                             String appId,
                                             HttpRequester.HttpCallback<RegisterInfoBeans> httpCallback) {

        String url = UrlBuilder.phoneRegisterUrl(nationCode, mobileNum, password, verificationCode, appId);
        new HttpRequester<RegisterInfoBeans>()
                .get(url, RegisterInfoBeans.class, new RegisterCallback(this, httpCallback));
    }

    /**
     * 电话密码登陆
     * @param nationCode    区号（中国为86）
     * @param mobileNum     手机号（不带区号）
     * @param password      密码
     * @param appId         用户设备ID（token）
     * @param deviceId      设备ID（version_id）
     * @param version       版本号（version）
     */
    public void login(String nationCode,
                                        String mobileNum,
                                        String password,
                                        String appId,
                                        String deviceId,
                                        String version,
                                        HttpRequester.HttpCallback<UserInfoBean> httpCallback) {

        String url = UrlBuilder.phoneLoginUrl(nationCode, mobileNum, password, appId, deviceId, version);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new LoginCallback(this, httpCallback));
    }

    /**
     * 第三方登陆
     * @param accountType   第三方帐号类型
     * @param openId        微信openID
     * @param accessToken   微信AccessToken
     * @param appId         用户设备ID（token）
     * @param deviceId      设备ID（version_id）
     * @param version       版本号（version）
     */
    public void loginThirdParty(String accountType,
                                String openId,
                                String accessToken,
                                String nickname,
                                String appId,
                                String deviceId,
                                String version,
                                HttpRequester.HttpCallback<UserInfoBean> httpCallback) {

        String url = UrlBuilder.thirdLoginUrl(accountType, openId, accessToken, nickname, appId, deviceId, version);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new LoginThirdPartyCallback(this, httpCallback));
    }

    /**
     * 获取用户信息
     *
     * @param token      登录成功后的token
     */
    public void getUserInfo(String token, HttpRequester.HttpCallback<UserInfoBean> httpCallback){
        String url = UrlBuilder.userInfoUrl(token);
        new HttpRequester<UserInfoBean>()
                .get(url, UserInfoBean.class, new UserInfoCallback(this, httpCallback));
    }

    /**
     * 修改用户信息
     */
    public void modifyInfo(String token, String key, String value, HttpRequester.HttpCallback<BaseBeans> httpCallback) {
        String url = UrlBuilder.modifyPwdUrl(token, key, value);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ModifyInfoCallback(this, httpCallback));
    }

    /**
     * 修改用户昵称等用户信息
     *
     * @param nick      用户昵称
     * @param gender    用户性别
     * @param province  省份
     * @param city      市
     * @param autograph 个性签名
     */
    public void modifyUserInfo(String token, String nick, String gender, String birthday, String province, String city, String autograph, HttpRequester.HttpCallback<BaseBeans> httpCallback){
        String url = UrlBuilder.modifyUserInfoUrl(token, nick, gender, birthday, province, city, autograph);
        new HttpRequester<BaseBeans>()
                .get(url, BaseBeans.class, new ModifyUserInfoCallback(this, httpCallback));
    }

    /**
     * 获取版本
     */
    public void getVersion(String type, HttpRequester.HttpCallback<VersionEntity> httpCallback){
        String url = UrlBuilder.courseWareUrl(type);
        new HttpRequester<VersionEntity>()
                .get(url, VersionEntity.class, new VersionCallback(this, httpCallback));
    }

}
