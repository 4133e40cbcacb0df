/*
 * Callback receiving the bytes written so far, the total content length and a done flag.
 */
package com.sysalor.drawshow.manager;

//回调监听
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
