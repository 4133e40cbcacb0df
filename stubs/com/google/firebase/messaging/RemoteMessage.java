// Stand-in for Firebase Cloud Messaging's RemoteMessage: the extras of a push intent.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
