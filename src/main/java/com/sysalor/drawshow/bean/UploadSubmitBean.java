/*
 * Plain getters and setters over four strings, all null until set. fileName ties the draft to its
 * drawing, and title, introduction and customLabels hold the typed text unchanged. Nothing here
 * checks length, emptiness or the format of customLabels, so callers validate before sending.
 */
package com.sysalor.drawshow.bean;

/**
 * Draft of an upload form (title, introduction, labels), kept per drawing file.
 */
public class UploadSubmitBean {

    private String fileName;
    private String title;
    private String introduction;
    private String customLabels;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCustomLabels() {
        return customLabels;
    }

    public void setCustomLabels(String customLabels) {
        this.customLabels = customLabels;
    }
}
