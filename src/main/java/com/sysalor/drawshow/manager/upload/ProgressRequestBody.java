/*
 * Wraps another RequestBody and counts the bytes as they pass through a ForwardingSink placed
 * between the wrapped body and the real sink. Content type and length come from the wrapped body,
 * so the upload is byte for byte the same. The listener is called on the writing thread, once per
 * chunk that reaches the counting sink.
 */
package com.sysalor.drawshow.manager.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the wrapped body unchanged and reports (bytes written, total, done) to the listener
 * after every chunk.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Okio.buffer collects the wrapped body's output and hands it to the counting sink in
        // chunks, so there is one progress call per chunk rather than per small write.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // contentLength() here is the outer body's method; it is asked on the first chunk
                // and again only while it is still 0, then cached.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    // done is true only when the count equals the cached length exactly. For
                    // example, with a length of 5000 and chunks of 4096 and 904, the calls are
                    // (4096, 5000, false) and then (5000, 5000, true).
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        requestBody.writeTo(bufferedSink);
        // Without this flush the last buffered bytes would neither reach the real sink nor be
        // counted, so the final, done progress call would not happen.
        bufferedSink.flush();
    }
}
