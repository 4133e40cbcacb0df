/*
 * One callback, onPreload, taking a DsAdBean then an object, the reverse order of OnSuccess.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ad.DsAdBean;

/**
 * 预加载监听
 */
public interface OnPreloadSuccessListener {
    void onPreload(DsAdBean ad,Object o);
}
