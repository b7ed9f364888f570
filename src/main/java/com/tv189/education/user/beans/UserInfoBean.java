/*
 * Login or user-info answer: the common code and msg plus a nested UserBean holding the account's
 * token, ids and profile fields. info can be null, and callers check for that before reading it.
 */
package com.tv189.education.user.beans;

public class UserInfoBean extends BaseBeans {
    UserBean info;

    public UserBean getInfo() {
        return info;
    }

    /**
     * Every field is a string, gender included, and the fields are read only through these
     * getters.
     */
    public static class UserBean {
        String token;
        String chargePhone;
        String userId;
        String nickName;
        String gender;// 01 男, 02 女
        String schoolName;
        String gradeName;
        String className;
        String headUrl;

        public String getToken() {
            return token;
        }

        public String getChargePhone() {
            return chargePhone;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGender() {
            return gender;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getClassName() {
            return className;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
