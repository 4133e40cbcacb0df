/*
 * Unpacks bundled lesson data from the z.zip asset into the teacher lessons folder when that
 * folder was last filled by an older app version. It then runs two tutorial unpack calls. A
 * lite_version key in the folder's info properties records the app version that last filled it. An
 * equal or newer value skips the unpack. An older value triggers the unpack and rewrites the key.
 * Errors are logged, and doWork reports success in every case.
 */
package com.sysalor.drawshow.service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Properties;

public class DecompressionWork extends Worker {



    private void decompressLessons() {

        try {
            LogUtil.logDebug("DecompressionWork", "开始解压");
            String recDir = StorageUtils.getTeacherDir() + "lessons/";
            Properties info = StorageUtils.loadInfoProperties(recDir);
            if (info == null) {
                info = new Properties();
            }
            // A missing file or key gives -1, which takes the older-version branch for any
            // non-negative version code. A non-numeric value throws and is caught by the outer
            // catch.
            int liteVersion = Integer.parseInt(info.getProperty("lite_version", "-1"));
            // 当前app的版本
            int versionCode = DeviceUtil.getVersionCode();

            if (liteVersion == versionCode) {
                // 已经解压过
                LogUtil.logDebug("DecompressionWork", String.format(Locale.getDefault(),
                        "版本都是%d,无需解压", versionCode));
                return;
            } else if (liteVersion > versionCode) {
                LogUtil.logDebug("DecompressionWork", String.format(Locale.getDefault(),
                        "文件夹版本%d高于app版本%d, 无需解压", liteVersion, versionCode));
                // 已经被降级了，无需解压
                return;
            } else {
                // 文件夹版本低于app版本；版本不高于8时先删除解压目录lessons
                if( liteVersion <= 8) {
                    // Folders recorded at 8 or below, including -1 when nothing is recorded, are
                    // wiped before unpacking. For example, stored 10 with app 12 unpacks over the
                    // existing files instead of wiping them.
                    FileUtils.deletePath(recDir, true);
                }

                LogUtil.logDebug("DecompressionWork", String.format(Locale.getDefault(),
                        "文件夹版本%d低于app版本%d, 追加app内部的资源", liteVersion, versionCode));
                try {
                    // The version is saved only after unzipAssets returns, so a failed unpack
                    // keeps the old value and the next run tries again.
                    StorageUtils.unzipAssets(getApplicationContext(), "z.zip", recDir, true, null);
                    //保存解压到的目录是哪个版本的数据
                    info.put("lite_version", String.valueOf(versionCode));
                    FileOutputStream fos = new FileOutputStream(StorageUtils.getInfoPropertiesPath(recDir));
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    // store writes every loaded key, so other properties read earlier stay in the
                    // rewritten file.
                    info.store(bos, "Information about this folder");
                    bos.close();
                    fos.close();
                } catch (Exception e) {
                    LogUtil.logDebug("DecompressionWork", "解压异常：" + e);
                }


            }
            LogUtil.logDebug("DecompressionWork", "完成解压");
        } catch (Exception e) {
            LogUtil.logDebug("DecompressionWork", "解压失败");


        }
    }
    public DecompressionWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        decompressLessons();
        // These two calls run whatever happened above, because decompressLessons catches its own
        // errors.
        ServerApi.getInstance().unzipNewbieTutorial("UnZipNewUserSubmitGuide", "new_user.zip");
        ServerApi.getInstance().unzipNewbieTutorial("decompressedBuiltInSubmit", "2018-12-25 12_12_54.zip");

        return ListenableWorker.Result.success();
    }
}
