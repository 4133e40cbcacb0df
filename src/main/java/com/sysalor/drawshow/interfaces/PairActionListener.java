/*
 * Listener with two opposite actions, a primary one and a secondary one.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Two opposite actions, such as hide and show.
 */
public interface PairActionListener {
    void onPrimary();

    void onSecondary();
}
