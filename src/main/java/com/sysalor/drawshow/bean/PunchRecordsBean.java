/*
 * Holds a response with a currentDate string, msg, a success string, a goodsNum count and a list
 * of records. Each record carries custId, createTime, id and updateTime as strings. It has two
 * constructors: an empty one to be filled through setters, and one that sets only msg, success and
 * goodsNum.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class PunchRecordsBean {

    private String currentDate;
    private String msg;
    private String success;
    private int goodsNum;
    private List<ListBean> list;

    /**
     * Leaves every field at its default: strings and list null, goodsNum 0.
     */
    public PunchRecordsBean() {
    }

    /**
     * Leaves currentDate and list null, so a caller using this constructor must check getList for
     * null before iterating.
     */
    public PunchRecordsBean(String msg, String success, int goodsNum) {
        this.msg = msg;
        this.success = success;
        this.goodsNum = goodsNum;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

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

    /**
     * Each record's fields are strings, times included, so comparing or sorting records by time
     * needs parsing first.
     */
    public static class ListBean {

        private String custId;
        private String createTime;
        private String id;
        private String updateTime;

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
