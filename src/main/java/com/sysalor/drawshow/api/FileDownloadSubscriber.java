/*
 * Turns an RxJava 1 Subscriber into four abstract callbacks, forwarding onNext, onCompleted and
 * onError to onData, onSuccessComplete and onFailure. Its saveToFile helper copies a ResponseBody
 * to desDir/fileName, creating the folder if it is missing, on the caller's thread, and posts
 * percent progress to the main thread. It returns the written File, or null after deleting the
 * partial file on any failure.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ThreadUtils;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

public abstract class FileDownloadSubscriber<T> extends Subscriber<T> {
    //接收的进度数据
    public abstract void onProgress(long contentLength, int progress);

    //服务器响应完成
    public abstract void onSuccessComplete();

    //服务器响应发生错误
    public abstract void onFailure(Throwable e);

    //接收返回的源数据
    public abstract void onData(T data);


    /**
     * @param body     服务器返回文件
     * @param desDir   文件保存的文件夹目录
     * @param fileName 文件最终保存的别名
     */
    public File saveToFile(ResponseBody body, String desDir, String fileName) {
        final String desPath = desDir + File.separator + fileName;
        InputStream is = null;
        FileOutputStream fos = null;
        // Reads at most 1 KB per pass, so a 10 KB body posts progress at least ten times.
        final byte[] bytes = new byte[1024];
        File file;
        try {
            is = body.byteStream();
            long contentLength = body.contentLength();
            long responseLength = 0;
            File dir = new File(desDir);
            if (!dir.exists()) {
                Timber.d("创建文件夹>>>%s", dir.mkdirs());
            }
            file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            int bytesRead;
            while ((bytesRead = is.read(bytes)) != -1) {
                responseLength += bytesRead;
                // The lambda needs an effectively final copy, since responseLength changes on each
                // pass.
                final long finalResponseLength = responseLength;
                fos.write(bytes, 0, bytesRead);
                // contentLength() is -1 when the length is unknown, and then no progress is
                // posted. The product is taken in long before dividing, so 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                if (contentLength > 0) {
                    ThreadUtils.runOnMainThread(() -> onProgress(contentLength, (int) (finalResponseLength * 100 / contentLength)));
                }
            }
            fos.flush();
            return file;
        } catch (Exception e) {
            // A failure deletes the partial file and falls through to return null, so callers must
            // check for null.
            FileUtils.deletePath(desPath, true);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onCompleted() {
        onSuccessComplete();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T data) {
        onData(data);
    }
}
