/*
 * Ad request callback: OnSuccess passes an object and a DsAdBean; OnNext passes nothing.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.ad.DsAdBean;

/**
 * 广告请求监听
 */
public interface OnAdRequestListener {
    void OnSuccess(Object o,DsAdBean ad);
    void OnNext();
}
