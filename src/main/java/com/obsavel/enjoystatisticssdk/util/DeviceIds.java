/*
 * Resolves a persistent device identifier. It checks preferences under a key for the current
 * server version, then an unversioned preference, then a text file on external storage in a folder
 * named after the package. An ID found in preferences is written out to that file if the file is
 * absent. An ID found only in the file is copied into the versioned preference. File access needs
 * the storage permissions; without them only preferences count. getDeviceId never creates an ID
 * and returns "" when no store has one; generateUuid is the separate way to make one.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.obsavel.enjoystatisticssdk.network.CommonData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class DeviceIds {
    public static String getDeviceId(Context context) {
        // The same version string builds both the preference key and the file name. Version 3
        // gives the key "device_uuid_3" and the file "3_data_id.txt".
        final String version = String.valueOf(EnjoyStaInternal.getInstance().getServerVersion());
        String deviceId = EnjoyPrefs.getDeviceUuidFor(version);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = EnjoyPrefs.getDeviceUuid();
        }

        if (TextUtils.isEmpty(deviceId)) {
            // 取文件里面的
            deviceId = readFileText(context, ".videoshowsta/" + CommonData.getInstance().getPackageName() + "/" + version + "_data_id.txt");
            if (!TextUtils.isEmpty(deviceId)) {
                // The value read from the file is stored in preferences exactly as read, including
                // any trailing whitespace.
                EnjoyPrefs.setDeviceUuidFor(version, deviceId);
            }
        } else {
            // Without write permission, exists stays false and saveDeviceId still runs. That
            // copies an unversioned ID into the versioned key, and the file write then returns
            // false.
            boolean exists = false;
            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String currentVersion = String.valueOf(EnjoyStaInternal.getInstance().getServerVersion());
                final String pkgName = CommonData.getInstance().getPackageName();
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".videoshowsta/" + pkgName + "/" + currentVersion + "_data_id.txt";
                exists = new File(dir).exists();
            }

            if (!exists) {
                saveDeviceId(context, deviceId);
            }
        }

        return deviceId;
    }

    /**
     * @return the saved device id
     */
    public static String saveDeviceId(Context context, String deviceId) {
        // An empty ID is stored nowhere, and "" is returned.
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        final String version = String.valueOf(EnjoyStaInternal.getInstance().getServerVersion());
        // Preferences are updated before the file write is attempted. A failed write still leaves
        // the ID stored there.
        EnjoyPrefs.setDeviceUuidFor(version, deviceId);

        writeIdFile(context, deviceId, ".videoshowsta/" + CommonData.getInstance().getPackageName(), version + "_data_id.txt");
        return deviceId;
    }

    /**
     * Returns true only after the write, flush and close all succeed. Each failure prints a stack
     * trace and returns false. Missing folders are created first.
     */
    private static boolean writeIdFile(Context context, String data, String fileFolderPath, String fileName) {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }

        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(sdCardPath + File.separator + fileFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder.getAbsolutePath() + File.separator + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (file.exists()) {
            try {
                // FileOutputStream without append mode truncates the file, so any earlier ID is
                // replaced rather than extended.
                OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                try {
                    out.write(data);
                    out.flush();
                    out.close();

                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A non-empty ANDROID_ID that is not the single excluded value becomes a name-based UUID of
     * its bytes, which is stable for the same ANDROID_ID. Otherwise a random UUID is used. Any
     * exception yields "".
     */
    public static String generateUuid(Context context) {
        String uuid = "";

        try {
            String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(ANDROID_ID) || "9774d56d682e549c".equals(ANDROID_ID)) {
                uuid = UUID.randomUUID().toString();
            } else {
                uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes()).toString();
            }
        } catch (Exception ex) {
            Logger.logError(ex.getMessage());
        }

        return uuid;
    }

    /**
     * check if we can get permission
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as lacking every permission, which makes both file helpers skip
        // their work.
        if (context == null) {
            return false;
        }
        int result = context.checkCallingOrSelfPermission(permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole file in one read sized by available() and decodes it as UTF-8. It returns ""
     * without read permission, when the file is missing, or on any exception.
     */
    private static String readFileText(Context context, String fileString) {
        if (!hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }

        String ret = "";

        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sdCardPath + File.separator + fileString);
            Logger.logDebug("file path:" + file.getPath());
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();

                ret = new String(buffer, "UTF-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }
}
