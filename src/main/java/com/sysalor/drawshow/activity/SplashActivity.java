package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.fragments.GuideFragment;
import com.sysalor.drawshow.fragments.SplashAdFragment;
import com.sysalor.drawshow.service.DataMigrationWork;
import com.sysalor.drawshow.service.DecompressionWork;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.PrefsUtils;

import java.io.File;

/**
 * Launcher. Starts the storage workers, then shows the first-run guide (until the guide has
 * recorded this version in "firstIn"), else the downloaded splash ad, else goes straight to the
 * main screen.
 */
public class SplashActivity extends BaseAppCompatActivity {
    private boolean adClicked;
    private boolean mainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showDrawer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        workManager.enqueueUniqueWork("DataMigrationWork", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(DataMigrationWork.class));
        workManager.enqueueUniqueWork("DecompressionWork", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(DecompressionWork.class));

        Fragment fragment;
        if (!("1-" + DeviceUtil.getVersionName()).equals(PrefsUtils.getString(this, "firstIn", ""))) {
            fragment = new GuideFragment();
        } else {
            SplashAdBean adBean = JsonUtils.fromJson(PrefsUtils.getString(this, "spalsh_ad", ""), SplashAdBean.class);
            if (adBean == null || !new File(StorageUtils.getSplashDir() + "splashad.i").exists()) {
                goToMain();
                return;
            }
            fragment = new SplashAdFragment();
            Bundle args = new Bundle();
            args.putSerializable("adBean", adBean);
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_splash, fragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the browser that the ad opened
        if (adClicked) {
            goToMain();
        }
    }

    public void markAdClicked() {
        adClicked = true;
    }

    public Intent getBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public void goToMain() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        MainActivity.start(this);
        finish();
    }
}
