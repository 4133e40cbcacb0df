/*
 * Callback that receives one boolean flag from a check.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets one flag, such as whether a subscription may be bought.
 */
public interface FlagCallback {
    void onFlag(boolean flag);
}
