// Stand-in for Play services App Indexing's Action (App Indexing is not rebuilt).
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private Action() {
    }

    /**
     * All arguments are ignored here.
     */
    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
