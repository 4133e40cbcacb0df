/*
 * Subscriber for the BaseBean reply to a delete request. On a reply and on an error alike, the
 * load dialog is dismissed first, and then the listener, if there is one, hears the outcome.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.interfaces.CheckedCallback;

/**
 * Handles the reply to a delete request started from CommunityActions: the progress dialog is
 * closed, and the listener hears true for a "000" reply and false otherwise or on failure.
 */
class DialogResultSubscriber extends ApiSubscriber<BaseBean> {
    final CheckedCallback listener;
    final LoadDialog loadDialog;

    DialogResultSubscriber(CommunityActions communityActions, CheckedCallback listener, LoadDialog loadDialog) {
        this.listener = listener;
        this.loadDialog = loadDialog;
    }

    @Override
    public void onNext(BaseBean bean) {
        loadDialog.dismiss();
        if (listener != null) {
            // Only the exact code "000" counts as success; any other code, or a null one, reads as
            // false.
            listener.onChecked("000".equals(bean.getSuccess()));
        }
    }

    @Override
    public void onError(Throwable e) {
        loadDialog.dismiss();
        if (listener != null) {
            listener.onChecked(false);
        }
    }
}
