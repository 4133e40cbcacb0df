package com.sysalor.drawshow.modules;

/**
 * Kinds of list page. ALL, LEVEL and KIDS are folders whose entries open as ALL_ITEM, LEVEL_ITEM
 * and KIDS_ITEM.
 */
public enum UIType {
    /**
     * 无 不启动
     */
    NONE,
    /**
     * 分类 显示分类列表
     */
    CATEGORY,
    /**
     * 画廊 显示大图列表
     */
    GALLERY,
    /**
     * 下载列表 显示下载完成和下载过程的教程列表
     */
    DOWNLOADLIST,
    /**
     * 显示文件夹
     */
    ALL,

    ALL_ITEM,

    /**
     * 显示等级列表页
     */
    LEVEL,
    LEVEL_ITEM,
    /**
     * 显示低龄专区列表页
     */
    KIDS,

    KIDS_ITEM,

    /**
     * 中间页提示每日更新
     */
    DAILYUPDATE,
    /**
     * 我的画笔->已下载
     */
    DOWNLOADED,
    /**
     * 我的画笔->正在下载
     */
    DOWNLOADING;

    /**
     * 判断是否是子项
     *
     * @param mType 列表页类型
     * @return true 是
     */
    public static boolean isShowUpNavigation(UIType mType) {
        // Only the three *_ITEM types show up-navigation. Null returns false.
        if (mType == ALL_ITEM || mType == LEVEL_ITEM || mType == KIDS_ITEM) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否是  父项
     *
     * @param mType 列表页类型
     * @return true 是
     */
    public static boolean isFolder(UIType mType) {
        // Only the three folder types count. Null returns false.
        if (mType == ALL || mType == LEVEL || mType == KIDS) {
            return true;
        } else {
            return false;
        }

    }
}
