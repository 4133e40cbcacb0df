// Stand-in for Google Play services' GoogleApiClient. Play services are not on this machine, so a
// client never connects: connect() reports SERVICE_MISSING to the OnConnectionFailedListener given
// to enableAutoManage (which also connects the client at once, as auto-management starts it).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final OnConnectionFailedListener failedListener;

    private GoogleApiClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void connect() {
        if (failedListener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public static final class Builder {
        private OnConnectionFailedListener failedListener;
        private boolean autoManage;

        public Builder(Context context) {
        }

        /**
         * APIs and their options are ignored here, unlike Play services.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * Unlike Play services, there is no lifecycle tie: the client connects once at build and
         * is never reconnected or disconnected with the activity.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.failedListener = listener;
            this.autoManage = true;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(failedListener);
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
