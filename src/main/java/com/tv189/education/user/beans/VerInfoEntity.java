/*
 * One entry of a version answer: a version string, a name and a download path.
 */
package com.tv189.education.user.beans;

public class VerInfoEntity {
    String version;
    String path;// 下载地址
    String name;

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
