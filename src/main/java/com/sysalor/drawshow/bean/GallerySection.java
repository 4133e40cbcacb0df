/*
 * Adapts GalleryBean to a sectioned list. Header rows carry a title and galleryType, and item rows
 * wrap a bean and leave galleryType at 0.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GallerySection extends SectionEntity<GalleryBean> {

    public int galleryType;

    public GallerySection(boolean isHeader, String header, int galleryType) {
        super(isHeader, header);
        this.galleryType = galleryType;
    }

    public GallerySection(GalleryBean galleryBean) {
        super(galleryBean);
    }
}
