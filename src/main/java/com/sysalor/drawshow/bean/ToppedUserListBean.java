/*
 * Holds a list response of CustInfoBean entries with its success flag and message.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * Vip置顶榜单
 */

public class ToppedUserListBean {

    /**
     * success : Y
     * msg : Successfully obtained.
     */

    private String success;
    private String msg;
    /**
     * getList hands back this same list, not a copy, so changes made by callers show up here.
     */
    private List<CustInfoBean> list;

    public List<CustInfoBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setList(List<CustInfoBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
