/*
 * Callback contract for one ad request. It lets a loader hand over a loaded ad, fall through to
 * the next source, or signal a reward.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ad.DsAdBean;

/**
 * Result of one ad request: onSuccess with the ad object, onNext when this source has nothing and
 * the next one should be tried, onRewarded when a rewarded ad has paid out.
 */
public interface AdListener2 {
    void onSuccess(Object adObject, DsAdBean dsAdBean);

    void onNext();

    void onRewarded();
}
