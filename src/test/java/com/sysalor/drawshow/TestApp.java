package com.sysalor.drawshow;

import android.app.ActivityManager;
import android.os.Environment;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sysalor.drawshow.base.App;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;

/**
 * The app under Robolectric, which makes a new App for every test in one JVM: the device gets an
 * ANDROID_ID (also where the app reads it, Settings.System); the statics that outlive a test are
 * dropped (cached preferences, ButterKnife's click debounce, FileProvider's folders, Glide's
 * one-per-process view tag, the billing and rewarded-ad stand-ins' test state); and the app talks
 * to the backend stand-in (App reads "drawshow.server" once, when it is first loaded).
 * Robolectric's device reports no free memory and no free storage; this one has a phone's (2 GB of
 * 4 GB free, 4 GB of storage free), so the app's own checks (DeviceUtil.hasEnoughMemory, the chat
 * store's free-space rule) answer as on a phone.
 */
public class TestApp extends App {

    /**
     * Runs the app's main-thread Rx work only while a test has an app. A reply to a test that has
     * ended can reach the main thread while Robolectric sets up the next test, before that test
     * has its app; run there, a dialog that it shows fails for want of one.
     */
    private static final RxAndroidSchedulersHook ONLY_WITH_AN_APP = new RxAndroidSchedulersHook() {
        @Override
        public Action0 onSchedule(Action0 action) {
            return () -> {
                if (RuntimeEnvironment.application != null) {
                    action.call();
                }
            };
        }
    };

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
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(ONLY_WITH_AN_APP);
        super.onCreate();
    }
}
