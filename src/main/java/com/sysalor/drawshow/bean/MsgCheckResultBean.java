/*
 * Holds four string fields, success, noReadCnt, isReaded and msg, each set and returned as is.
 * noReadCnt is also kept as a String, so a caller that needs a number must parse it and handle
 * null or non-numeric text.
 */
package com.sysalor.drawshow.bean;

public class MsgCheckResultBean {

    private String success;
    private String noReadCnt;
    private String isReaded;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public String getNoReadCnt() {
        return noReadCnt;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public String getMsg() {
        return msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setNoReadCnt(String noReadCnt) {
        this.noReadCnt = noReadCnt;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
