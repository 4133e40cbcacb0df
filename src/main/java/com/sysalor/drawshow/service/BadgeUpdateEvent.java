/*
 * Carries one public flag, show, telling subscribers whether the unread badge should appear.
 */
package com.sysalor.drawshow.service;

public class BadgeUpdateEvent {
    // 是否展示
    public boolean show;

    public BadgeUpdateEvent(boolean show) {
        this.show = show;
    }
}
