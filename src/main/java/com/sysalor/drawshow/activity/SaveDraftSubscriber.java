/*
 * Finishes DrawActivity's save-and-quit path once the save observable emits. It reports the
 * result, stops any recording, and restores the working folder and its key file from their .bak
 * copies. It then re-saves keys for the thumbnail and export files, and only after that lets the
 * pending quit action run.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileKeyUtils;
import com.sysalor.drawshow.util.FileUtils;

import java.io.File;

class SaveDraftSubscriber extends ApiSubscriber<Boolean> {

    final DrawActivity          activity;
    final DrawActivity.ConfirmAction callback;

    SaveDraftSubscriber(DrawActivity activity, DrawActivity.ConfirmAction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onNext(Boolean flag) {
        activity.onSaveFinished(false, flag);
        AnalyticsLogger.getInstance().logRawEvent("draw_quit_saved");
        if (activity.canRecord && activity.viewHelper != null) {
            activity.viewHelper.stopRecord();
            activity.viewHelper.onDestroy();
        }
        boolean backupRestored = FileUtils.restoreBackup(activity.workingFolder);
        // replace strips every ".bak" from the path, so "/d/draft.bak" is keyed as "/d/draft"; the
        // same stripped path feeds the key backup name and both saveKey calls.
        String workingFolderKey = CacheKeyUtils.toCacheKey(new File(activity.workingFolder.replace(".bak", "")).getAbsolutePath());
        boolean keyRestored = FileUtils.restoreBackup(StorageUtils.getKeysDir() + workingFolderKey + ".bak");
        FileKeyUtils.saveKey(new File(activity.workingFolder.replace(".bak", "")).getAbsolutePath(), "thumbnail.png");
        FileKeyUtils.saveKey(new File(activity.workingFolder.replace(".bak", "")).getAbsolutePath(), "export.fpng");
        // The confirm action runs only when no other save is in progress and both restoreBackup
        // calls returned true; after onError it never runs.
        if (callback != null
                && !activity.isSaving
                && backupRestored && keyRestored) {
            callback.onConfirm();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.onSaveFinished(false, false);
    }
}
