/*
 * Holds a status message, a success string and a list of entries, each pairing an adsenseId with
 * an adverterIds string, all through plain getters and setters with no checks.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * Unlike BaseBean this class has no isSuccess helper, so callers compare getSuccess themselves,
 * and getList returns null until setList is called.
 */
public class AdConfigBean {

    private String msg;
    private String success;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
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

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class ListBean {

        private String adsenseId;
        private String adverterIds;

        public String getAdsenseId() {
            return adsenseId;
        }

        public String getAdverterIds() {
            return adverterIds;
        }

        public void setAdsenseId(String adsenseId) {
            this.adsenseId = adsenseId;
        }

        public void setAdverterIds(String adverterIds) {
            this.adverterIds = adverterIds;
        }
    }
}
