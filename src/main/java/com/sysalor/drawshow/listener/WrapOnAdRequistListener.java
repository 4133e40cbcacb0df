/*
 * Implements OnAdRequestListener with both callbacks empty, so a subclass can override just the
 * one it needs.
 */
package com.sysalor.drawshow.listener;

import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.interfaces.OnAdRequestListener;

public class WrapOnAdRequistListener implements OnAdRequestListener {
    @Override
    public void OnNext() {

    }

    @Override
    public void OnSuccess(Object obj, DsAdBean adBean) {

    }
}
