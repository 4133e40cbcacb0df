/*
 * When a rewarded video closes after the user earned the reward or left the app, this copies the
 * pieces of the fragment's last working folder into a temp backup folder, zips them and shows a
 * tip dialog with the result. The fragment's pendingRefresh flag is the shared state: onRewarded
 * and onRewardedVideoAdLeftApplication set it, and onRewardedVideoAdClosed reads it both for the
 * analytics event and to decide whether to back up. The copy and zip run inside an Observable
 * handed to RxUtil.subscribeAsync, and the ApiSubscriber turns the emitted size string into the
 * dialog. Opening the ad dismisses the watch-ad dialog.
 */
package com.sysalor.drawshow.fragments;

import android.graphics.BitmapFactory;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;

import rx.Observable;

class BackupWatchAdListener implements RewardedVideoAdListener {
    /**
     * Supplies lastWorkingFolder, the pendingRefresh flag, the context and the dialog helpers; the
     * listener reads and writes these members directly.
     */
    final TimeGalleryLocalFragment fragment;
    /**
     * The watch-ad dialog, taken off screen only once the ad opens.
     */
    final WatchAdDialog dialog;

    BackupWatchAdListener(TimeGalleryLocalFragment timeGalleryLocalFragment, WatchAdDialog watchAdDialog) {
        this.fragment = timeGalleryLocalFragment;
        this.dialog = watchAdDialog;
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewarded(RewardItem rewardItem) {
        this.fragment.pendingRefresh = true;
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoAdClosed() {
        // The event is logged from the same flag that decides below whether the backup runs, so
        // success or cancel matches what happens next.
        AnalyticsLogger.getInstance().logRawEvent(this.fragment.pendingRefresh ? "prmt_backup_watch_success" : "prmt_backup_watch_cancel");
        if (this.fragment.pendingRefresh) {
            // Takes the last path segment and strips ".bak". For a lastWorkingFolder ending in
            // "/works/abc.bak" the folder name is "abc", the working folder is the temp dir plus
            // "abc/abc", the archive is ".../abc/abc.zip" and the outside thumbnail is
            // ".../abc/abc.png". replace removes every ".bak", not only a trailing one.
            String folderName = this.fragment.lastWorkingFolder.substring(this.fragment.lastWorkingFolder.lastIndexOf(File.separator) + 1).replace(".bak", "");
            String backupWorkingDirName = StorageUtils.getTempDir() + folderName;
            String backupWorkingFolder = backupWorkingDirName + File.separator + folderName;
            String backupWorkTarget = backupWorkingFolder + ".zip";
            String backupWorkThumb = backupWorkingFolder + ".png";
            RxUtil.subscribeAsync(Observable.create(subscriber -> {
                // Creates the nested folder before any copy targets it.
                StorageUtils.ensureSubDir(StorageUtils.getTempDir(), folderName + File.separator + folderName);
                File[] lists = new File(this.fragment.lastWorkingFolder).listFiles();
                // listFiles gives null for a path that is not a readable directory. In that case,
                // as with an empty folder, nothing is emitted and no dialog is shown.
                if (lists != null && lists.length > 0) {
                    boolean hasRecord = false;
                    boolean hasAdditional = false;
                    boolean hasFinal = false;
                    boolean hasThumbnail = false;
                    for (File file : lists) {
                        // Only these four names are backed up, and each must be the right kind:
                        // record must be a directory and the others plain files.
                        if ("record".equals(file.getName()) && file.isDirectory()) {
                            FileUtils.copyDirectory(file.getAbsolutePath(), backupWorkingFolder + File.separator + "record");
                            hasRecord = true;
                        }
                        if ("additional.json".equals(file.getName()) && file.isFile()) {
                            FileUtils.copyFile(file.getAbsolutePath(), backupWorkingFolder + File.separator + "additional.json");
                            hasAdditional = true;
                        }
                        if ("final.vg".equals(file.getName()) && file.isFile()) {
                            FileUtils.copyFile(file.getAbsolutePath(), backupWorkingFolder + File.separator + "final.vg");
                            hasFinal = true;
                        }
                        if ("thumbnail.png".equals(file.getName()) && file.isFile()) {
                            // Large thumbnails are copied as .jpg, written back as .png and the .jpg copies removed
                            if (new File(backupWorkingFolder + File.separator + "thumbnail.png").length() >= 102400L) {
                                FileUtils.copyFile(file.getAbsolutePath(), backupWorkingFolder + File.separator + "thumbnail.jpg");
                                // Two copies are made: one inside the folder that gets zipped, and
                                // one beside the archive at backupWorkThumb.
                                FileUtils.copyFile(file.getAbsolutePath(), backupWorkThumb.replace(".png", ".jpg"));
                                File fileJpgOri = new File(backupWorkingFolder + File.separator + "thumbnail.jpg");
                                File fileJpgCop = new File(backupWorkThumb.replace(".png", ".jpg"));
                                try {
                                    // Each .jpg copy is decoded and saved again under the same
                                    // path with .png; replace swaps every ".jpg" in the absolute
                                    // path. If decoding or saving throws, the trace is printed,
                                    // the .jpg copies stay and hasThumbnail is still set.
                                    BitmapUtils.saveBitmapAsPng(fileJpgOri.getAbsolutePath().replace(".jpg", ".png"), BitmapFactory.decodeFile(fileJpgOri.getAbsolutePath()));
                                    BitmapUtils.saveBitmapAsPng(fileJpgCop.getAbsolutePath().replace(".jpg", ".png"), BitmapFactory.decodeFile(fileJpgCop.getAbsolutePath()));
                                    FileUtils.deletePath(fileJpgOri.getAbsolutePath(), true);
                                    FileUtils.deletePath(fileJpgCop.getAbsolutePath(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                FileUtils.copyFile(file.getAbsolutePath(), backupWorkingFolder + File.separator + "thumbnail.png");
                                FileUtils.copyFile(file.getAbsolutePath(), backupWorkThumb);
                            }
                            hasThumbnail = true;
                        }
                    }
                    // The archive is made only when all four pieces were found; otherwise the
                    // Observable never emits and the user gets no dialog.
                    if (hasRecord && hasAdditional && hasFinal && hasThumbnail) {
                        // The subscriber is handed only to CombinedFileSizeCallback, together with
                        // the archive and thumbnail paths, so any value reaching onNext comes
                        // through it.
                        FileUtils.zipDirectory(backupWorkingFolder, new CombinedFileSizeCallback(fragment, subscriber, backupWorkTarget, backupWorkThumb));
                    }
                }
            }), new ApiSubscriber<String>() {
                @Override
                public void onNext(String backupSize) {
                    String msg;
                    String title;
                    // The title is the same either way. The message is the success tip on Wi-Fi
                    // and the failure tip otherwise; both are formatted with the emitted size.
                    if (NetworkUtils.isWifiConnected(BackupWatchAdListener.this.fragment.context)) {
                        title = BackupWatchAdListener.this.fragment.getString(R.string.back_up_to_cloud);
                        msg = BackupWatchAdListener.this.fragment.getString(R.string.tip_success_backup, backupSize);
                    } else {
                        title = BackupWatchAdListener.this.fragment.getString(R.string.back_up_to_cloud);
                        msg = BackupWatchAdListener.this.fragment.getString(R.string.tips_tutorial_backup_failure, backupSize);
                    }
                    // Passes the size and all three paths on to the fragment's dialog.
                    BackupWatchAdListener.this.fragment.showTipDialog(title, msg, backupSize, backupWorkTarget, backupWorkThumb, backupWorkingDirName);
                }
            });
        }
    }

    /**
     * Load failures are ignored here, and the watch-ad dialog is left as it is.
     */
    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the app through the ad counts the same as a reward, so the backup runs when the
        // ad closes.
        this.fragment.pendingRefresh = true;
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoAdLoaded() {
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoAdOpened() {
        // The loading state is cleared before the dialog is dismissed, once the ad is on screen.
        this.dialog.setLoading(false);
        this.dialog.dismiss();
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoCompleted() {
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public void onRewardedVideoStarted() {
    }

}
