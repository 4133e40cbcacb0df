/*
 * Callback with no arguments, told that some event has happened.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Told that an event happened, such as a finished check-in.
 */
public interface SimpleCallback {
    void onEvent();
}
