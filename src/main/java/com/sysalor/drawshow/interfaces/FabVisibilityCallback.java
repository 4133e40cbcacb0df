/*
 * Callback pair a scrolling list uses to hide and show a floating button.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Hides or shows a floating button while a list scrolls.
 */
public interface FabVisibilityCallback {
    void hide();

    void show();
}
