/*
 * Single callback that delivers a progress value as an int.
 */
package com.sysalor.drawshow.interfaces;

public interface ProgressListener {
    void onProgress(int progress);
}
