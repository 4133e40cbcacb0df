package com.sysalor.drawshow.base;

/**
 * A dialog or page that owns the Rx subscriptions of the requests it starts.
 */
public interface BaseView extends IVIew {
}
