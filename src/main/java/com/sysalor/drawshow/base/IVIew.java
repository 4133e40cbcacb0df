package com.sysalor.drawshow.base;

/**
 * An owner of Rx subscriptions (a screen, dialog or presenter) handed to the requests it starts,
 * so they end with it. The same thing as SubscriptionHost, under the name the older code uses.
 */
public interface IVIew extends SubscriptionHost {
}
