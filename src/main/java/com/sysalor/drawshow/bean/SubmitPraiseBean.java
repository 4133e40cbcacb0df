/*
 * Holds a like-status response: a success flag, a message and one entry per image with its like
 * state.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

public class SubmitPraiseBean {


    /**
     * msg : Xxxxx andMessage are displayed.
     * success : Y
     * likes : [{"uploadShareImageId":"2145","isLiked":"Y"},{"uploadShareImageId":"2391","isLiked":"N"}]
     */

    private String msg;
    private String success;
    /**
     * One LikesBean per image; getLikes returns this same list, not a copy.
     */
    private List<LikesBean> likes;

    public List<LikesBean> getLikes() {
        return likes;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setLikes(List<LikesBean> likes) {
        this.likes = likes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Pairs an image id with its like flag, both kept as text.
     */
    public static class LikesBean {
        /**
         * uploadShareImageId : 2145
         * isLiked : Y
         */

        private String uploadShareImageId;
        /**
         * The sample holds "Y" or "N"; the field is a String, so this class does no boolean
         * conversion.
         */
        private String isLiked;

        public String getIsLiked() {
            return isLiked;
        }

        public String getUploadShareImageId() {
            return uploadShareImageId;
        }

        public void setIsLiked(String isLiked) {
            this.isLiked = isLiked;
        }

        public void setUploadShareImageId(String uploadShareImageId) {
            this.uploadShareImageId = uploadShareImageId;
        }
    }
}
