/*
 * Plain holder for one picture folder: its name, path, a cover ImageInfo and the list of its
 * pictures. Every field starts null and is set through its setter. getImages returns the stored
 * list itself, so a change made through it is seen by every holder of this folder.
 */
package com.sysalor.drawshow.thirdparty.imageselector.model.entity;

import java.util.List;

/**
 * A folder of pictures: its name, path, cover picture and pictures.
 */
public class AlbumFolder {
    private String name;
    private String path;
    private ImageInfo cover;
    private List<ImageInfo> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageInfo getCover() {
        return cover;
    }

    public void setCover(ImageInfo cover) {
        this.cover = cover;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }
}
