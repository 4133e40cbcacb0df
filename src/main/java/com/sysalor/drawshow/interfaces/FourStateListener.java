/*
 * Callback set for the four lifecycle stages of a long task.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Follows a long task through its start, pause, resume and stop.
 */
public interface FourStateListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();
}
