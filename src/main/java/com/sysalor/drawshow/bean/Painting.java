/*
 * Gives the file and folder paths of one painting folder by handing root to StorageUtils. root is
 * its only state, so every getter works the path out again on each call, and two Painting objects
 * with the same root give the same paths.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.config.StorageUtils;

/**
 * The files of one painting folder (a drawing's working folder or a downloaded lesson), named as
 * StorageUtils names them. The record and undo folders are created when asked for.
 */
public class Painting {

    private final String root;

    public Painting(String root) {
        this.root = root;
    }

    public String getRoot() {
        return root;
    }

    /**
     * The drawing as the drawing screen saves it ("final.vg"); a lesson's folder has none.
     */
    public String getSavedFile() {
        return StorageUtils.getFinalVgPath(root);
    }

    public String getRecordFolder() {
        return StorageUtils.getRecordDir(root);
    }

    public String getUndoFolder() {
        return StorageUtils.getUndoSelectorDir(root);
    }

    /**
     * @param fpng true for the app's .fpng image, false for the plain .png one
     */
    public String getSnapshot(boolean fpng) {
        return fpng ? StorageUtils.getSnapshotFpngPath(root) : StorageUtils.getSnapshotPngPath(root);
    }

    /**
     * @param fpng true for the app's .fpng image, false for the plain .png one
     */
    public String getThumbnail(boolean fpng) {
        return fpng ? StorageUtils.getThumbnailFpngPath(root) : StorageUtils.getThumbnailPngPath(root);
    }

    public String getExport() {
        // Unlike the other getters, this path is resolved here with the fixed name "export.fpng"
        // in the same root, not through a dedicated StorageUtils getter.
        return StorageUtils.resolvePath(root, "export.fpng");
    }
}
