package com.sysalor.drawshow.thirdparty.imageselector.loader;

import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;

import java.util.List;

public interface AlbumLoadCallback {

    /**
     * Called when the image query returns no rows at all, or when its rows can't be read.
     */
    void onEmpty();

    void onAlbumsLoaded(List<AlbumFolder> folders);
}
