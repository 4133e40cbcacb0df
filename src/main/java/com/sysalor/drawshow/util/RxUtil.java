package com.sysalor.drawshow.util;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RxUtil {

    /**
     * 订阅并将订阅交给 subscriptionHost 管理
     *
     * @param subscriptionHost 订阅的持有者，可为 null
     * @param o                被订阅的数据源
     * @param s                订阅者
     * @param <T>
     */
    public static <T> void subscribeManaged(SubscriptionHost subscriptionHost, Observable<T> o, Subscriber<T> s) {
        // The subscription is kept only when a host is given; with null, nothing here keeps a
        // handle to cancel it. A failure reaches s as a null item, on which the feeds show their
        // cached or bundled copy.
        Subscription subscription = o.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> null)
                .subscribe(s);
        if (subscriptionHost != null) {
            subscriptionHost.addSubscription(subscription);
        }
    }

    /**
     * 网络判断，如果没有网络，直接 return
     *
     * @param o 被订阅的数据源
     * @param s 订阅者
     * @param <T>
     */
    public static <T> void subscribeIfNetworkAvailable(Observable<T> o, Subscriber<T> s) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(App.getContext());
        // With no network, s receives nothing at all, not even an error.
        if (!networkAvailable) { // 网络不可用
            return;
        }
        o.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 直接订阅，不保存订阅
     *
     * @param o 被订阅的数据源
     * @param s 订阅者
     * @param <T>
     */
    public static <T> void subscribeAsync(Observable<T> o, Subscriber<T> s) {
        // The returned subscription is dropped, so it cannot be cancelled from here.
        o.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 延迟 xx 毫秒执行
     */
    public static void subscribeDelayed(int millis, Subscriber<Long> s) {
        // This chain has no .onErrorReturn(e -> null) step.
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

}
