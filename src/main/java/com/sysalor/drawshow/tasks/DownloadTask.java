/*
 * Downloads a zip archive on a background thread and unpacks it into app storage, reporting each
 * stage to a Callback on the UI thread. onPreExecute acquires a partial wake lock and calls onPre.
 * doInBackground streams the URL to a temporary file, publishes percentages and then unzips the
 * file. onPostExecute or onCancelled releases the lock. The path field is written in the
 * background and read afterwards to tell the callback where the files went.
 */
package com.sysalor.drawshow.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	private Context context;

	private PowerManager.WakeLock mWakeLock;

	private Callback mCallback;

	/**
	 * Starts as the folder name passed in and is replaced by the full target directory, which
	 * onPostExecute hands to the callback.
	 */
	String path;

	public DownloadTask(Context mContext, Callback mCallback) {
		this.context = mContext;
		this.mCallback = mCallback;
	}

	@Override
	protected String doInBackground(String... sUrl) {

		// Callers pass the URL first and a folder name second, and an empty or null name selects
		// the storage root.
		String download_url = sUrl[0];
		path = sUrl[1];

		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(download_url);
			LogUtil.logDebug("DrawingShow", "开始下载 " + url.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// only a 200 response is saved as the file
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any non-null return counts as a failure, because onPostExecute only tests for
				// null.
				return "SERVER returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
			}

			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();

			// Every run writes the same file in the teacher directory, overwriting the previous
			// archive.
			String tmppath = StorageUtils.getTeacherDir() + "tmp.zip";

			output = new FileOutputStream(tmppath);

			// total is a long, so total*100 cannot overflow. For example, 50000 of 200000 bytes
			// gives 25 percent.
			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// stop when the task has been cancelled
				if (isCancelled()) {
					// After cancellation AsyncTask calls onCancelled rather than onPostExecute, so
					// this null is never read as success.
					input.close();
					return null;
				}
				total += count;
				// publishing the progress....
				if (fileLength > 0) // only if total length is known
					publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
			// Closing here flushes the archive before it is unzipped.
			output.close();

			Thread.sleep(100);
			String parent = "";

			// For the folder "12", path becomes the tutorial data directory plus "12/", and
			// unzipping goes into its parent, so the archive is expected to contain that folder
			// itself.
			if (TextUtils.isEmpty(path)) {
				path = StorageUtils.getRootPath();
				LogUtil.logDebug("DrawingShow", "解压到"+path);
				parent = path;
			} else {
				path = StorageUtils.getTutorialDataDir() + path + "/";
				LogUtil.logDebug("DrawingShow", "解压到"+path);
				parent = new File(path).getParent();
			}

			StorageUtils.unzip(tmppath + "", parent);

		} catch (Exception e) {
			// This also catches a malformed URL, an interrupted sleep and unzip errors, turning
			// them into a failure string.
			LogUtil.logWarn("DrawingShow", "下载或解压失败: " + e.getMessage());
			return e.toString();
		} finally {
			// The finally block runs even after the early returns. Close errors are ignored so
			// that disconnect still runs.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// This pairs with the acquire in onPreExecute. onCancelled releases the lock on the other
		// path.
		mWakeLock.release();
		if (mCallback != null)
			mCallback.onPost(result == null, path);
	}

	@Override
	protected void onCancelled(String result) {
		mWakeLock.release();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// keep the CPU running during the download
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		mWakeLock.acquire();

		if (mCallback != null)
			mCallback.onPre();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		// Drops progress that was queued just before cancellation.
		if (isCancelled())
			return;

		if (mCallback != null)
			mCallback.onProgUpdate(progress[0]);
	}

	/**
	 * AsyncTask calls all three methods on the UI thread.
	 */
	public static interface Callback {
		void onPre();

		void onProgUpdate(int progress);

		void onPost(boolean isSuccessful, String path);
	}
}
