/*
 * Lists the screen actions the album presenter drives: selection feedback, crop, camera, preview,
 * folder list and finishing with results. Through ResultCallback the view receives the presenter
 * it forwards user actions to.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album;

import com.sysalor.drawshow.thirdparty.imageselector.base.ResultCallback;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

import java.util.List;

public interface AlbumView extends ResultCallback<AlbumPresenter> {

    void updateSelectedItem(int position);

    void showSelectedCount(int count);

    void openCrop(String filePublic);

    void showImages(List<ImageInfo> data);

    void openCamera();

    void showPreview(int position);

    void refreshItem(int position);

    void showEmptyMessage(CharSequence errorMsg);

    void finishWithResult(List<String> resultData,boolean deleteTemp);

    void showFolders(List<AlbumFolder> folderList);

    void expandFab();

}
