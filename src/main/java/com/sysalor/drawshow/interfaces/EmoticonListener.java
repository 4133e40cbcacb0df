package com.sysalor.drawshow.interfaces;

/**
 * Set on an emoticon page to hear about its emoticons.
 */
public interface EmoticonListener {
}
