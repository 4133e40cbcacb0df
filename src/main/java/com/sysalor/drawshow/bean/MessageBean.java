/*
 * Read-only model of a message page. The seven int counters hold the unread count of each box, and
 * list holds the messages themselves. In each ListBean, flag tells how params is read, and
 * isReaded is the only value that can change after reading, so a screen can mark one message read
 * without fetching the page again.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * One page of the user's messages, with the unread count of each message box.
 */
public class MessageBean {

    /**
     * The counters are plain ints, so a box missing from the reply reads as 0 rather than null.
     */
    private int chatMe;
    private int collectMe;
    private int friendMe;
    private int labelMe;
    private int likeMe;
    private int repayMe;
    private int topMe;
    private List<ListBean> list;

    public int getChatMe() {
        return chatMe;
    }

    public int getCollectMe() {
        return collectMe;
    }

    public int getFriendMe() {
        return friendMe;
    }

    public int getLabelMe() {
        return labelMe;
    }

    public int getLikeMe() {
        return likeMe;
    }

    public int getRepayMe() {
        return repayMe;
    }

    public int getTopMe() {
        return topMe;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String body;
        private String createTime;
        private String flag;
        /**
         * "0" unread, "1" read
         */
        private String isReaded;
        /**
         * JSON text; its content depends on flag.
         */
        private String params;
        private String title;

        public String getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFlag() {
            return flag;
        }

        public String getIsReaded() {
            return isReaded;
        }

        /**
         * Lets a screen flip a message to "1" locally once it has been opened; the counters above
         * are not changed by this.
         */
        public void setIsReaded(String isReaded) {
            this.isReaded = isReaded;
        }

        public String getParams() {
            return params;
        }

        public String getTitle() {
            return title;
        }
    }
}
