/*
 * Wraps another RequestBody so that, while OkHttp writes it, every chunk passes through a counting
 * sink that reports running byte totals to a ProgressCallback. Length and content type come
 * straight from the wrapped body.
 */
package com.sysalor.drawshow.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 进度回调的request body
 */
public class ProgressRequestBody<T> extends RequestBody {

    private RequestBody delegate;
    private ProgressCallback<T> listener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressCallback<T> listener) {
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
        // The wrapped body writes into a buffer over the counting sink, so progress follows what
        // reaches the real sink.
        sink = Okio.buffer(wrapSink(bufferedSink));
        delegate.writeTo(sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // The counters live in the anonymous sink, so they restart at zero each time writeTo
            // runs again.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is looked up on the first write and cached. A length of 0 is looked
                // up again on each later write.
                if (totalBytes == 0) {
                    //获得内容大小
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // Reports bytes, for example (1000, 400) after 400 of 1000 bytes.
                listener.onProgress(totalBytes, bytesWritten);
            }
        };
    }
}
