/*
 * Callback contract for ad events: next, success with ad object and bean, reward, close.
 */
package com.sysalor.drawshow.ad;

public interface AbstractAdListener {
    void onNext(DsAdBean adBean);
    void onSuccess(Object adObject, DsAdBean adBean);
    void onRewarded();
    void onClosed();
}
