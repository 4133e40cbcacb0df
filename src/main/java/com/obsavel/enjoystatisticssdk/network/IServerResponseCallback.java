/*
 * Callback contract that lets network code hand back a request's result asynchronously, as either
 * an error or a raw response.
 */
package com.obsavel.enjoystatisticssdk.network;

/**
 * 服务器请求结果回调。NetExecutor calls it on its executor thread: onSuccess with the raw body
 * when the server answered 200 with retCode 1, onError with a code and a message otherwise.
 */
public interface IServerResponseCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess(String response);
}
