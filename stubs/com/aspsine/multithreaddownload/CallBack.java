// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload, not served):
// progress of one download, reported on the main thread.
package com.aspsine.multithreaddownload;

public interface CallBack {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    /** progress is the finished percentage, 0..100. */
    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
