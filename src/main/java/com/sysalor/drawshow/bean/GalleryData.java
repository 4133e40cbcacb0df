/*
 * Holds a gallery item's path and thumbnail path; the delete flag and bitmap start unset.
 */
package com.sysalor.drawshow.bean;

import android.graphics.Bitmap;

public class GalleryData {
    public String path;
    public String thumbnailPath;
    public boolean mIsDelete;
    public Bitmap image;

    public GalleryData(String path,String thumbnailPath ){
        this.path = path ;
        this.thumbnailPath = thumbnailPath;
    }
}
