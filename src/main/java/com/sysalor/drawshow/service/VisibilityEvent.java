/*
 * Carries one public boolean, enabled, set at construction.
 */
package com.sysalor.drawshow.service;

public class VisibilityEvent {

    public boolean enabled;

    public VisibilityEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
