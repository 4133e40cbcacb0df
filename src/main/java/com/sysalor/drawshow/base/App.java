package com.sysalor.drawshow.base;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.config2.RemoteConfigHelper;
import com.sysalor.drawshow.exception.CrashHandler;
import com.sysalor.drawshow.realm.ChatRealmMigration;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.tencent.tauth.d_2;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import h.a.a;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class App extends MultiDexApplication {
    /**
     * The condition is constant false, so the https host is always used.
     */
    public static String apiUrl = 0 != 0 ? "http://192.168.1.65/" : "https://api.sketchapp.example/";
    private static App instance;
    private static App processInstance;
    public static int sessionCount = 0;
    public static String sourceUrl = "https://source.sketchapp.example/";
    public static boolean useNewShareMenu = false;
    private String channel;
    private GoogleApiClient googleApiClient;
    public boolean enabled = true;
    public int mode;
    private UserBean userBean;
    private List<VipSubProductBean> vipProducts;

    public static Context getAppContext() {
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
        a.c(new a.b());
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

    public UserBean getUserBean() {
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

    @Override
    public void onCreate() {
        super.onCreate();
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
            RealmConfiguration.Builder builder2 = new RealmConfiguration.Builder();
            builder2.schemaVersion(2L);
            builder2.migration(new ChatRealmMigration().getMigration());
            Realm.s0(builder2.build());
            FirebaseApp.initializeApp(this);
        } else {
            processInstance = this;
            StorageUtils.init();
        }
        // Everything below runs in every process.
        ViewTarget.setTagId(0x7f0a0177);
        CrashHandler.getInstance().init(this);
        setChannel(NetworkUtils.getChannel());
        initFirebase();
        initLogger();
        initEnjoyStatistics();
        d_2.m(true);
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
