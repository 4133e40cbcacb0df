/*
 * Implemented by BaseDialog, which unsubscribes all collected subscriptions in onDestroy.
 */
package com.sysalor.drawshow.base;

import rx.Subscription;

public interface SubscriptionHost {
    void addSubscription(Subscription subscription);
}
