package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.interfaces.FourStateListener;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.FileUtils;

/**
 * Runs the move step on resume; the start, pause and stop callbacks do nothing here.
 */
class GalleryDownloadAction implements FourStateListener {
    final String baseDir;
    final GalleryBean galleryBean;

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    GalleryDownloadAction(ServerApi serverApi, String baseDir, GalleryBean galleryBean) {
        this.baseDir = baseDir;
        this.galleryBean = galleryBean;
    }

    @Override
    public void onResume() {
        // Moves the unpacked folder to a new time-stamped working folder
        String from = this.baseDir + this.galleryBean.fileName.replace(".zip", "");
        String to = this.baseDir + DateUtils.formatNow("yyyy-MM-dd HH_mm_ss") + " Service";
        // Copy comes before delete so the contents exist in the new folder before the old one
        // goes. Within the second the download began, the folder already has its name.
        if (!from.equals(to)) {
            FileUtils.copyDirectory(from, to);
            FileUtils.deletePath(from, true);
        }
        GalleryBean bean = this.galleryBean;
        bean.workingFolder = to;
        // The new fileName ends as "yyyy-MM-dd HH_mm_ss Service.zip", matching the moved folder's
        // name.
        bean.fileName = to.substring(to.lastIndexOf("/") + 1) + ".zip";
    }
}
