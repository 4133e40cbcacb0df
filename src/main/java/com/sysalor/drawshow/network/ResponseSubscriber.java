package com.sysalor.drawshow.network;

import com.sysalor.drawshow.api.ApiSubscriber;

/**
 * The older VIP screen's name for the server-call subscriber; it behaves as ApiSubscriber.
 */
public class ResponseSubscriber<T> extends ApiSubscriber<T> {
}
