package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.modules.CacheInfo;

/**
 * Model接口
 *
 */
public interface IModel {
    /**
     * 设置教程信息
     *
     * @param lessonInfo
     */
    void setCacheInfo(LessonInfo lessonInfo);

    /**
     * 获取教程信息
     *
     * @param tutorialId
     * @return
     */
    CacheInfo getCacheInfo(int tutorialId);

    /**
     * 获取教程信息
     *
     * @param fileName
     * @return
     */
    CacheInfo getCacheInfo(String fileName);
}
