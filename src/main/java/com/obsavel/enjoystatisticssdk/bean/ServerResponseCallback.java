/*
 * Gives IServerResponseCallback default bodies that only log: an error with its code and message,
 * a success with the raw response text. Subclasses override the side they need.
 */
package com.obsavel.enjoystatisticssdk.bean;

import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.util.Logger;

/**
 * 默认的请求回调：只记录日志，子类按需覆写。
 */
public abstract class ServerResponseCallback implements IServerResponseCallback {
    @Override
    public void onError(int errorCode, String errorInfo) {
        Logger.logError("server request failed, code：" + errorCode + "  message：" + errorInfo);
    }

    @Override
    public void onSuccess(String response) {
        Logger.logDebug("server request succeeded：" + response);
    }
}
