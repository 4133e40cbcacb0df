/*
 * Reacts to Firebase instance-ID token refreshes. It reads the new token from FirebaseInstanceId
 * and sends it to the backend as a "firebase" push token when UserUtil reports a logged-in user.
 * It then logs the token under TAG.
 */
package com.sysalor.drawshow.service;

import android.util.Log;

import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.util.UserUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class DSFirebaseInstanceIDService extends FirebaseInstanceIdService {


    private final String TAG = "wlq";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
        Log.d(TAG, "Refreshed token: " + refreshedToken);

    }

    private void sendRegistrationToServer(String token) {
        // With no logged-in user, the refreshed token is only logged and is not uploaded.
        if (UserUtil.isLogined()) {
            DsApi.getInstance().uploadPushToken(token, "firebase");
        }
    }

}
