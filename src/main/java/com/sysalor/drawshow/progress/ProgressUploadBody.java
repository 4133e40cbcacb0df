/*
 * Same wrapping as ProgressRequestBody, but the callback is the ProgressCallback from the api
 * package. Its second progress value is a percentage from 0 to 99 rather than a byte count. Length
 * and content type come from the wrapped body.
 */
package com.sysalor.drawshow.progress;

import com.sysalor.drawshow.api.ProgressCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度回调的request body
 */
public class ProgressUploadBody<T> extends RequestBody {

    private RequestBody delegate;
    private ProgressCallback<T> listener;

    public ProgressUploadBody(RequestBody delegate, ProgressCallback<T> listener) {
        this.delegate = delegate;
        this.listener = listener;

    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink = Okio.buffer(wrapSink(bufferedSink));
        // Writing through the buffer over the counting sink means the flush below pushes the
        // remaining bytes through it and reports them.
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // Per-writeTo counters, reset whenever the body is written again.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalBytes == 0) {
                    //获得内容大小
                    totalBytes = contentLength();
                }
                // Example: 500 of 1000 bytes gives 99 * 500 / 1000 = 49 by integer division, and
                // all 1000 bytes give 99, so 100 is never reported.
                bytesWritten += byteCount;

                //上传进度最多报告到99%
                listener.onProgress(totalBytes, (int) (99 * bytesWritten / totalBytes));

            }
        };
    }
}
