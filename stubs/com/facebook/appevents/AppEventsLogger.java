// Stand-in for the Facebook SDK's AppEventsLogger (app events are analytics; not rebuilt): no-op.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
