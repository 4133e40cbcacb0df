// Stand-in for Firebase's FirebaseApp (Firebase is not served here): it only keeps the
// application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Sets up the default app; a later call (a new Application in the same process) takes its context. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        } else {
            // Unlike Firebase, which keeps the first app unchanged, a repeat call swaps in the new
            // context.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
