/*
 * Value for one picture. Path, name, created time and size are fixed when it is built, and the
 * checked flag is the only state that changes. It is Serializable so that a list of these can be
 * put into a Bundle, as the preview does.
 */
package com.sysalor.drawshow.thirdparty.imageselector.model.entity;

import java.io.Serializable;

/**
 * One picture on the device: its file, name, time added, size, and whether it is picked.
 */
public class ImageInfo implements Serializable {
    private final String path;
    private final String name;
    private final long createdTime;
    private final long size;
    /**
     * Starts false; the preview presenter flips it together with the loader's selected paths.
     */
    private boolean checked;

    public ImageInfo(String path, String name, long createdTime, long size) {
        this.path = path;
        this.name = name;
        this.createdTime = createdTime;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
