/*
 * Callback for upload progress, given bytes written, total length and a done flag.
 */
package com.sysalor.drawshow.manager.upload;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWrite, long contentLength, boolean done);
}
