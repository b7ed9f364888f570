/*
 * Upload answer whose info field carries a single string.
 */
package com.tv189.education.user.beans;

public class UploadPicBeans extends BaseBeans {
    String info;// 头像地址

    public String getInfo() {
        return info;
    }
}
