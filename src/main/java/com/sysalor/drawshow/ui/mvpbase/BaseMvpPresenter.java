package com.sysalor.drawshow.ui.mvpbase;

import com.sysalor.drawshow.base.SubscriptionHost;

import rx.j;
import rx.p.b;

/**
 * 基础presenter管理，以及订阅管理
 */

public class BaseMvpPresenter<V> implements SubscriptionHost {

    private b subscriptions;//订阅集合
    public V view;//主视图

    public void attachView(V view){
        System.out.println("BaseMvpPresenter.attachView");
        this.view = view;
    }
    public void detachView(){
        System.out.println("BaseMvpPresenter.detachView");
        // Clears the view as well, so getView() returns null afterwards.
        if (subscriptions != null && subscriptions.b()) {
            subscriptions.unsubscribe();
        }
        this.view = null;
    }
    @Override
    public void addSubscription(j subscription) {
        // The set is created on the first subscription.
        if (subscriptions == null) {
            subscriptions = new b();
        }
        subscriptions.a(subscription);
    }

    public V getView() {
        return view;
    }
}
