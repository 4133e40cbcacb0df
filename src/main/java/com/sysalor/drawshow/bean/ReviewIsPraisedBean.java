/*
 * Holds the like state of a page of comments. Entries are matched to ReviewInfoBean.ListBean by
 * position, so the two lists must have the same order and length. isLiked is text, so a caller
 * turns it into a boolean itself; Boolean.parseBoolean, for instance, gives false for null.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Like state of a page of comments for the current user, one entry per comment in the same order.
 */
public class ReviewIsPraisedBean {

    private List<LikesBean> likes;

    public List<LikesBean> getLikes() {
        return likes;
    }

    /**
     * Passed to the reply page in a Bundle, so it is Serializable.
     */
    public static class LikesBean implements Serializable {

        /**
         * "true" or "false"
         */
        private String isLiked;

        public String getIsLiked() {
            return isLiked;
        }

        /**
         * Lets a screen change the stored text after a tap, keeping it to "true" or "false".
         */
        public void setIsLiked(String isLiked) {
            this.isLiked = isLiked;
        }
    }
}
