package com.sysalor.drawshow.util;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;

import java.util.concurrent.TimeUnit;

import rx.c_2;
import rx.i;
import rx.j;
import rx.k.b.a;

public class RxUtil {

    /**
     * 订阅并将订阅交给 subscriptionHost 管理
     *
     * @param subscriptionHost 订阅的持有者，可为 null
     * @param o                被订阅的数据源
     * @param s                订阅者
     * @param <T>
     */
    public static <T> void subscribeManaged(SubscriptionHost subscriptionHost, c_2<T> o, i<T> s) {
        // The subscription is kept only when a host is given; with null, nothing here keeps a
        // handle to cancel it.
        j subscription = o.C(rx.o.a.c())
                .q(a.a())
                .t(e -> null)
                .y(s);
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
    public static <T> void subscribeIfNetworkAvailable(c_2<T> o, i<T> s) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(App.getContext());
        // With no network, s receives nothing at all, not even an error.
        if (!networkAvailable) { // 网络不可用
            return;
        }
        o.C(rx.o.a.c())
                .q(a.a())
                .t(e -> null)
                .y(s);
    }

    /**
     * 直接订阅，不保存订阅
     *
     * @param o 被订阅的数据源
     * @param s 订阅者
     * @param <T>
     */
    public static <T> void subscribeAsync(c_2<T> o, i<T> s) {
        // The returned subscription is dropped, so it cannot be cancelled from here.
        o.C(rx.o.a.c())
                .q(a.a())
                .t(e -> null)
                .y(s);
    }

    /**
     * 延迟 xx 毫秒执行
     */
    public static void subscribeDelayed(int millis, i<Long> s) {
        // Unlike the other methods, this chain has no .t(e -> null) step.
        c_2.G(millis, TimeUnit.MILLISECONDS)
                .C(rx.o.a.c())
                .q(a.a())
                .y(s);
    }

}
