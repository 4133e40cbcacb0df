/*
 * Empty implementations of the Tencent IUiListener complete, error and cancel callbacks, which do
 * nothing unless overridden.
 */
package com.sysalor.drawshow.thirdparty.thirdlogin;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError uiError) {}

    @Override
    public void onCancel() {}
}
