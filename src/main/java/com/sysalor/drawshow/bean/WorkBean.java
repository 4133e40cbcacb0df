/*
 * Holds one page of works as received: the page's size and total, optional jump-target fields and
 * an optional uploadShareImage entry, all behind plain getters and setters. The nested ListBean is
 * the row type. Multi-item lists take its item type, init() derives its local snapshot path from
 * fileName, and isVip() reads the isVip text. judgmentSubmitStatusAndToast() turns the status text
 * into a toast. Callers that need snapshotPath must call init() after fileName is set, because
 * nothing else fills it. No method here checks the numbers against one another.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * One page of submissions, plus jump target fields and an optional uploadShareImage entry. Every
 * field type must stay Serializable, which is why ListBean also implements it.
 */
public class WorkBean implements Serializable{

    /**
     * Jump target of the page: menu id, menu name and URL, stored and returned unchanged. Nothing
     * in this class reads them.
     */
    private String jumpMenuId;
    private String jumpMenuName;
    private String jumpUrl;
    /**
     * size and total are plain ints with no cross-check, so a total smaller than size or than the
     * list's length passes through as given. Both read 0 until set.
     */
    private int size;
    private int total;
    /**
     * A separate entry beside list, typed as ListBean so it carries the same fields; it stays null
     * when not set.
     */
    private ListBean uploadShareImage;
    /**
     * The page's rows; null when never set, so callers iterate only after a null check.
     */
    private List<ListBean> list;

    public String getJumpMenuId() {
        return jumpMenuId;
    }

