/*
 * Wraps a chat list response with the same success and msg strings, carrying ChatDetailBean
 * entries. The list stays null until setList is called, so callers must handle both null and
 * empty.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class ChatListBean {
    private String success;
    private String msg;
    private List<ChatDetailBean> list;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ChatDetailBean> getList() {
        return list;
    }

    public void setList(List<ChatDetailBean> list) {
        this.list = list;
    }
}
