/*
 * Holds a notice response: msg, a success string and one MessageInfoBean with the notice's
 * details. Every MessageInfoBean field is a String, times and flags included, and each is set and
 * returned as is with no parsing or checks. Only the nested MessageInfoBean implements
 * Serializable. The imported interface is applied there and not to NoticeBean, so the details can
 * pass through Java serialization on their own but the wrapper cannot.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;

/**
 * 通知对象bean
 */
public class NoticeBean {

    /**
     * Null until set; getMessageInfo returns this same object, so changes made through it show up
     * in this notice.
     */
    private MessageInfoBean messageInfo;
    private String msg;
    private String success;

    public MessageInfoBean getMessageInfo() {
        return messageInfo;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setMessageInfo(MessageInfoBean messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Because this class is static nested, it can be created without an outer NoticeBean. All its
     * fields are Strings, which are Serializable, so the whole object can be written through Java
     * serialization.
     */
    public static class MessageInfoBean implements Serializable{

        private String id;
        private String custId;
        private String flag;
        /**
         * params keeps its content as one String; nothing here splits or decodes it.
         */
        private String params;
        /**
         * updateTime, saveTime, createTime and latePutTime are plain strings with no enforced
         * format, so ordering or comparing them needs parsing by the caller.
         */
        private String updateTime;
        private String title;
        /**
         * isReaded, isPut, flag and resultCode are text with no checked set of values; a null
         * value stays null.
         */
        private String isReaded;
        private String resultCode;
        private String body;
        private String saveTime;
        private String createTime;
        private String isPut;
        private String languageCode;
        private String latePutTime;

        public String getId() {
            return id;
        }

        public String getCustId() {
            return custId;
        }

        public String getFlag() {
            return flag;
        }

        public String getParams() {
            return params;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getTitle() {
            return title;
        }

        public String getIsReaded() {
            return isReaded;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getBody() {
            return body;
        }

        public String getSaveTime() {
            return saveTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsPut() {
            return isPut;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getLatePutTime() {
            return latePutTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIsReaded(String isReaded) {
            this.isReaded = isReaded;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setSaveTime(String saveTime) {
            this.saveTime = saveTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsPut(String isPut) {
            this.isPut = isPut;
        }

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        public void setLatePutTime(String latePutTime) {
            this.latePutTime = latePutTime;
        }
    }
}
