/*
 * Bundles an enabled flag with a message string. Both fields are public and mutable.
 */
package com.sysalor.drawshow.service;

public class MessageFlagPair {
    public boolean enabled;

    public String message;


    public MessageFlagPair(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }
}
