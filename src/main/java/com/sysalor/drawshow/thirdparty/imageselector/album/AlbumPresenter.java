package com.sysalor.drawshow.thirdparty.imageselector.album;

import android.content.Intent;

import com.sysalor.drawshow.thirdparty.imageselector.base.BasePresenter;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

import java.io.File;

public interface AlbumPresenter extends BasePresenter {

    void takePhoto();

    void removeImage(ImageInfo imageInfo);

    /**
     * cameraFile is the fragment's capture target and stays null until the camera has been opened.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data, File cameraFile);

    void openPreview(int position);

    void openFolder(AlbumFolder albumFolder);

    /**
     * A tap on a picture: with one picture to pick it is cropped, else it is previewed.
     */
    void handleImageClick(ImageInfo imageInfo, int position);

    /**
     * checkState 1 picks the picture, 0 puts it back.
     */
    void handleImageCheck(ImageInfo imageInfo, int position, int checkState);
}
