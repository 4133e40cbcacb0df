// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload, not served):
// downloads a request's URL into folder/name on a background thread (one connection per
// download, up to three at once) and reports to its CallBack on the main thread. Downloads are
// keyed by a tag; pausing keeps the partial file, cancelling deletes it.
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static DownloadManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Map<String, Task> mTasks = new LinkedHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    private DownloadManager() {
    }

    /** Starts the download unless one with this tag is running. */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (isRunning(tag)) {
            return;
        }
        Task task = new Task(request, tag, callBack);
        mTasks.put(tag, task);
        mExecutor.execute(task);
    }

    public synchronized boolean isRunning(String tag) {
        return mTasks.containsKey(tag);
    }

    public synchronized void pause(String tag) {
        Task task = mTasks.get(tag);
        if (task != null) {
            task.stop(false);
        }
    }

    public synchronized void cancel(String tag) {
        Task task = mTasks.get(tag);
        if (task != null) {
            task.stop(true);
        }
    }

    public synchronized void pauseAll() {
        for (Task task : mTasks.values()) {
            task.stop(false);
        }
    }

    public synchronized void cancelAll() {
        for (Task task : mTasks.values()) {
            task.stop(true);
        }
    }

    private synchronized void taskDone(String tag) {
        mTasks.remove(tag);
    }

    private final class Task implements Runnable {
        private final DownloadRequest request;
        private final String tag;
        private final CallBack callBack;
        private volatile boolean stopped;
        private volatile boolean cancel;

        Task(DownloadRequest request, String tag, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
        }

        void stop(boolean cancel) {
            this.cancel = cancel;
            this.stopped = true;
        }

        @Override
        public void run() {
            File file = new File(request.getFolder(), request.getName().toString());
            post(callBack::onStarted);
            post(callBack::onConnecting);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUri()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException("HTTP " + code + " for " + request.getUri());
                }
                final long total = connection.getContentLengthLong();
                final boolean rangeSupport = "bytes".equals(connection.getHeaderField("Accept-Ranges"));
                post(() -> callBack.onConnected(total, rangeSupport));
                File folder = request.getFolder();
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new DownloadException("Cannot create folder " + folder);
                }
                long finished = 0;
                int lastProgress = -1;
                // FileOutputStream starts the file over, so a paused download restarts from byte
                // zero when it is downloaded again here; the MultiThreadDownload library resumes
                // from its saved progress with range requests.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while (!stopped && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        finished += len;
                        int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long done = finished;
                            final int percent = progress;
                            post(() -> callBack.onProgress(done, total, percent));
                        }
                    }
                }
                if (stopped) {
                    if (cancel) {
                        file.delete();
                        post(callBack::onDownloadCanceled);
                    } else {
                        post(callBack::onDownloadPaused);
                    }
                } else {
                    post(callBack::onCompleted);
                }
            } catch (DownloadException e) {
                post(() -> callBack.onFailed(e));
            } catch (IOException | RuntimeException e) {
                post(() -> callBack.onFailed(new DownloadException(String.valueOf(e.getMessage()), e)));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                taskDone(tag);
            }
        }

        private void post(Runnable runnable) {
            mMainHandler.post(runnable);
        }
    }
}
