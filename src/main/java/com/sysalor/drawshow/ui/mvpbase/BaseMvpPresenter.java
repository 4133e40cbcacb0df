/*
 * Holds one attached view and collects RxJava subscriptions so that detachView can cancel them all
 * at once; getView returns null after detaching.
 */
package com.sysalor.drawshow.ui.mvpbase;

import com.sysalor.drawshow.base.SubscriptionHost;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础presenter管理，以及订阅管理
 */

public class BaseMvpPresenter<V> implements SubscriptionHost {

    private CompositeSubscription subscriptions;//订阅集合
    public V view;//主视图

    public void attachView(V view){
        System.out.println("BaseMvpPresenter.attachView");
        this.view = view;
    }
    public void detachView(){
        System.out.println("BaseMvpPresenter.detachView");
        // Unsubscribes and drops the set only when it holds something; a later addSubscription
        // then starts a fresh set.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        this.view = null;
    }
    @Override
    public void addSubscription(Subscription subscription) {
        // Created lazily on the first subscription.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public V getView() {
        return view;
    }
}