    public String getJumpMenuName() {
        return jumpMenuName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Returns the stored reference, so changes made through it show in this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public ListBean getUploadShareImage() {
        return uploadShareImage;
    }

    public void setJumpMenuId(String jumpMenuId) {
        this.jumpMenuId = jumpMenuId;
    }

    public void setJumpMenuName(String jumpMenuName) {
        this.jumpMenuName = jumpMenuName;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUploadShareImage(ListBean uploadShareImage) {
        this.uploadShareImage = uploadShareImage;
    }

    /**
     * A single submitted work. Sizes are doubles, so ratios computed from them keep their fraction
     * instead of truncating.
     */
    public static class ListBean implements Serializable, MultiItemEntity {

        /**
         * Kept as text and returned unchanged; nothing in this class interprets it.
         */
        private String appType;
        /**
         * Plain flag read through isBigPic(); false until set.
         */
        private boolean bigPic;
        private String borderColor;
        /**
         * Click, collect and comment counters are ints, so unset means 0, and the setters take any
         * value, negatives included.
         */
        private int clickCnt;
        private int collectCnt;
        private int commentCnt;
        /**
         * createCustId and custId are separate fields with separate setters; nothing here keeps
         * them equal.
         */
        private String createCustId;
        private String createTime;
        private String custId;
        private int downloadCnt;
        private String fileName;
        /**
         * Full-size width and height. For example, width 1080 and height 1920 give a ratio of
         * 0.5625 rather than the 0 that integer division would give.
         */
        private double height;
        private String id;
        private String image;
        private String intervalTime;
        /**
         * These three flags are reached through isFavorited()/setFavorited(),
         * isFollow()/setFollow() and isLiked()/setLiked(), and each starts false.
         */
        private boolean isFavorited;
        private boolean isFollow;
        private boolean isLiked;
        /**
         * Stored as text and returned as given; no method here compares it.
         */
        private String isSuccess;
        /**
         * "1" 为vip用户
         */
        private String isVip;
        /**
         * All labels sit in one string, with no splitting or parsing in this class.
         */
        private String labels;
        private String level;
        /**
         * likeCnt is an int, while isLiked is a separate flag; setting one does not change the
         * other.
         */
        private int likeCnt;
        /**
         * Middle-size variant, with its own dimensions in midWidth and midHeight.
         */
        private String midFileName;
        private double midHeight;
        private double midWidth;
        /**
         * Small variant of the work. The staggered adapter uses it first and falls back to
         * midFileName when it is empty.
         */
        private String minFileName;
        private double minHeight;
        /**
         * A value of 0 here makes the adapter size the tile as baseWidth wide.
         */
        private double minWidth;
        private String referRoleName;
        private String referWorksName;
        private String referWorksUrl;
        private int shareCnt;
        /**
         * 审核状态
         */
        private String status = "1";
        private String step;
        private String tutorialType;
        private String updateTime;
        private String userName;
        private double width;
        private String worksBrief;
        /**
         * Read through isDelete() and written through setDelete(); false until set.
         */
        private boolean isDelete;
        /**
         * Kept as text, unlike the boolean flags above.
         */
        private String isNew;
        /**
         * Starts as an empty string rather than null.
         */
        private String pendant = "";
        private String name;
        /**
         * The three copy ids have getters only; nothing in this class sets them.
         */
        private String copyBackgroundId;
        private String copyMaterialId;
        private String copyUploadId;
        /**
         * Kept apart from collectCnt; this class never reconciles the two counts.
         */
        private int favoritedCnt;
        /**
         * The three rank values are text, unlike the counters, and have getters only.
         */
        private String followRank;
        private String likeRank;
        private String uploadRank;
        /**
         * Its getter is hasTutorial(), and there is no setter, so it stays false unless the field
         * is filled directly.
         */
        private boolean hasTutorial;
        /**
         * isTopped and topCnt are set separately; changing the flag does not change the count.
         */
        private boolean isTopped;
        private int topCnt;
        /**
         * referName and referUrl are separate from the referWorks and referRole fields and have
         * getters only.
         */
        private String referName;
        private String referUrl;
        /**
         * Getter only; nothing in this class derives anything from it.
         */
        private String zipFileName;
        // local snapshot address, filled by init()
        private String snapshotPath;

        /**
         * Defaults to true, so the follow control shows unless a caller turns it off.
         */
        private boolean followIsVisable = true;
        public boolean isFollowIsVisable() {
            return followIsVisable;
        }

        /**
         * Stores the argument as is; true keeps the follow control showing.
         */
        public void setFollowIsVisable(boolean folowIsDismiss) {
            this.followIsVisable = folowIsDismiss;
        }

        public String getAppType() {
            return appType;
        }

        public String getBorderColor() {
            return borderColor;
        }

        //判断是否为vip
        public boolean isVip(){
            // Comparing from the literal means a null isVip gives false rather than an exception.
            return "1".equals(getIsVip());
        }

        public int getClickCnt() {
            return clickCnt;
        }

        public int getCollectCnt() {
            return collectCnt;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public String getCreateCustId() {
            return createCustId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustId() {
            return custId;
        }

        public int getDownloadCnt() {
            return downloadCnt;
        }

        public String getFileName() {
            return fileName;
        }

        public double getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public String getIsNew() {
            return isNew;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getLabels() {
            return labels;
        }

        public String getLevel() {
            return level;
        }

        public int getLikeCnt() {
            return likeCnt;
        }

        public String getMidFileName() {
            return midFileName;
        }

        public double getMidHeight() {
            return midHeight;
        }

        public double getMidWidth() {
            return midWidth;
        }

        public String getMinFileName() {
            return minFileName;
        }

        public double getMinHeight() {
            return minHeight;
        }

        public double getMinWidth() {
            return minWidth;
        }

        public String getPendant() {
            return pendant;
        }

        public String getReferRoleName() {
            return referRoleName;
        }

        public String getReferWorksName() {
            return referWorksName;
        }

        public String getReferWorksUrl() {
            return referWorksUrl;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public String getStatus() {
            return status;
        }

        public String getStep() {
            return step;
        }

        public String getTutorialType() {
            return tutorialType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public double getWidth() {
            return width;
        }

        public String getWorksBrief() {
            return worksBrief;
        }

        public boolean isBigPic() {
            return bigPic;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setBigPic(boolean bigPic) {
            this.bigPic = bigPic;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setClickCnt(int clickCnt) {
            this.clickCnt = clickCnt;
        }

        public void setCollectCnt(int collectCnt) {
            this.collectCnt = collectCnt;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        public void setCreateCustId(String createCustId) {
            this.createCustId = createCustId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public void setDownloadCnt(int downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

        public void setFavorited(boolean favorited) {
            isFavorited = favorited;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public void setIsSuccess(String isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLikeCnt(int likeCnt) {
            this.likeCnt = likeCnt;
        }

        public void setLiked(boolean liked) {
            isLiked = liked;
        }

        public void setMidFileName(String midFileName) {
            this.midFileName = midFileName;
        }

        public void setMidHeight(double midHeight) {
            this.midHeight = midHeight;
        }

        public void setMidWidth(double midWidth) {
            this.midWidth = midWidth;
        }

        public void setMinFileName(String minFileName) {
            this.minFileName = minFileName;
        }

        public void setMinHeight(double minHeight) {
            this.minHeight = minHeight;
        }

        public void setMinWidth(double minWidth) {
            this.minWidth = minWidth;
        }

        public void setPendant(String pendant) {
            this.pendant = pendant;
        }

        public void setReferRoleName(String referRoleName) {
            this.referRoleName = referRoleName;
        }

        public void setReferWorksName(String referWorksName) {
            this.referWorksName = referWorksName;
        }

        public void setReferWorksUrl(String referWorksUrl) {
            this.referWorksUrl = referWorksUrl;
        }

        public void setShareCnt(int shareCnt) {
            this.shareCnt = shareCnt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setTutorialType(String tutorialType) {
            this.tutorialType = tutorialType;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public void setWorksBrief(String worksBrief) {
            this.worksBrief = worksBrief;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCopyBackgroundId() {
            return copyBackgroundId;
        }

        public String getCopyMaterialId() {
            return copyMaterialId;
        }

        public String getCopyUploadId() {
            return copyUploadId;
        }

        public int getFavoritedCnt() {
            return favoritedCnt;
        }

        public void setFavoritedCnt(int favoritedCnt) {
            this.favoritedCnt = favoritedCnt;
        }

        public String getFollowRank() {
            return followRank;
        }

        public String getLikeRank() {
            return likeRank;
        }

        public String getUploadRank() {
            return uploadRank;
        }

        public boolean hasTutorial() {
            return hasTutorial;
        }

        public boolean isTopped() {
            return isTopped;
        }

        public void setTopped(boolean topped) {
            this.isTopped = topped;
        }

        public int getTopCnt() {
            return topCnt;
        }

        public void setTopCnt(int topCnt) {
            this.topCnt = topCnt;
        }

        public String getReferName() {
            return referName;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public String getZipFileName() {
            return zipFileName;
        }

        /**
         * Null until init() has run; init() is the only code here that sets it.
         */
        public String getSnapshotPath() {
            return snapshotPath;
        }

        /**
         * 0, the work row of mixed lists (native ad rows are 1).
         */
        @Override
        public int getItemType() {
            return 0;
        }

        //初始化一些地址
        public void init() {
            // Recomputed from the current fileName on every call, so calling init() again after
            // setFileName() brings the path up to date. A null fileName is passed straight to
            // StorageUtils. The field is not transient, so a serialized copy keeps the path
            // without another init().
            snapshotPath = StorageUtils.getLessonSnapshotPath(fileName);
        }

        //作品不可用提示
        public void judgmentSubmitStatusAndToast() {
            // Status "0", "2" and "3" each get their own message. "1" (the default) and any other
            // value, null included, show nothing. Comparing from the literal keeps a null status
            // from throwing.
            if ("0".equals(status)) {
                ToastUtil.makeText(R.string.submit_2).show();
            } else if ("2".equals(status)) {
                ToastUtil.makeText(R.string.submit_3).show();
            } else if ("3".equals(status)) {
                ToastUtil.makeText(R.string.submit_4).show();
            }
        }

    }
}
