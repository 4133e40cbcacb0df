/*
 * Unpacks the bundled z.zip asset into the teacher lessons folder on a background task, but only
 * when the app's version code is newer than the one recorded in that folder's info properties. An
 * equal or newer recorded version skips the work; an older one extracts the asset and then records
 * the app version. The optional UnzipInterface hears onPreExecute only when extraction starts. It
 * gets onPostExecute(false) on a skip or a failed extraction, and onPostExecute(true) only after
 * extraction and the properties write both succeed. If the teacher folder cannot be found, the
 * task only logs and no callback fires.
 */
package com.sysalor.drawshow.util;

import android.content.Context;

import com.sysalor.drawshow.interfaces.UnzipInterface;
import com.sysalor.drawshow.config.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class UnzipUtil {
    /**
     * Optional; every use checks for null, so the two-argument constructor may be passed null.
     */
    private UnzipInterface mZipInterface = null;
    private Context mContext;

    public UnzipUtil(Context context) {
        this(context, null);
    }

    public UnzipUtil(Context context, UnzipInterface zipInterface) {
        mContext = context;
        mZipInterface = zipInterface;
    }

    /**
     * 开始后台任务解压
     */
    public void startUnZip() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String teacherFilePath = StorageUtils.getTeacherDir();
                // A null directory triggers StorageUtils.init() once and a second lookup before
                // giving up.
                if (teacherFilePath == null) {
                    StorageUtils.init();
                    teacherFilePath = StorageUtils.getTeacherDir();
                }
                if (teacherFilePath == null) {
                    LogUtil.logError("DrawingShow", "teacher目录创建失败！");
                    return;
                }
                teacherFilePath += "lessons/";
                Properties proper = StorageUtils.loadInfoProperties(teacherFilePath);
                if (proper == null) {
                    proper = new Properties();
                }
                // 获取所属版本
                int oldversion = Integer.parseInt(proper.getProperty("lite_version", "-1"));
                int newVersion = DeviceUtil.getVersionCode();
                if (oldversion == newVersion) {// 版本相等，无需解压
                    LogUtil.logDebug("DrawingShow", String.format("版本都是%d,无需解压", newVersion));
                    if (mZipInterface != null) {
                        mZipInterface.onPostExecute(false);
                    }
                    return;
                } else if (oldversion > newVersion) {
                    LogUtil.logDebug("DrawingShow", String.format("文件夹版本%d高于app版本%d, 无需解压", oldversion, newVersion));
                    if (mZipInterface != null) {
                        mZipInterface.onPostExecute(false);
                    }
                    return;
                } else {
                    // Recorded versions of 8 or lower, including a missing one, have the whole
                    // lessons folder deleted before extraction. Newer ones extract on top of the
                    // existing files.
                    if (oldversion <= 8) {
                        FileUtils.deletePath(teacherFilePath, true);
                    }
                    LogUtil.logDebug("DrawingShow", String.format("文件夹版本%d低于app版本%d, 追加app内部的资源", oldversion, newVersion));
                    if (mZipInterface != null) {
                        mZipInterface.onPreExecute();
                    }
                    try {
                        System.currentTimeMillis();
                        StorageUtils.unzipAssets(mContext, "z.zip", teacherFilePath, true, mZipInterface);
                        // The new version is written only after unZip returns without throwing.
                        // After an exception the old value stays, the next run tries again, and
                        // onPostExecute(false) ends the wait.
                        proper.put("lite_version", String.valueOf(newVersion));
                        // Properties are written to the path from getInfoPropertiesPath in the
                        // same folder loadInfoProperties read, so the next run sees newVersion and
                        // skips.
                        FileOutputStream out = new FileOutputStream(
                                StorageUtils.getInfoPropertiesPath(teacherFilePath));
                        BufferedOutputStream buff = new BufferedOutputStream(out);
                        proper.store(buff, "Information about this folder");
                        buff.close();
                        out.close();
                        if (mZipInterface != null) {
                            mZipInterface.onPostExecute(true);
                        }
                    } catch (Exception e) {
                        LogUtil.logError("DrawingShow", "解压异常：" + e);
                        if (mZipInterface != null) {
                            mZipInterface.onPostExecute(false);
                        }
                    }
                }
            }
        });

    }

}
