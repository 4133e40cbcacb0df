/*
 * Holds one public on/off flag, readable directly or through getEnabled().
 */
package com.sysalor.drawshow.service;

/**
 * 开关状态
 */

public class EnabledState {

    public boolean enabled;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
