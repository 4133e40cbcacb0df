/*
 * Base dialog fragment. Subclasses supply a layout ID and bind their views once the view exists.
 * It inflates the layout without a title bar, collects RxJava subscriptions and cancels them in
 * onDestroy, and shows itself through a transaction that first removes any earlier attachment of
 * the fragment.
 */
package com.sysalor.drawshow.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialog extends DialogFragment implements SubscriptionHost {
    private CompositeSubscription subscriptions;
    public View view;

    @Override
    public void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    protected abstract int getLayoutId();

    // Instance state is deliberately not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment attaches the view itself. The
        // no-title request must come before the dialog sets its content.
        this.view = inflater.inflate(getLayoutId(), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViewsAndLoadAd();
    }

    protected abstract void bindViewsAndLoadAd();

    @Override
    public void onDestroy() {
        if (!(this.subscriptions == null || !this.subscriptions.hasSubscriptions())) {
            this.subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment in the same transaction before showing it lets a dialog that
            // is already added be shown again. Exceptions from the transaction are printed and not
            // rethrown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            super.show(ft, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
