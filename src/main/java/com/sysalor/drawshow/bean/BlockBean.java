/*
 * Holds a custId, a message, a success string and a list of user records, each with an id, names,
 * an image, a signture and several time strings. Values are stored as given through plain getters
 * and setters, with no parsing of the time strings and no checks on the list. Unlike BaseBean it
 * has no isSuccess helper.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class BlockBean {

    private String custId;
    private String msg;
    private String success;
    /**
     * Null until setList is called, so callers iterating getList must check for null first.
     */
    private List<ListBean> list;

    public String getCustId() {
        return custId;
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

    public void setCustId(String custId) {
        this.custId = custId;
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

        /**
         * createTime, lastLoginTime and updateTime are kept as raw strings, so any ordering or
         * date arithmetic needs the caller to parse them.
         */
        private String createTime;
        /**
         * firstLogin is a String rather than a boolean, so its meaning depends on whatever values
         * are stored in it.
         */
        private String firstLogin;
        /**
         * Primitive, so an unset id reads as 0 and cannot be told apart from a real 0.
         */
        private int id;
        private String image;
        private String lastLoginTime;
        private String signture;
        private String updateTime;
        private String userName;
        private String userNo;
        private String userType;

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstLogin() {
            return firstLogin;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getSignture() {
            return signture;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getUserType() {
            return userType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstLogin(String firstLogin) {
            this.firstLogin = firstLogin;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setSignture(String signture) {
            this.signture = signture;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
