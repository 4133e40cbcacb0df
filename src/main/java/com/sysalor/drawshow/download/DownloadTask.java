/*
 * Runs one lesson download on an AsyncTask. onPreExecute calls onStart on the UI thread.
 * doInBackground streams the HTTP body into a temporary zip, publishing whole percents, then
 * replaces the lesson folder with the unzipped content and checks it. onPostExecute reports the
 * result with saveDir, the one field written in the background and read back on the UI thread. The
 * zip and the connection are released on every exit.
 */
package com.sysalor.drawshow.download;

import android.content.Context;
import android.os.AsyncTask;

import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a lesson zip and unpacks it into the lessons folder, as execute(url, lessonName):
 * the lesson ends up in StorageUtils.getTeacherLessonsDir() + lessonName + "/". The listener hears
 * onStart, the progress in percent, and onFinish with the lesson folder.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    public interface DownloadListener {
        void onProgress(int progress);

        void onStart();

        void onFinish(boolean success, String saveDir);
    }

    private final DownloadListener listener;
    private String saveDir;

    /**
     * The context is the screen that starts the download; the work itself needs none.
     */
    public DownloadTask(Context context, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        String lessonName = params[1];
        // Set before any network work, so onFinish receives the folder path even when the download
        // fails.
        saveDir = StorageUtils.getTeacherLessonsDir() + lessonName + "/";
        File zip = new File(StorageUtils.getTempDir(), lessonName + ".zip");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // A long is used because the length may exceed an int. It is -1 when the server sends
            // none, which turns progress reporting off below.
            long total = connection.getContentLengthLong();
            zip.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per 8192-byte chunk. A cancelled task stops here, and the
                    // finally block still deletes the partial zip.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is multiplied before dividing so small ratios are not lost: done
                        // 4096 of total 8192 gives 409600 / 8192 = 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // The old lesson folder is removed first so files from an earlier copy cannot survive
            // the unzip.
            FileUtils.deletePath(saveDir, true);
            StorageUtils.unzip(zip.getAbsolutePath(), saveDir);
            return StorageUtils.isTutorialReady(saveDir);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            zip.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Boolean.TRUE.equals turns a null result into false.
        listener.onFinish(Boolean.TRUE.equals(success), saveDir);
    }
}
