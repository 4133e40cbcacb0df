/*
 * Maps PairActionListener onto named callbacks: onPrimary calls onHide and onSecondary calls
 * onShow.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Hide/show pair for a view that gets out of the way while a list scrolls: the primary action
 * hides it, the secondary one shows it again.
 */
public abstract class ScrollVisibilityCallback implements PairActionListener {
    public abstract void onHide();

    public abstract void onShow();

    @Override
    public void onPrimary() {
        onHide();
    }

    @Override
    public void onSecondary() {
        onShow();
    }
}
