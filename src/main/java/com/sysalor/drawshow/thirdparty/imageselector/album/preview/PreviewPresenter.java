/*
 * Applies a pick or un-pick from the preview to three places together: the loader's selected
 * paths, the ImageInfo's checked flag, and the album view's grid item and selected count. The
 * constructor registers itself with the fragment, so creating the presenter is what connects the
 * two.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album.preview;

import com.sysalor.drawshow.thirdparty.imageselector.ImageSelector;
import com.sysalor.drawshow.thirdparty.imageselector.album.AlbumView;
import com.sysalor.drawshow.thirdparty.imageselector.loader.AlbumFolderLoader;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;

/**
 * The preview's logic: picking or putting back the picture shown, within the pick limit; the grid
 * behind follows.
 */
public class PreviewPresenter {
    private final AlbumFolderLoader loader;
    private final PreviewFragment view;
    private final AlbumView albumView;

    public PreviewPresenter(AlbumFolderLoader loader, PreviewFragment view, AlbumView albumView) {
        this.loader = loader;
        this.view = view;
        this.albumView = albumView;
        view.setPresenter(this);
    }

    /**
     * Picks the picture at position, or puts it back; false when the limit is reached.
     */
    public boolean toggle(ImageInfo image, int position) {
        // An already checked picture is always removed, even when the count is at the limit.
        if (image.isChecked()) {
            loader.removeSelectedPath(image.getPath());
            image.setChecked(false);
        } else {
            // Adding is refused once the loader holds pickLimit paths: with a limit of 9 and 9
            // selected, the 10th returns false and nothing changes.
            if (loader.getSelectedCount() >= ImageSelector.getInstance().getAlbumConfig().getPickLimit()) {
                return false;
            }
            loader.addSelectedPath(image.getPath());
            image.setChecked(true);
        }
        // Both grid updates run only after a change; a refused pick returns before reaching them.
        albumView.refreshItem(position);
        albumView.showSelectedCount(loader.getSelectedCount());
        return true;
    }
}
