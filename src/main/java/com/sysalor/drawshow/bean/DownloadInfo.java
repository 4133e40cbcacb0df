/*
 * Extends a lesson record with download tracking: a status code, progress, a size and a progress
 * text. Each constructor takes the zip's file name from the last segment of the lesson path. It
 * then sets the starting status by checking whether the lesson already exists under the tutorial
 * data directory, so a lesson present on disk starts as complete. Callers move the status and
 * progress forward through setters. getStatusText and the static getButtonText turn a status code
 * into fixed English text or a localized button label, while getUrl and getDirPath build the
 * remote address and the local zip path.
 */
package com.sysalor.drawshow.bean;

import android.content.Context;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.io.File;

public class DownloadInfo extends LessonInfo {


    /**
     * The seven codes run from 0 to 6, and both getStatusText and getButtonText switch on these
     * exact values, so a new code needs a case in each.
     */
    public static final int STATUS_NOT_DOWNLOAD = 0; //not download
    public static final int STATUS_CONNECTING = 1; //connecting
    public static final int STATUS_CONNECT_ERROR = 2; //connecting error
    public static final int STATUS_DOWNLOADING = 3; //downloading
    public static final int STATUS_PAUSED = 4; //pause
    public static final int STATUS_DOWNLOAD_ERROR = 5; //download error
    public static final int STATUS_COMPLETE = 6; //download complete

    /**
     * Every constructor sets this to 0, and nothing here limits its range.
     */
    private int progress;
    private int status;
    private String category;
    private String filePath;
    /**
     * Stays 0 unless the constructor that takes a size is used.
     */
    private long size;
    /**
     * Progress text, e.g. "1.2M/3.4M"; empty when nothing is downloading.
     */
    private String downloadPerSize = "";

    /**
     * path must not be null. With no "/" in it, lastIndexOf gives -1 and filePath is the whole
     * path; for "a/b/lesson1" it is "lesson1".
     */
    public DownloadInfo(String text, int totalStep, String path, String ThumbnailPath, int level, int isNew, String category) {
        super(text, totalStep, path, ThumbnailPath, level, isNew);
        int index = path.lastIndexOf("/");
        filePath = path.substring(index + 1);
        progress = 0;
        // initStatus reads the path that super stored, so it has to run after the super call.
        status = initStatus();
        this.category = category;
    }

    /**
     * Same steps as the int form; the parent turns true into 1 and false into 0.
     */
    public DownloadInfo(String text, int totalStep, String path, String ThumbnailPath, int level, boolean isNew, String category) {
        super(text, totalStep, path, ThumbnailPath, level, isNew);
        int index = path.lastIndexOf("/");
        filePath = path.substring(index + 1);
        progress = 0;
        status = initStatus();
        this.category = category;
    }

    /**
     * Same as the int isNew constructor, plus the zip size in bytes as the server lists it.
     */
    public DownloadInfo(String text, int totalStep, String path, String ThumbnailPath, int level, int isNew, long size, String category) {
        // Chains to the int constructor so filePath and status are set before size is recorded.
        this(text, totalStep, path, ThumbnailPath, level, isNew, category);
        this.size = size;
    }

    /**
     * Joins the tutorial data directory and path by plain concatenation. If anything exists at
     * that location the lesson counts as complete; otherwise it counts as not downloaded.
     */
    private int initStatus() {
        int ret = STATUS_NOT_DOWNLOAD;

        String tmppath = StorageUtils.getTutorialDataDir() + path;
        if (tmppath != null) {
            File tmpfile = new File(tmppath);
            if (tmpfile.exists() == true) {
                ret = STATUS_COMPLETE;
            }
        }

        return ret;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Any unknown code falls back to "Not Download"; the text is fixed English and is not
     * localized.
     */
    public String getStatusText() {
        String ret = "Not Download";

        switch (status) {
            case STATUS_NOT_DOWNLOAD:
                ret = "Not Download";
                break;
            case STATUS_CONNECTING:
                ret = "Connecting";
                break;
            case STATUS_CONNECT_ERROR:
                ret = "Connect Error";
                break;
            case STATUS_DOWNLOADING:
                ret = "Downloading";
                break;
            case STATUS_PAUSED:
                ret = "Pause";
                break;
            case STATUS_DOWNLOAD_ERROR:
                ret = "Download Error";
                break;
            case STATUS_COMPLETE:
                ret = "Complete";
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Static, so a caller can label a button from a bare status code. Returns "" when context is
     * null, and an unknown code gets the download label. Both error codes share the try-again
     * label.
     */
    public static String getButtonText(Context context, int statu) {
        String ret = "Download";

        if (context == null) return "";

        switch (statu) {
            case STATUS_NOT_DOWNLOAD:
                ret = context.getResources().getString(R.string.download);
                break;
            case STATUS_CONNECTING:
                ret = context.getResources().getString(R.string.cancel);
                break;
            case STATUS_CONNECT_ERROR:
            case STATUS_DOWNLOAD_ERROR:
                ret = context.getResources().getString(R.string.try_again);
                break;
            case STATUS_DOWNLOADING:
                ret = context.getResources().getString(R.string.pause);
                break;
            case STATUS_PAUSED:
                ret = context.getResources().getString(R.string.resume);
                break;
            case STATUS_COMPLETE:
                ret = context.getResources().getString(R.string.downloaded);
                break;
            default:
                ret = context.getResources().getString(R.string.download);
                break;
        }

        return ret;
    }

    /**
     * Creates the root directory and any missing parents when they are absent, then returns it.
     */
    public File getDir(){
        File file = new File(StorageUtils.getRootPath());
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Appends path and ".zip" straight onto the root path, so path "lesson1" gives the root
     * followed by "lesson1.zip"; any separator has to come from one of the two parts.
     */
    public String getDirPath(){
        return StorageUtils.getRootPath() + path + ".zip";
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    /**
     * The zip's download address, also the tag of its download task (as DownloadingPresenter
     * builds it).
     */
    public String getUrl() {
        // Built from filePath, so changing filePath with setFilePath also changes this address.
        return GlobalsUtil.getDownloadServerUrl(filePath, false);
    }
}
