package com.sysalor.drawshow.api;

/**
 * The server-call subscriber as ApiManager and api.ApiClient take it; it behaves as
 * ApiSubscriber.
 */
public class ApiCallback<T> extends ApiSubscriber<T> {
}
