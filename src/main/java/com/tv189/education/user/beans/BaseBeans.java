package com.tv189.education.user.beans;

/**
 * Answer of every request: code "0" is success, msg the server's message.
 */
public class BaseBeans {
    String code;
    String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
