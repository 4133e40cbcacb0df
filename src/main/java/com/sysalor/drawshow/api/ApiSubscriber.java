/*
 * Logs a failed server call with a label for its kind, tagged with the runtime class's simple
 * name, so a subclass's log lines carry that subclass's name. A subclass that overrides onError
 * without calling super loses this logging.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the server calls. Subclasses override what they need: by default a reply is
 * ignored and a failure is logged, told apart as no network, time-out, an HTTP error status or
 * another error (for example a reply that a subclass could not handle).
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String kind;
        // SocketTimeoutException is itself an IOException, so it must be tested before the
        // IOException branch. Otherwise every time-out would be logged as "network unavailable".
        if (e instanceof SocketTimeoutException) {
            kind = "time-out";
        } else if (e instanceof HttpException) {
            // The status code is taken from retrofit2's HttpException, for example "HTTP 404".
            kind = "HTTP " + ((HttpException) e).code();
        } else if (e instanceof IOException) {
            kind = "network unavailable";
        } else {
            kind = "error";
        }
        LogUtil.logError(getClass().getSimpleName(), kind + ": " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
