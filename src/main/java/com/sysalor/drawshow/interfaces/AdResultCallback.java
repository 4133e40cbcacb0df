/*
 * Single-method callback that receives a loaded ad object together with its DsAdBean.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ad.DsAdBean;

/**
 * Gets a loaded ad with the bean it was loaded for.
 */
public interface AdResultCallback {
    void onAdResult(DsAdBean dsAdBean, Object adObject);
}
