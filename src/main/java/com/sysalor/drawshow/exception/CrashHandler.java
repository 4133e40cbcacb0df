/*
 * Process-wide crash handler. init installs the singleton as the default uncaught-exception
 * handler for every thread. On a crash, uncaughtException writes a text report under the storage
 * root's crash directory, starts SplashActivity and kills the current process. The report joins
 * the key/value pairs held in paramsMap, the stack traces of the exception and its causes, and app
 * version and device lines from DeviceUtil. collectDeviceInfo fills paramsMap from PackageManager
 * and the Build fields. init should run once, early, with a context that outlives activities.
 */
package com.sysalor.drawshow.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sysalor.drawshow.activity.SplashActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static @SuppressLint("StaticFieldLeak")
    CrashHandler mInstance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized CrashHandler getInstance() {
        // 获取CrashHandler 实例 ,单例模式
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    private static final String TAG = "CrashHandler";
    private Map<String, String> paramsMap = new HashMap<>();
    private Context mContext;

    private CrashHandler() {
    }

    /**
     * Replaces the process default handler; uncaught exceptions on any thread then arrive at
     * uncaughtException.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Saving comes first, and its failures are swallowed so that the restart below still
        // happens.
        try {
            saveCrashInfo2File(e);
        } catch (Exception ignored) {
        }

        Intent intentReboot = new Intent(App.getContext(), SplashActivity.class);
        // NEW_TASK is required because App.getContext() is not an activity context.
        intentReboot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intentReboot);
        // Ends the crashed process right after the restart request.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private boolean handleException(final Throwable e) {
        if (e == null) {
            return false;
        }
        // 获取设备参数信息
        collectDeviceInfo(mContext);
        // 添加自定义参数
        addCustomInfo();
        ThreadPoolUtils.execute(new Runnable() {

            @Override
            public void run() {
                // A Toast needs a Looper on the calling thread. prepare creates one for this pool
                // thread, and loop keeps it running so the message can be shown, which ties up
                // that thread.
                Looper.prepare();
                Toast.makeText(mContext, "程序开小差了呢..", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        });


        // 保存错误日志文件
        try {
            saveCrashInfo2File(e);
        } catch (Exception ignored) {
        }
        return true;
    }

    private void addCustomInfo() {
    }

    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is recorded as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                // getLongVersionCode exists from API 28 (P); older systems use the int
                // versionCode.
                String versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(pi.getLongVersionCode()) :
                        String.valueOf(pi.versionCode);
                paramsMap.put("versionName", versionName);
                paramsMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        // Reads every declared static field of Build by reflection, public or not, and stores it
        // under the field name. A field whose get or toString fails, such as one holding null, is
        // skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                paramsMap.put(field.getName(), field.get(null).toString());

            } catch (Exception e) {
            }
        }
    }

    private void saveCrashInfo2File(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        // Prints the trace of the exception, then that of each nested cause in turn, until
        // getCause returns null.
        do {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        } while (cause != null);
        printWriter.close();
        String msg = writer.toString() + "\n" +
                "\n\n软件版本名称:" + DeviceUtil.getVersionName() + " - " + DeviceUtil.getVersionCode() +
                "\n\nAndroid系统版本:" + DeviceUtil.getSdkVersion() +
                "\n\n设备型号:" + DeviceUtil.getDeviceModel();

        sb.append(msg);

        // save to file
        try {
            long timestamp = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault()).format(timestamp);
            // The name joins the formatted local time with the raw millisecond count, so two
            // crashes within the same second still get different files.
            @SuppressLint("DefaultLocale") final String fileName = "crash-" + time + timestamp + ".txt";
            String path = StorageUtils.getRootPath() + "crash/";
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs also creates missing parents. If it fails, opening the stream below
                // throws and the report is dropped silently.
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path + fileName);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception ignored) {
        }
    }
}
