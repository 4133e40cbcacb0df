// Stand-in for Firebase Instance ID (not served; no Firebase server here). The instance id is made
// on the device, as with Firebase: a random id kept in the app's preferences, so it stays the same
// across restarts. With no messaging server to issue a push token, the id is also the token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_ID = "id";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    private String id() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }

    /**
     * Returns the instance id itself, never null; Firebase returns a server-issued token, null
     * until one is ready.
     */
    public String getToken() {
        return id();
    }

    public Task<InstanceIdResult> getInstanceId() {
        String id = id();
        return Task.forResult(new InstanceIdResult(id, id));
    }
}
