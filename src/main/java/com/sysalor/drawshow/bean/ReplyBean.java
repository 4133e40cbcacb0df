/*
 * Holds one page of replies together with the comment they answer. list and root share ListBean,
 * which mirrors ReviewInfoBean.ListBean, and parse copies a root entry into that comment type so
 * the reply screen can show the answered comment like any other. total is the server's count,
 * which can differ from the size of list on one page.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * One page of replies to a comment. root holds the replied comment itself as the server has it
 * now (one entry).
 */
public class ReplyBean {

    private int total;
    private List<ListBean> list;
    /**
     * A list, although it holds a single entry, so callers read its first element and must handle
     * null or empty when the reply lacks it.
     */
    private List<ListBean> root;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The page's only setter; it replaces the replies while total and root keep their read values.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListBean> getRoot() {
        return root;
    }

    public static class ListBean {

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
         * Starts as an empty string rather than null when nothing overwrites it, so it can be
         * passed on without a null check.
         */
        private String pendant = "";
        private int repayCommentId;
        private String repayCustName;
        private int repayRootCommentId;
        private String tutorialId;

        public int getId() {
            return id;
        }

        public String getAppType() {
            return appType;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustId() {
            return custId;
        }

        public String getCustName() {
            return custName;
        }

        public String getImage() {
            return image;
        }

        public String getIsVip() {
            return isVip;
        }

        //判断是否为vip
        public boolean isVip() {
            // Compares with "1" from the constant's side, so a null or any other value gives false
            // without an exception.
            return "1".equals(isVip);
        }

        public String getPendant() {
            return pendant;
        }

        public int getRepayCommentId() {
            return repayCommentId;
        }

        public String getRepayCustName() {
            return repayCustName;
        }

        public int getRepayRootCommentId() {
            return repayRootCommentId;
        }

        public String getTutorialId() {
            return tutorialId;
        }

        /**
         * Copies this root entry over the given comment, as ReplyDetailAcvtivity does by hand, and
         * returns it. A null comment gives a new one.
         */
        public ReviewInfoBean.ListBean parse(ReviewInfoBean.ListBean review) {
            // Fields that ReviewInfoBean.ListBean has but this class lacks (like counts, isLiked,
            // repayCommentCount, uploadShareImageId) keep the values they had on the comment
            // passed in, or their defaults on a new one.
            if (review == null) {
                review = new ReviewInfoBean.ListBean();
            }
            // repayCommentId and repayCustName are not copied, since the target type has no such
            // fields.
            review.setContent(content);
            review.setIsVip(isVip);
            review.setPendant(pendant);
            review.setCustName(custName);
            review.setCreateTime(createTime);
            review.setCustId(custId);
            review.setImage(image);
            review.setAppType(appType);
            review.setId(id);
            review.setRepayRootCommentId(repayRootCommentId);
            review.setTutorialId(tutorialId);
            return review;
        }
    }
}
