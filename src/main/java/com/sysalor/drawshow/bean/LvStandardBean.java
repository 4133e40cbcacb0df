/*
 * Holds a response made of msg, a success string and a list of entries. Each entry carries a
 * standardName, an id, eight int values lv1 to lv8 and a UserBean. Every field is filled through
 * setters and read back through getters, and getLvs gathers the eight values into one array.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class LvStandardBean {

    private String msg;
    private String success;
    /**
     * Stays null until setList is called; getList returns this same list reference, so changes
     * made through it show up here.
     */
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

        private String standardName;
        private int id;
        /**
         * The eight lv fields are plain ints, so any not filled in read as 0; getLvs depends on
         * their fixed order.
         */
        private int lv1;
        private int lv2;
        private int lv3;
        private int lv4;
        private int lv5;
        private int lv6;
        private int lv7;
        private int lv8;


        private UserBean userBean;

        public int getId() {
            return id;
        }

        public UserBean getUserBean() {
            return userBean;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserBean(UserBean userBean) {
            this.userBean = userBean;
        }

        public int getLv1() {
            return lv1;
        }

        public int getLv2() {
            return lv2;
        }

        public int getLv3() {
            return lv3;
        }

        public int getLv4() {
            return lv4;
        }

        public int getLv5() {
            return lv5;
        }

        public int getLv6() {
            return lv6;
        }

        public int getLv7() {
            return lv7;
        }

        public int getLv8() {
            return lv8;
        }

        public String getStandardName() {
            return standardName;
        }

        /**
         * Builds a new eight-element array on every call, in the order lv1 to lv8, so index 0 is
         * lv1 and index 7 is lv8; for example lv1 = 3 and the rest unset gives {3, 0, 0, 0, 0, 0,
         * 0, 0}. Writing into the returned array does not change the fields.
         */
        public int[] getLvs() {
            return new int[]{lv1, lv2, lv3, lv4, lv5, lv6, lv7, lv8};
        }

        public void setLv1(int lv1) {
            this.lv1 = lv1;
        }

        public void setLv2(int lv2) {
            this.lv2 = lv2;
        }

        public void setLv3(int lv3) {
            this.lv3 = lv3;
        }

        public void setLv4(int lv4) {
            this.lv4 = lv4;
        }

        public void setLv5(int lv5) {
            this.lv5 = lv5;
        }

        public void setLv6(int lv6) {
            this.lv6 = lv6;
        }

        public void setLv7(int lv7) {
            this.lv7 = lv7;
        }

        public void setLv8(int lv8) {
            this.lv8 = lv8;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }
    }
}
