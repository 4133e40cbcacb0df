/*
 * Base screen for the app's activities. It keeps page names and timing for analytics, collects
 * RxJava subscriptions and cancels them in onDestroy, and adds the menu drawer fragment on each
 * resume unless showDrawer is false. onCreate records the previous page from the prePageName
 * extra. onResume starts a timer and makes the two page-name fields agree. onPause logs the
 * elapsed seconds under an event named previous page + "To" + current page. Helpers cover
 * immersive mode, opening URLs, hiding the keyboard and loading ads through AdManager.
 */
package com.sysalor.drawshow.base;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.fragments.CptMenuDrawerFragment;
import com.sysalor.drawshow.interfaces.AdListenerAdapter;
import com.sysalor.drawshow.interfaces.AdResultCallback;
import com.sysalor.drawshow.manager.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseAppCompatActivity extends AppCompatActivity implements IVIew, ComponentCallbacks2 {
    public Context context;
    // The same as context, under the name the older screens use
    public Context mContext;
    public String currentPageName = "";
    // The same as currentPageName, under the name most screens set; onResume makes both agree
    public String pageName = "";
    public DrawerLayout drawerLayout;
    /**
     * startTime and endTime bracket one resumed stretch: onResume sets startTime, and onPause sets
     * endTime and logs the difference.
     */
    private long endTime;
    public boolean fullScreenOnFocus = true;
    // ListActivity sets its page name itself and turns this off
    public boolean autoTrackPage = true;
    /**
     * Set in onNewIntent and cleared on the next onResume.
     */
    private Intent lastIntent;
    private CptMenuDrawerFragment menuFragment;
    public String prePageName = "";
    public boolean showDrawer = true;
    private long startTime;
    /**
     * Created on the first addSubscription call, so it stays null for screens that never add one.
     */
    private CompositeSubscription subscriptions;
    public FrameLayout contentLayout;

    // Immersive full screen with hidden navigation and status bars
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    // Same as hideSystemUi plus low profile, restored whenever the bars come back
    public void keepImmersive() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5895);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    if (i == 0) {
                        decorView.setSystemUiVisibility(5895);
                    }
                }
            });
        }
    }

    /**
     * Puts an empty .nomedia file in the folder of a thumbnail path, so media scanners skip that
     * folder. For example "/x/y/thumbnail.png" becomes "/x/y/". I/O errors are ignored.
     */
    public void createNoMediaFile(String videoPath) {
        try {
            videoPath = videoPath.replace("thumbnail.png", "");
            File f = new File(videoPath, ".nomedia");
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * If the view intent can't be started, for example because no app handles the URL, the failure
     * is swallowed.
     */
    public void openUrl(String url) {
        try {
            this.context.startActivity(buildViewIntent(url));
        } catch (Exception e) {
        }
    }

    /**
     * The current page goes along as the prePageName extra, which the opened screen's onCreate
     * reads when that screen extends this class.
     */
    public Intent buildViewIntent(String url) {
        Intent intent = new Intent();
        try {
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.putExtra("prePageName", this.currentPageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Marks the app enabled. On a successful load it keeps the ad object in AdManager and caches
     * the ad bean under storeName, so a later screen can read that key back and show the ad at
     * once, as BaseShareActivity does.
     */
    public void loadAdAndStore(List<DsAdBean> adBeans, final String storeName) {
        App.getInstance().setEnabled(true);
        AdManager.getInstance().load(adBeans, new AdListenerAdapter() {
            @Override
            public void onSuccess(Object adViewObj, DsAdBean dsAdBean) {
                if (adViewObj != null && dsAdBean != null) {
                    AdManager.getInstance().storage(adViewObj, dsAdBean);
                    CacheManager.get(App.getContext()).put(storeName, dsAdBean);
                }
            }
        });
    }

    /**
     * Unlike loadAdAndStore, this caches nothing and leaves the enabled flag alone. A null
     * callback is allowed, and the ad is still kept in AdManager.
     */
    public void loadAdWithCallback(List<DsAdBean> adBeans, String storeName, final AdResultCallback callback) {
        AdManager.getInstance().load(adBeans, new AdListenerAdapter() {
            @Override
            public void onSuccess(Object adViewObj, DsAdBean dsAdBean) {
                if (adViewObj != null && dsAdBean != null) {
                    AdManager.getInstance().storage(adViewObj, dsAdBean);
                    if (callback != null) {
                        callback.onAdResult(dsAdBean, adViewObj);
                    }
                }
            }
        });
    }

    public void unregisterReceiverSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs before context and mContext are assigned, so an override sees both
        // still null.
        handleIntent(getIntent());
        this.context = this;
        this.mContext = this;
        StorageUtils.init();
        this.prePageName = getIntent().getStringExtra("prePageName");
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes only when at least one subscription was added.
        if (!(this.subscriptions == null || !this.subscriptions.hasSubscriptions())) {
            this.subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent().hasExtra("prePageName")) {
            this.prePageName = getIntent().getStringExtra("prePageName");
        }
        handleIntent(intent);
        this.lastIntent = intent;
    }

    @Override
    protected void onPause() {
        this.endTime = System.currentTimeMillis();
        // The time is logged in whole seconds, truncated: a 4500 ms stay is logged as 4. Logging
        // errors are ignored, so pausing never fails because of analytics.
        long time = this.endTime - this.startTime;
        try {
            AnalyticsLogger.getInstance().logEventWithTimeMillis(this.prePageName + "To" + this.currentPageName, time / 1000);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (this.lastIntent != null) {
            this.lastIntent = null;
        }
        // Subclasses may set either name. If only pageName is "Home", currentPageName becomes
        // "Home"; if currentPageName is already set, it overwrites pageName.
        if (TextUtils.isEmpty(this.currentPageName)) {
            this.currentPageName = this.pageName;
        } else {
            this.pageName = this.currentPageName;
        }
        if (this.showDrawer) {
            // The fragment is built once and attached again with replace on each resume, so the
            // container holds a single instance.
            if (this.menuFragment == null) {
                this.menuFragment = new CptMenuDrawerFragment();
            }
            this.drawerLayout = (DrawerLayout) findViewById(0x7f0a000b);
            this.contentLayout = (FrameLayout) findViewById(0x7f0a023f);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(0x7f0a023f, this.menuFragment);
            ft.commit();
        }
        // Reset on every resume, so the next onPause measures only the current visible stretch.
        this.startTime = System.currentTimeMillis();
        super.onResume();
    }

    protected void handleIntent(Intent intent) {
    }

    public boolean isDrawerFragmentShown() {
        return getSupportFragmentManager().findFragmentById(0x7f0a0013) != null;
    }

    // Only these screens keep their saved instance state
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only these three names fall through to super. Every other screen saves nothing, so it
        // restarts without restored state.
        switch (getClass().getSimpleName()) {
            case "DrawActivity":
            case "ConvertGifActivity":
            case "PreviewPlaybackActivity":
                super.onSaveInstanceState(bundle);
            default:

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs when focus is lost as well as gained, so immersive mode is applied again on every
        // focus change.
        if (this.fullScreenOnFocus) {
            hideSystemUi();
        }
    }

    public void hideSoftKeyboard() {
        hideKeyboard();
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus. The exception that follows is
        // swallowed and the keyboard is left as it was.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
}
