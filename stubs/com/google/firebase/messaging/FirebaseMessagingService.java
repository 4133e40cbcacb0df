// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served; no push server
// here). Each start hands the intent to handleIntent, whose default passes a RemoteMessage of the
// intent's extras to onMessageReceived. Subclasses that override handleIntent see the raw
// "gcm.notification.*" extras.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void handleIntent(Intent intent) {
        // Every intent becomes a message here; Firebase dispatches only data and notification
        // messages to onMessageReceived.
        onMessageReceived(new RemoteMessage(intent.getExtras()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
