// Stand-in for the Getui push SDK's PushManager (not served; push is not rebuilt). The push
// service never runs here, so there is no client id (null, as before the service has started).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return null;
    }
}
