/*
 * Loads folders through the shared AlbumFolderLoader, shows the first folder, and marks each
 * picture as checked if its path is among the loader's selected paths. Taps, checks, camera
 * results and crop results come here from the view, and the presenter answers by calling AlbumView
 * methods. shownImages holds the list on screen so that positions can be refreshed. cropFromCamera
 * carries the source of a crop from when it starts until its result arrives.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album;

import android.app.Activity;
import android.content.Intent;

import androidx.loader.app.LoaderManager;

import com.sysalor.drawshow.thirdparty.imageselector.AlbumConfig;
import com.sysalor.drawshow.thirdparty.imageselector.loader.AlbumFolderLoader;
import com.sysalor.drawshow.thirdparty.imageselector.loader.AlbumLoadCallback;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The album picker's logic: it loads the device's pictures by folder, keeps the picked ones in
 * the AlbumFolderLoader, and decides what a tap, the camera or a crop lead to. With a pick limit
 * of 1 the picture (or photo) is cropped and the cropped file is the result; otherwise the
 * picked pictures are.
 */
public class AlbumPresenterImpl implements AlbumPresenter {
    /**
     * These request codes are passed by the view when it starts the camera and the crop screen;
     * handleActivityResult tells the two results apart by them.
     */
    static final int REQUEST_CAMERA = 8264;
    static final int REQUEST_CROP = 0x4096;

    private final AlbumView view;
    private final AlbumFolderLoader loader;
    private final LoaderManager loaderManager;
    private final AlbumConfig config;
    /**
     * The list now in the grid; view refresh positions refer to this list.
     */
    private List<ImageInfo> shownImages = new ArrayList<>();
    /**
     * Set when a crop starts, because the crop result itself does not say whether its source was a
     * camera photo or a picture from the album.
     */
    private boolean cropFromCamera;

    public AlbumPresenterImpl(AlbumView view, AlbumFolderLoader loader, LoaderManager loaderManager, AlbumConfig config) {
        this.view = view;
        this.loader = loader;
        this.loaderManager = loaderManager;
        this.config = config;
        // This hands the presenter to the view, so the view can call back into it.
        view.onResult(this);
    }

    @Override
    public void start() {
        loader.loadAlbums(loaderManager, new AlbumLoadCallback() {
            @Override
            public void onEmpty() {
                view.showEmptyMessage(null);
            }

            @Override
            public void onAlbumsLoaded(List<AlbumFolder> folders) {
                view.showFolders(folders);
                // The first folder is shown by default; with an empty folder list, only the
                // (empty) folder list is shown.
                if (!folders.isEmpty()) {
                    showImages(folders.get(0).getImages());
                }
                // The count comes from the loader, so picks made before a reload still count.
                view.showSelectedCount(loader.getSelectedCount());
            }
        });
    }

    private void showImages(List<ImageInfo> images) {
        // A null list becomes empty so the loop and later indexOf calls have a list to work on.
        shownImages = images == null ? new ArrayList<>() : images;
        for (ImageInfo image : shownImages) {
            // The check marks are rebuilt from the selected paths on every folder switch, so a
            // picture picked in one folder still shows as checked when another folder that holds
            // it is opened.
            image.setChecked(loader.getSelectedPaths().contains(image.getPath()));
        }
        // The view takes an ArrayList; other list types are copied, and then shownImages and the
        // view's list are separate objects.
        view.showImages(shownImages instanceof ArrayList ? shownImages : new ArrayList<>(shownImages));
    }

    @Override
    public void takePhoto() {
        view.openCamera();
    }

    @Override
    public void removeImage(ImageInfo imageInfo) {
        loader.removeSelectedPath(imageInfo.getPath());
        imageInfo.setChecked(false);
        // If the image is not in the folder on screen, indexOf gives -1 and only the count is
        // updated.
        int position = shownImages.indexOf(imageInfo);
        if (position >= 0) {
            view.refreshItem(position);
        }
        view.showSelectedCount(loader.getSelectedCount());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, File cameraFile) {
        // A canceled camera or crop screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            // With a single pick the photo goes on to be cropped. Otherwise it is added only if
            // there is room: with a limit of 3 and 2 picked, the result holds 3 paths; with 3
            // already picked, the photo is left out.
            if (config.getPickLimit() == 1) {
                cropFromCamera = true;
                view.openCrop(cameraFile.getAbsolutePath());
            } else {
                List<String> result = new ArrayList<>(loader.getSelectedPaths());
                if (result.size() < config.getPickLimit()) {
                    result.add(cameraFile.getAbsolutePath());
                }
                view.finishWithResult(result, true);
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            // The crop screen returns the cropped file's path under "cropResult"; without it,
            // nothing finishes.
            String cropped = data.getStringExtra("cropResult");
            if (cropped != null) {
                view.finishWithResult(new ArrayList<>(Collections.singletonList(cropped)), cropFromCamera);
            }
        }
    }

    @Override
    public void openPreview(int position) {
        view.showPreview(position);
    }

    @Override
    public void openFolder(AlbumFolder albumFolder) {
        showImages(albumFolder.getImages());
        view.expandFab();
    }

    @Override
    public void handleImageClick(ImageInfo imageInfo, int position) {
        // A single-pick tap goes straight to crop, and cropFromCamera is reset so the result is
        // flagged as not from the camera.
        if (config.getPickLimit() == 1) {
            cropFromCamera = false;
            view.openCrop(imageInfo.getPath());
        } else {
            view.showPreview(position);
        }
    }

    @Override
    public void handleImageCheck(ImageInfo imageInfo, int position, int checkState) {
        if (checkState == 1) {
            // At the limit the pick is refused. For example, with a limit of 2 and 2 picked, a
            // third tick is undone in the view through updateSelectedItem.
            if (loader.getSelectedCount() >= config.getPickLimit()) {
                view.updateSelectedItem(position);
                return;
            }
            loader.addSelectedPath(imageInfo.getPath());
            imageInfo.setChecked(true);
        } else {
            loader.removeSelectedPath(imageInfo.getPath());
            imageInfo.setChecked(false);
        }
        // The cell is refreshed and then the count, so the box and the total agree.
        view.refreshItem(position);
        view.showSelectedCount(loader.getSelectedCount());
    }
}
