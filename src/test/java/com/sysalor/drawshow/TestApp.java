package com.sysalor.drawshow;

import android.app.ActivityManager;
import android.os.Environment;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sysalor.drawshow.base.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;

import rx.Subscription;
import rx.plugins.RxJavaHooks;

/**
 * The app under Robolectric, which makes a new App for every test in one JVM: the device gets an
 * ANDROID_ID (also where the app reads it, Settings.System); the statics that outlive a test are
 * dropped (cached preferences, ButterKnife's click debounce, FileProvider's folders, Glide's
 * one-per-process view tag, the billing and rewarded-ad stand-ins' test state); and the app talks
 * to the backend stand-in (App reads "drawshow.server" once, when it is first loaded).
 * Robolectric's device reports no free memory and no free storage; this one has a phone's (2 GB of
 * 4 GB free, 4 GB of storage free), so the app's own checks (DeviceUtil.hasEnoughMemory, the chat
 * store's free-space rule) answer as on a phone.
 * The Rx work that a test leaves running (a timer, a reply on its way) is stopped when the test
 * ends: delivered later, on the main thread, it would run inside the next test's set-up, before
 * that test has an app, and a dialog it shows there fails for want of one.
 */
public class TestApp extends App {

    /** The Rx subscriptions made since this app started. */
    private static final List<Subscription> RUNNING = new ArrayList<>();

    private static Subscription keep(Subscription subscription) {
        synchronized (RUNNING) {
            RUNNING.add(subscription);
        }
        return subscription;
    }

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
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L << 30;
        memory.totalMem = 4L << 30;
        memory.threshold = 256L << 20;
        ShadowActivityManager activityManager = Shadow.extract(getSystemService(ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memory);
        int blocks = (int) ((4L << 30) / ShadowStatFs.BLOCK_SIZE);
        for (java.io.File dir : new java.io.File[]{getFilesDir(), getExternalFilesDir(null),
                Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, blocks, blocks, blocks);
        }
        TestBackend.freshPrefs();
        TestBackend.resetStatics();
        BillingClient.StandIn.clearTestPurchases();
        RewardedVideoAd.ForTests.reset();
        setServer(TestBackend.url());
        RxJavaHooks.setOnObservableReturn(TestApp::keep);
        RxJavaHooks.setOnSingleReturn(TestApp::keep);
        super.onCreate();
    }

    /** Robolectric ends each test with this, while this app is still the current one. */
    @Override
    public void onTerminate() {
        List<Subscription> running;
        synchronized (RUNNING) {
            running = new ArrayList<>(RUNNING);
            RUNNING.clear();
        }
        for (Subscription subscription : running) {
            subscription.unsubscribe();
        }
        super.onTerminate();
    }
}
