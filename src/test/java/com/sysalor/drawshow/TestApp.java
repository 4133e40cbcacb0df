package com.sysalor.drawshow;

import android.provider.Settings;

import com.bumptech.glide.request.target.ViewTarget;
import com.sysalor.drawshow.base.App;

import java.lang.reflect.Field;

/**
 * The app under Robolectric, which makes a new App for every test in one JVM: a device has an
 * ANDROID_ID (also where the app reads it, Settings.System), the statics the app keeps (cached
 * preferences, ButterKnife's click debounce) are dropped, Glide's one-per-process view tag
 * (set in App.onCreate) is freed between tests, and the app talks to the backend stand-in (App
 * reads "drawshow.server" once, when it is first loaded, which can be before a test class has
 * started the backend).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // a device answers this key from Settings.System too (it moved to Secure); Robolectric doesn't
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestBackend.freshPrefs();
        TestBackend.resetStatics();
        setServer(TestBackend.url());
        super.onCreate();
    }
}
