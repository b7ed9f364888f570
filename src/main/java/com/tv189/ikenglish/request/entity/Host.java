/*
 * Response bean that adds one info part to BaseBeans; Info carries four host strings (apihost,
 * headpicHost, reshost, uploadhost). Info is a static nested class, so it can be built without a
 * Host instance. Both are plain holders with no checks, so each getter returns null until its
 * setter has run.
 */
package com.tv189.ikenglish.request.entity;

import com.tv189.education.user.beans.BaseBeans;

public class Host extends BaseBeans {

    Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        String apihost;
        String headpicHost;
        String reshost;
        String uploadhost;

        public String getApihost() {
            return apihost;
        }

        public void setApihost(String apihost) {
            this.apihost = apihost;
        }

        public String getHeadpicHost() {
            return headpicHost;
        }

        public void setHeadpicHost(String headpicHost) {
            this.headpicHost = headpicHost;
        }

        public String getReshost() {
            return reshost;
        }

        public void setReshost(String reshost) {
            this.reshost = reshost;
        }

        public String getUploadhost() {
            return uploadhost;
        }

        public void setUploadhost(String uploadhost) {
            this.uploadhost = uploadhost;
        }
    }
}
