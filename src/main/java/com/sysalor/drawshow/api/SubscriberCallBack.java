package com.sysalor.drawshow.api;

/**
 * The older screens' name for the server-call subscriber; it behaves as ApiSubscriber.
 */
public class SubscriberCallBack<T> extends ApiSubscriber<T> {
}
