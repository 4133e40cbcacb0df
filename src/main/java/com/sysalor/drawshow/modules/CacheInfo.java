/*
 * A plain holder: the like count is given at construction and is also public, while the file name
 * and tutorial id stay null and 0 until their setters run.
 */
package com.sysalor.drawshow.modules;

/**
 * What the model remembers of a loaded lesson: its like count, file name and tutorial id.
 */
public class CacheInfo {
    /**
     * Public as well as readable through getLikeCnt, so it can be changed without any setter.
     */
    public int likeCnt;
    private String fileName;
    private int tutorialId;

    public CacheInfo(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTutorialId() {
        return tutorialId;
    }

    public void setTutorialId(int tutorialId) {
        this.tutorialId = tutorialId;
    }
}
