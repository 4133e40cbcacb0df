/*
 * Holds a response with msg, success, an int signInCnt and a list of rules. Each rule pairs a days
 * string with a rewards string.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class PunchRulesBean {

    private String msg;
    /**
     * signInCnt is an int and defaults to 0 when not set, while the string fields and list default
     * to null.
     */
    private int signInCnt;
    private String success;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getSignInCnt() {
        return signInCnt;
    }

    public String getSuccess() {
        return success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSignInCnt(int signInCnt) {
        this.signInCnt = signInCnt;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class ListBean {

        /**
         * days is a String, so comparing it with signInCnt needs a parse first, and
         * Integer.parseInt throws on non-numeric or null text.
         */
        private String days;
        private String rewards;

        public String getDays() {
            return days;
        }

        public String getRewards() {
            return rewards;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setRewards(String rewards) {
            this.rewards = rewards;
        }
    }
}
