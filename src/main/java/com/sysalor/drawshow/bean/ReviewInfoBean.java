/*
 * Holds one page of comments. The outer page is read-only apart from setList, while ListBean has
 * setters for most fields so a screen can change a comment in place, as when a like is toggled or
 * when ReplyBean.ListBean.parse copies an answered comment into it. total is the server's count
 * and can differ from the size of list.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments on a tutorial or a shared work.
 */
public class ReviewInfoBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Lets a screen replace the comments while total keeps the value read from the server.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Every field is a String, int or boolean, so the whole entry can be serialized, as a Bundle
     * requires.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String appType;
        private String content;
        private String createTime;
        private String custId;
        private String custName;
        private String image;
        /**
         * "1" 为vip用户
         */
        private String isVip;
        /**
         * A real boolean here, while ReviewIsPraisedBean keeps the like state as "true" or "false"
         * text; callers convert between the two. The field name makes the accessors isLiked and
         * setLiked.
         */
        private boolean isLiked;
        private int likeCnt;
        /**
         * Starts as an empty string rather than null when nothing overwrites it.
         */
        private String pendant = "";
        private int praiseCnt;
        private int repayCommentCount;
        /**
         * One of the fields ReplyBean.ListBean.parse overwrites.
         */
        private int repayRootCommentId;
        private String tutorialId;
        /**
         * The only field without a setter, so parse leaves it as it was on the comment passed in.
         */
        private String uploadShareImageId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        //判断是否为vip
        public boolean isVip() {
            // Compares with "1" from the constant's side, so null or any other value gives false.
            return "1".equals(isVip);
        }

        public boolean isLiked() {
            return isLiked;
        }

        /**
         * Changes the like state locally only; likeCnt must be updated with its own setter.
         */
        public void setLiked(boolean liked) {
            this.isLiked = liked;
        }

        public int getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(int likeCnt) {
            this.likeCnt = likeCnt;
        }

        public String getPendant() {
            return pendant;
        }

        public void setPendant(String pendant) {
            this.pendant = pendant;
        }

        public int getPraiseCnt() {
            return praiseCnt;
        }

        public void setPraiseCnt(int praiseCnt) {
            this.praiseCnt = praiseCnt;
        }

        public int getRepayCommentCount() {
            return repayCommentCount;
        }

        public void setRepayCommentCount(int repayCommentCount) {
            this.repayCommentCount = repayCommentCount;
        }

        public int getRepayRootCommentId() {
            return repayRootCommentId;
        }

        public void setRepayRootCommentId(int repayRootCommentId) {
            this.repayRootCommentId = repayRootCommentId;
        }

        public String getTutorialId() {
            return tutorialId;
        }

        public void setTutorialId(String tutorialId) {
            this.tutorialId = tutorialId;
        }

        public String getUploadShareImageId() {
            return uploadShareImageId;
        }
    }
}
