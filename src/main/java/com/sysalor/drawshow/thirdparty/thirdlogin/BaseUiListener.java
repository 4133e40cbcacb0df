package com.sysalor.drawshow.thirdparty.thirdlogin;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * Every callback is a no-op, so a subclass overrides only those it handles.
 */
public class BaseUiListener implements b {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(d uiError) {}

    @Override
    public void onCancel() {}
}
