/*
 * Collects Rx subscriptions in a CompositeSubscription and unsubscribes them all in onDestroy.
 * onSaveInstanceState is overridden to write nothing and skips the base call.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class RxBaseFragment extends Fragment implements SubscriptionHost {

    private CompositeSubscription subscriptions;
    public String prePageName = getActivity() == null ? "" : ((BaseAppCompatActivity) getActivity()).pageName;

    /**
     * 添加Rx订阅事件到组
     *
     */
    @Override
    public void addSubscription(Subscription subscription) {
        // The composite is created on the first add, so a fragment that never subscribes holds
        // none.
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    /**
     * 销毁Rx事件订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
