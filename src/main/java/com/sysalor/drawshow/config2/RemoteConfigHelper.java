/*
 * Wraps Firebase Remote Config for the app. A lazily created shared instance reads boolean flags
 * and falls back to a caller default if the lookup throws. fetchConfig registers a default for one
 * key, then fetches with a one-hour cache. On success it activates the fetched values, and on
 * failure it retries after a short pause until the retry count is used up.
 */
package com.sysalor.drawshow.config2;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {

  private static RemoteConfigHelper instance;

  /**
   * Created on the first call and reused by every later call.
   */
  public static RemoteConfigHelper getInstance() {
    if (instance == null) {
      instance = new RemoteConfigHelper();
    }
    return instance;
  }

  /**
   * def wins only when the Firebase call throws; a key Firebase has no value for still returns
   * Firebase's own default, not def.
   */
  public boolean getBoolean(String key, boolean def) {
    boolean value = def;
    try {
      value = FirebaseRemoteConfig.getInstance().getBoolean(key);
    } catch (Throwable e) {
      // fall back to the given default
    }
    return value;
  }

  /**
   * retry is the total number of attempts: fetchConfig(3) fetches at most three times, and 0 or a
   * negative value does nothing.
   */
  public void fetchConfig(final int retry) {
    if (retry <= 0) {
      return;
    }

    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    Map<String, Object> defaultData = new HashMap<>();
    defaultData.put("subscription_manage_switch", true);
    // Defaults are set again on every attempt, so subscription_manage_switch reads true until
    // fetched values are activated.
    firebaseRemoteConfig.setDefaults(defaultData);
    // 60 * 60 = 3600 seconds: values fetched less than an hour ago are served from cache instead
    // of the network.
    firebaseRemoteConfig.fetch(60 * 60).addOnCompleteListener(
        new OnCompleteListener<Void>() {
          @Override
          public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
              firebaseRemoteConfig.activateFetched();
              Log.e("wlq", "remote config 初始化成功");
            } else {
              // Blocks the thread running this listener for 50 ms before the next attempt.
              SystemClock.sleep(50);
              fetchConfig(retry - 1);
            }
          }
        });
  }
}
