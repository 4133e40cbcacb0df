/*
 * No-op implementation of every AdListener2 callback, so a subclass overrides only the ones it
 * needs.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ad.DsAdBean;

/**
 * AdListener2 with empty callbacks, for callers that only want the loaded ad.
 */
public abstract class AdListenerAdapter implements AdListener2 {
    @Override
    public void onSuccess(Object adObject, DsAdBean dsAdBean) {
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onRewarded() {
    }
}
