/*
 * Static helpers pack the request into an Intent, and onStartCommand hands it to the multithread
 * DownloadManager with the URL as both download URI and task key. Each download gets its own
 * Progress callback, which holds the group, position and DownloadInfo given at start. On every
 * library event, Progress writes the status (and progress) into that same DownloadInfo and
 * broadcasts it locally, so list screens can update the row at that position. A pause is sent with
 * the same URL key.
 */
package com.sysalor.drawshow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.receiver.DownloadReceiver;
import com.sysalor.drawshow.util.Utils;

import java.io.File;

/**
 * Downloads a lesson zip (path + ".zip" under the storage root, where DownloadReceiver unpacks
 * it) and pauses it, keyed by its URL. Every state change is sent as a local broadcast
 * (ACTION_DOWNLOAD_BROAD_CAST) carrying the list position(s) given with the request and the
 * lesson with its DownloadInfo status and progress.
 */
public class DownloadService extends Service {
    private static final String ACTION_DOWNLOAD = "download";
    private static final String ACTION_PAUSE = "pause";

    /**
     * For flat lists: group is passed as -1, and receivers get -1 in extra_group.
     */
    public static void intentDownload(Context context, int position, String tag, DownloadInfo info) {
        intentDownload(context, -1, position, tag, info);
    }

    /**
     * tag is the download URL and also the key that intentPause must use later. info must not be
     * null, because onStartCommand reads info.path without a check.
     */
    public static void intentDownload(Context context, int group, int position, String tag, DownloadInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra("extra_group", group);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_tag", tag);
        intent.putExtra("extra_app_info", info);
        context.startService(intent);
    }

    /**
     * Only the key is sent; the Progress callback registered for that download then reports the
     * pause.
     */
    public static void intentPause(Context context, String tag) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra("extra_tag", tag);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts a service, and then nothing is done.
        if (intent != null) {
            String tag = intent.getStringExtra("extra_tag");
            if (ACTION_DOWNLOAD.equals(intent.getAction())) {
                DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("extra_app_info");
                // The file is named from info.path; for example, a path of "lesson7" gives
                // "lesson7.zip" in the storage root folder.
                DownloadRequest request = new DownloadRequest.Builder()
                        .setUri(tag)
                        .setFolder(new File(StorageUtils.getRootPath()))
                        .setName(info.path + ".zip")
                        .build();
                // The position extras fall back to -1 when they are missing, so the broadcast
                // always carries both keys.
                DownloadManager.getInstance().download(request, tag,
                        new Progress(intent.getIntExtra("extra_group", -1), intent.getIntExtra("extra_position", -1), info));
            } else if (ACTION_PAUSE.equals(intent.getAction())) {
                DownloadManager.getInstance().pause(tag);
            }
        }
        // Not sticky: if the process is killed, the system does not restart the service, and
        // running downloads are not started again by it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One per download request. It changes the caller's DownloadInfo in place, so every broadcast
     * carries the latest status and progress together.
     */
    private class Progress implements CallBack {
        private final int group;
        private final int position;
        private final DownloadInfo info;

        Progress(int group, int position, DownloadInfo info) {
            this.group = group;
            this.position = position;
            this.info = info;
        }

        /**
         * The status is written before the intent is built, so each broadcast shows the state that
         * caused it.
         */
        private void send(int status) {
            info.setStatus(status);
            Intent intent = new Intent(DownloadReceiver.ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra("extra_group", group);
            intent.putExtra("extra_position", position);
            intent.putExtra("extra_app_info", info);
            LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
        }

        /**
         * Nothing is sent here; the first broadcast a receiver sees is the connecting one.
         */
        @Override
        public void onStarted() {
        }

        @Override
        public void onConnecting() {
            send(DownloadInfo.STATUS_CONNECTING);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            send(DownloadInfo.STATUS_DOWNLOADING);
        }

        /**
         * progress is the library's percentage; downloadPerSize is the value Utils builds from the
         * finished and total byte counts.
         */
        @Override
        public void onProgress(long finished, long total, int progress) {
            info.setProgress(progress);
            info.setDownloadPerSize(Utils.getDownloadPerSize(finished, total));
            send(DownloadInfo.STATUS_DOWNLOADING);
        }

        @Override
        public void onCompleted() {
            // Set to 100 explicitly, so a completed row shows as full even if the last progress
            // event was below 100.
            info.setProgress(100);
            send(DownloadInfo.STATUS_COMPLETE);
        }

        @Override
        public void onDownloadPaused() {
            send(DownloadInfo.STATUS_PAUSED);
        }

        /**
         * A canceled download goes back to the not-downloaded state rather than paused.
         */
        @Override
        public void onDownloadCanceled() {
            send(DownloadInfo.STATUS_NOT_DOWNLOAD);
        }

        @Override
        public void onFailed(DownloadException e) {
            // The exception is not passed on; receivers only see the error status.
            send(DownloadInfo.STATUS_DOWNLOAD_ERROR);
        }
    }
}
