/*
 * Holds one page of tutorial records: size and total counts plus a list of ListBean entries.
 * ListBean carries the per-tutorial fields that the adapters read. Its init() derives download,
 * local, snapshot and thumbnail paths from fileName. Both classes are Serializable, so Java
 * serialization needs the list and its contents to be serializable at runtime too.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.config.StorageUtils;

import java.io.Serializable;
import java.util.List;

public class TutorialsBean implements Serializable {

    /**
     * size and total are plain counts and are never checked against the length of list.
     */
    private int size;
    private int total;
    /**
     * Stays null until setList is called, so readers of getList must handle null.
     */
    private List<ListBean> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One tutorial record. Every field has a getter and setter, and four path fields can also be
     * filled from fileName by init.
     */
    public static class ListBean implements Serializable {

        private String appTypes;
        private int commentCnt;
        private String createCustId;
        private String createCustName;
        private String createTime;
        private String downLoadPath;
        private String downloadCnt;
        private int favoritedCnt;
        private String fileName;
        /**
         * height pairs with width to give the aspect ratio CptStaggedAdapter uses to size tutorial
         * tiles.
         */
        private double height;
        private String id;
        private String intervalTime;
        private int isNew;
        private String labels;
        private int level;
        /**
         * likeCnt, downloadCnt and shareCnt are Strings, while commentCnt, favoritedCnt and useCnt
         * are ints, so counts of different kinds are not interchangeable in code.
         */
        private String likeCnt;
        private String localPath;
        private String name;
        private String referName;
        private String referUrl;
        private String shareCnt;
        private String snapshotPath;
        private int step;
        private String subName;
        private int tutorialCount;
        private int useCnt;
        /**
         * Being a double, width keeps the height-to-width ratio fractional. For example, 300 wide
         * and 450 high gives 1.5 instead of a truncated 1.
         */
        private double width;
        private String worksBrief;
        private boolean isDelete;
        private boolean isFavorited;
        private boolean isLiked;
        private String thumbnailPath;
        /**
         * Starts true, so a new record counts as visible until the setter changes it.
         */
        private boolean followIsVisable = true;

        public boolean isFollowIsVisable() {
            return followIsVisable;
        }

        /**
         * The argument is stored unchanged, so passing true makes the record visible despite the
         * parameter's name.
         */
        public void setFollowIsVisable(boolean folowIsDismiss) {
            this.followIsVisable = folowIsDismiss;
        }
        public String getAppTypes() {
            return appTypes;
        }

        public void setAppTypes(String appTypes) {
            this.appTypes = appTypes;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        /**
         * The declared return type is Object although the field is a String, so callers must cast
         * before using String methods.
         */
        public Object getCreateCustId() {
            return createCustId;
        }

        public void setCreateCustId(String createCustId) {
            this.createCustId = createCustId;
        }

        public String getCreateCustName() {
            return createCustName;
        }

        public void setCreateCustName(String createCustName) {
            this.createCustName = createCustName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDownLoadPath() {
            return downLoadPath;
        }

        public void setDownLoadPath(String downLoadPath) {
            this.downLoadPath = downLoadPath;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public void setDownloadCnt(String downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

        public int getFavoritedCnt() {
            return favoritedCnt;
        }

        public void setFavoritedCnt(int favoritedCnt) {
            this.favoritedCnt = favoritedCnt;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(String likeCnt) {
            this.likeCnt = likeCnt;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReferName() {
            return referName;
        }

        public void setReferName(String referName) {
            this.referName = referName;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public void setReferUrl(String referUrl) {
            this.referUrl = referUrl;
        }

        public String getShareCnt() {
            return shareCnt;
        }

        public void setShareCnt(String shareCnt) {
            this.shareCnt = shareCnt;
        }

        public String getSnapshotPath() {
            return snapshotPath;
        }

        public void setSnapshotPath(String snapshotPath) {
            this.snapshotPath = snapshotPath;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public int getTutorialCount() {
            return tutorialCount;
        }

        public void setTutorialCount(int tutorialCount) {
            this.tutorialCount = tutorialCount;
        }

        public int getUseCnt() {
            return useCnt;
        }

        public void setUseCnt(int useCnt) {
            this.useCnt = useCnt;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public String getWorksBrief() {
            return worksBrief;
        }

        public void setWorksBrief(String worksBrief) {
            this.worksBrief = worksBrief;
        }

        /**
         * The three boolean flags use isX getters and setX setters without the "is" prefix, such
         * as setDelete for isDelete.
         */
        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        public void setFavorited(boolean favorited) {
            isFavorited = favorited;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean liked) {
            isLiked = liked;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        //初始化一些地址
        public void init(){
            // fileName must be set before init runs. A null fileName becomes the text "null" in
            // this URL and in localPath through string concatenation. For example, fileName abc
            // gives BASE_SOURCE_URL followed by abc.zip. Calling init overwrites any paths set
            // earlier through setters.
            downLoadPath = App.BASE_SOURCE_URL + fileName + ".zip";
            // The name is appended straight after the teacher directory with no separator added
            // here.
            localPath = StorageUtils.getTeacherDir() + fileName;
            // Snapshot and thumbnail paths come from StorageUtils using the same name, so all four
            // paths stay keyed to one fileName.
            snapshotPath = StorageUtils.getLessonSnapshotPath(fileName);
            thumbnailPath = StorageUtils.getLessonThumbnailPath(fileName);
        }
    }
}
