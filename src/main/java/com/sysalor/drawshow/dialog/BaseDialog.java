/*
 * Base for dialogs whose lifetime also bounds their Rx subscriptions. show() builds the dialog
 * through the subclass, registers this object as its dismiss listener and binds views.
 * showDialog() then displays it and does nothing until show() has run. Subscriptions added
 * meanwhile are unsubscribed on dismiss.
 */
package com.sysalor.drawshow.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.sysalor.drawshow.base.SubscriptionHost;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialog<V extends Dialog> implements SubscriptionHost, DialogInterface.OnDismissListener {

    public V dialog;
    /**
     * rx相关
     */
    private CompositeSubscription subscriptions;

    public void show() {
        dialog = createDialog();
        dialog.setOnDismissListener(this);
        bindViews();
    }

    protected abstract void bindViews();

    /**
     * 创建对话框
     */
    protected abstract V createDialog();

    public void dismiss() {
        if (null != dialog)
            dialog.dismiss();
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // A CompositeSubscription that was unsubscribed would cancel anything added later, so a
        // fresh one is made after each dismiss.
        if (null == this.subscriptions || this.subscriptions.isUnsubscribed())
            this.subscriptions = new CompositeSubscription();
        this.subscriptions.add(subscription);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != subscriptions && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }
}
