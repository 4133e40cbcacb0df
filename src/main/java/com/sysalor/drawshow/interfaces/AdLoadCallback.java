package com.sysalor.drawshow.interfaces;

/**
 * The ad request callback under the name the TT ad loader uses.
 */
public interface AdLoadCallback extends AdListener2 {
}
