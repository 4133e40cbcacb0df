/*
 * Groups small carrier classes that each hold the data of one notification, such as a toast, a
 * login or download result, a like, a follow change or a network state. Every class only stores
 * what its constructor receives in public, mutable fields and has no other behaviour, so senders
 * and receivers share nothing but these fields. The classes without fields carry no data at all;
 * their type alone is the message.
 */
package com.sysalor.drawshow.service;

import androidx.annotation.StringRes;

import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.bean.WorkBean;

public class Events {

    /**
     * Each constructor fills only one of strResId and content, leaving the other at 0 or null, so
     * a reader has to check which one was set before showing the text.
     */
    public static class ToastInfo {
        public int strResId;
        public String content;
        public boolean isSuccess;

        /**
         * The flag marks a success or failure message, and strResId must name a string resource.
         */
        public ToastInfo(boolean isSuccess, @StringRes int strResId) {
            this.isSuccess = isSuccess;
            this.strResId = strResId;
        }

        public ToastInfo(boolean isSuccess, String content) {
            this.isSuccess = isSuccess;
            this.content = content;
        }
    }

    public static class LoginResult {
        public boolean isSuccess;

        public LoginResult(boolean ret) {
            this.isSuccess = ret;
        }
    }

    /**
     * Exactly one of mWorkBean and lessonInfo is set, depending on the constructor used, and the
     * other stays null.
     */
    public static class LessonDownloadFinish {
        public WorkBean.ListBean mWorkBean;

        public LessonInfo lessonInfo;

        public LessonDownloadFinish(WorkBean.ListBean workBean) {
            mWorkBean = workBean;
        }

        public LessonDownloadFinish(LessonInfo lessonInfo) {
            this.lessonInfo = lessonInfo;
        }
    }

    /**
     * Carries both a tutorial id and a submission id, so a receiver can match either one, together
     * with the new favourite state.
     */
    public static class Favorited {
        public int tutorialId;
        public int submitId;
        public boolean isFavorited;

        public Favorited(int tutorialId, int submitId, boolean isFavorited) {
            this.tutorialId = tutorialId;
            this.submitId = submitId;
            this.isFavorited = isFavorited;
        }
    }

    public static class Praise {
        public int tutorialId;
        public int submitId;

        public Praise(int tutorialId, int submitId) {
            this.tutorialId = tutorialId;
            this.submitId = submitId;
        }
    }

    public static class HasUnreadMessage {
        public boolean has;

        public HasUnreadMessage(boolean has) {
            this.has = has;
        }
    }

    /**
     * When the three-argument constructor is used, reviewPraisedBean stays null, so receivers must
     * allow for its absence.
     */
    public static class ReviewPraise {
        public boolean flag;
        public int position;
        public ReviewInfoBean.ListBean reviewBean;
        public ReviewIsPraisedBean.LikesBean reviewPraisedBean;

        public ReviewPraise(boolean flag, int position, ReviewInfoBean.ListBean reviewBean) {
            this.flag = flag;
            this.position = position;
            this.reviewBean = reviewBean;
        }

        /**
         * Also carries the comment's like state, for pages that keep it beside the comment.
         */
        public ReviewPraise(boolean flag, int position, ReviewInfoBean.ListBean reviewBean, ReviewIsPraisedBean.LikesBean reviewPraisedBean) {
            // Chaining keeps the three shared fields assigned in one place before the extra bean
            // is added.
            this(flag, position, reviewBean);
            this.reviewPraisedBean = reviewPraisedBean;
        }
    }

    public static class UpdateFollowStatus {
        public boolean isFollow;
        public String custId;

        public UpdateFollowStatus(boolean isFollow, String custId) {
            this.isFollow = isFollow;
            this.custId = custId;
        }
    }

    public static class DestoryMaterialLibs {

    }

    /**
     * The public field and isNet() expose the same value, so either one can be read.
     */
    public static class NetEvent {
        public boolean isNet;

        public NetEvent(boolean isNet) {
            this.isNet = isNet;
        }

        public boolean isNet() {
            return isNet;
        }

    }

    public static class ReFreshMoments {

    }

    /**
     * The meaning of type is decided by whoever sends and receives the event, because nothing here
     * interprets it.
     */
    public static class PurchaseState {
        public boolean sucess;
        public int type;

        public PurchaseState(boolean sucess, int type) {
            this.sucess = sucess;
            this.type = type;
        }
    }


    public static class Weixin {
        public int errCode;
        public int type;
        public String code;

        /**
         * The parameters run type, errCode, code, which is not the order the fields are declared
         * in, so callers must pass type first.
         */
        public Weixin(int type, int errCode, String code) {
            this.errCode = errCode;
            this.type = type;
            this.code = code;

        }

    }

    /**
     * Result of liking a tutorial.
     */
    public static class LikeInfo {
        public boolean isSuccess;
        public int tutorialId;

        public LikeInfo(boolean isSuccess, int tutorialId) {
            this.isSuccess = isSuccess;
            this.tutorialId = tutorialId;
        }
    }

    /**
     * Result of liking a work.
     */
    public static class WorkLikeInfo {
        public boolean isSuccess;

        public WorkLikeInfo(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * Result of sending a comment.
     */
    public static class CommentInfo {
        public boolean isSuccess;

        public CommentInfo(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * A lesson was put on (or taken off) the download list.
     */
    public static class DownloadingEvent {
        public LessonInfo lessonInfo;
        public boolean isInDownloadList;

        public DownloadingEvent(LessonInfo lessonInfo, boolean isInDownloadList) {
            this.lessonInfo = lessonInfo;
            this.isInDownloadList = isInDownloadList;
        }
    }
}
