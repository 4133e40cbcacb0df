/*
 * Holds a picture tutorial's title, folder path, step count and thumbnail path; instances sort by
 * title.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.config.StorageUtils;

public class PicTypeData implements Comparable<PicTypeData>{
    public String Title;
    public String Path;
    public String ThumbnailPath;
    public Integer TotalStep;
    public long TimeStamp;
    public String fileName;
    public int tutorialId;
    public int Level;

    public PicTypeData(){}

    public PicTypeData(String folderName, String title, int totalStep) {
        Title = title;
        // Adds a trailing "/" so folder "cat" becomes "cat/", and the thumbnail path is derived
        // from that.
        Path = folderName +"/";
        TotalStep = Integer.valueOf(totalStep);
        ThumbnailPath = StorageUtils.getThumbnailPngPath(Path);
    }

    @Override
    public int compareTo(PicTypeData another) {
        // Throws NullPointerException if either Title is null, as it is after the empty
        // constructor.
        return this.Title.compareTo(another.Title);
    }
}
