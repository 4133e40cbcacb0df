/*
 * Declares one query: whether a given lesson id is in the download list.
 */
package com.sysalor.drawshow.interfaces;

/**
 * @Description:    控制
 */

public interface IMainModel {
    boolean isInDownloadList(String lessonId);
}
