package com.sysalor.drawshow.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.bumptech.glide.request.target.ViewTarget;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.config2.RemoteConfigHelper;
import com.sysalor.drawshow.exception.CrashHandler;
import com.sysalor.drawshow.realm.ChatRealmMigration;
import com.sysalor.drawshow.util.DbHelper;
import com.sysalor.drawshow.util.DbUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.tencent.tauth.Tencent;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class App extends MultiDexApplication implements Configuration.Provider {
    /**
     * Server setting: BASE_URL is the one base of the app's API ("DrawShow/...") and
     * BASE_SOURCE_URL the one base of its files ("teacher/..."); every other URL name in the app
     * reads these two. The defaults are the code's own hosts (the condition is constant false, so
     * the https host is always used). To point the app at another server, e.g. a local stand-in
     * on 127.0.0.1, set the Java system property "drawshow.server"
     * (-Ddrawshow.server=http://127.0.0.1:8080/), read once when App is loaded, or call
     * setServer(url) before the app starts: both bases then name that one server.
     */
    public static String BASE_URL = 0 != 0 ? "http://192.168.1.65/" : "https://api.sketchapp.example/";
    private static App instance;
    private static App processInstance;
    public static int appType = 0;
    public static String BASE_SOURCE_URL = "https://source.sketchapp.example/";
    public static boolean inChina = false;
    public static boolean horizontalWatermark;
    public static boolean useAltWatermark;
    public static boolean isMale;

    static {
        String server = System.getProperty("drawshow.server");
        if (server != null && !server.isEmpty()) {
            setServer(server);
        }
    }

    /**
     * Points both BASE_URL and BASE_SOURCE_URL at one server. Call it before the first request:
     * the Retrofit clients read the base when they are first built.
     */
    public static void setServer(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        BASE_URL = url;
        BASE_SOURCE_URL = url;
    }

    private String channel;
    private GoogleApiClient googleApiClient;
    public boolean enabled = true;
    public int mode;
    public Context mContext;
    private UserBean userBean;
    private List<VipSubProductBean> vipProducts;
    private int sourceType;
    private boolean interstitialAdFailed = true;
    private DbUtil dbUtil;
    private DbHelper dbHelper;
    private Tracker tracker;

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * Each process sets only its own field in onCreate, so the right one is picked by process
     * name.
     */
    public static App getInstance() {
        if ("com.sysalor.drawshow".equals(getProcessName())) {
            return instance;
        }
        return processInstance;
    }

    public static String getProcessName() {
        // On Android 9+ the platform gives the process name directly; the cmdline file is the
        // fallback for older versions.
        if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        try {
            // cmdline ends in NUL bytes, which trim removes because they count as whitespace.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            // Any read failure is treated as being in the drawing process.
            return "com.sysalor.drawshow:process_draw";
        }
    }

    private void initEnjoyStatistics() {
        EnjoyStaInternal.getInstance().init(this, 2);
        EnjoyStaInternal.getInstance().eventRegisterDevice("");
    }

    private void initFirebase() {
        FirebaseApp.initializeApp(this);
        RemoteConfigHelper.getInstance().fetchConfig(5);
    }

    private void initLogger() {
        Timber.plant(new Timber.DebugTree());
    }

    public GoogleApiClient getGoogleApiClient() {
        if (this.googleApiClient == null) {
            this.googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestProfile().requestEmail().build()).build();
        }
        return this.googleApiClient;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getMode() {
        return this.mode;
    }

    public List<VipSubProductBean> getVipProducts() {
        return this.vipProducts;
    }

    public UserBean getsUser() {
        // A missing user, or one without cust info, is replaced with a guest whose id and type are
        // "0" and whose name is the device model.
        if (!(this.userBean != null && this.userBean.getCustInfo() != null)) {
            this.userBean = new UserBean();
            CustInfoBean cust = new CustInfoBean();
            cust.setUserType("0");
            cust.setId("0");
            cust.setUserName(DeviceUtil.getDeviceModel());
            cust.setEmail("");
            cust.setPassword("");
            cust.setImage("");
            cust.setPendant("");
            cust.setSignature("");
            if (this.userBean != null) {
                this.userBean.setCustInfo(cust);
                this.userBean.setVipInfo(null);
            }
        }
        return this.userBean;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVipProducts(List<VipSubProductBean> vipProducts) {
        this.vipProducts = vipProducts;
    }

    /**
     * Where the current VIP / rewarded-ad prompt comes from: 1 tag, 2 recommend, 3 watermark,
     * 4 backup. The ad manager reads it to name its analytics events.
     */
    public int getSourceType() {
        return this.sourceType;
    }

    public void setVipPromptSource(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * True after the last interstitial failed to load (and before any loaded), so there is no
     * exit ad to wait for.
     */
    public boolean isExitAllowed() {
        return this.interstitialAdFailed;
    }

    public void setInterstitialAdFailed(boolean failed) {
        this.interstitialAdFailed = failed;
    }

    public synchronized DbUtil getDbUtil() {
        if (this.dbUtil == null) {
            this.dbUtil = new DbUtil(this);
        }
        return this.dbUtil;
    }

    public synchronized DbHelper getDbHelper() {
        if (this.dbHelper == null) {
            this.dbHelper = new DbHelper(this);
        }
        return this.dbHelper;
    }

    public synchronized Tracker getDefaultTracker() {
        if (this.tracker == null) {
            this.tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        }
        return this.tracker;
    }

    /**
     * Whether Google Play services is installed on the device.
     */
    public boolean getGmsServiceValid() {
        try {
            getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Realm, with schema version 2 and its migration, is set up only in the main process. The
        // other process prepares storage paths instead.
        if ("com.sysalor.drawshow".equals(getProcessName())) {
            instance = this;
            AppEventsLogger.activateApp(this);
            Realm.init(this);
            RealmConfiguration.Builder realmBuilder = new RealmConfiguration.Builder();
            realmBuilder.schemaVersion(2L);
            realmBuilder.migration(new ChatRealmMigration().getMigration());
            Realm.setDefaultConfiguration(realmBuilder.build());
            FirebaseApp.initializeApp(this);
        } else {
            processInstance = this;
            StorageUtils.init();
        }
        // Everything below runs in every process.
        ViewTarget.setTagId(0x7f0a0177);
        CrashHandler.getInstance().init(this);
        setChannel(NetworkUtils.getNetworkKey());
        initFirebase();
        initLogger();
        initEnjoyStatistics();
        Tencent.setIsPermissionGranted(true);
    }

    public void setUser(UserBean userBean) {
        this.userBean = userBean;
    }

    /** WorkManager starts on first use (SplashActivity's workers) with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
