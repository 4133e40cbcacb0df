/*
 * Holds one process-wide AlbumConfig and launches the album screen with it. Callers chain the
 * setters, which change the current config object, then call startAlbum, which puts that config
 * into the intent as extra albumConfig and starts AlbumActivity for a result with request code
 * 0x1024, so the caller's onActivityResult must check that code.
 */
package com.sysalor.drawshow.thirdparty.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.sysalor.drawshow.thirdparty.imageselector.album.AlbumActivity;
import com.sysalor.drawshow.util.ValidationUtil;

public class ImageSelector {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ImageSelector instance = new ImageSelector();

    private AlbumConfig albumConfig;

    private ImageSelector() {
        albumConfig = new AlbumConfig();
    }

    public static ImageSelector getInstance() {
        return instance;
    }

    public AlbumConfig getAlbumConfig() {
        return albumConfig;
    }

    public void setAlbumConfig(AlbumConfig albumConfig) {
        this.albumConfig = albumConfig;
    }

    public ImageSelector setPickLimit(int pickLimit) {
        ValidationUtil.checkNotNull(pickLimit);

        albumConfig.setPickLimit(pickLimit);
        return this;
    }

    public ImageSelector setColumnCount(int columnCount) {
        ValidationUtil.checkNotNull(columnCount);

        albumConfig.setColumnCount(columnCount);
        return this;
    }

    public ImageSelector setCameraEnabled(boolean enable) {
        ValidationUtil.checkNotNull(enable);

        albumConfig.setCameraEnabled(enable);
        return this;
    }

    public void startAlbum(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("albumConfig", albumConfig);
        activity.startActivityForResult(intent, 0x1024);
    }
}
