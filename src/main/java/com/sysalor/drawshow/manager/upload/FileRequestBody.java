/*
 * Wraps another RequestBody and reports upload progress to a RetrofitCallback as bytes are
 * written. Content type and length come from the wrapped body, and writeTo sends the wrapped
 * body's output through a counting ForwardingSink.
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

public class FileRequestBody<T> extends RequestBody {
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private RetrofitCallback<T> callback;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback<T> callback) {
        super();
        this.requestBody = requestBody;
        this.callback = callback;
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
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write and kept; a length of 0 is fetched
                // again on each write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                // A 1000-byte body written in two 500-byte chunks reports onLoading(1000, 500),
                // then onLoading(1000, 1000).
                bytesWritten += byteCount;
                callback.onLoading(contentLength, bytesWritten);
            }
        };
    }
}
