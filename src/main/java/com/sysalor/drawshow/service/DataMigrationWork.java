/*
 * Copies the entries of the old DrawingShow folder under the external storage root into the
 * current storage root. After a run completes, a stored preference flag makes every later run stop
 * at once. doWork lists the old folder's top-level entries, skipping four names, and pairs each
 * entry with a destination path under getRootPath(). It then copies the pairs in order. The
 * student folder goes through the local copyDirectory/copyFile pair, which keeps each file's
 * modification time. Every other entry is copied by FileUtils.copyDirectory.
 */
package com.sysalor.drawshow.service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.AndroidVersion;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.PrefsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataMigrationWork extends Worker {
    public DataMigrationWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        boolean first = !PrefsUtils.getBoolean(getApplicationContext(), "SP_DATA_MIGRATION_SUCCESS", false);
        // Either condition ends the job with success and copies nothing: isAtLeastQ() true while
        // isLegacyStorage() is false, or the success flag already stored.
        if ((AndroidVersion.isAtLeastQ() && !MediaStoreUtils.isLegacyStorage()) || !first) {
            timber.log.Timber.tag("数据迁移").d("当前不是兼容模式，或者已经迁移过了，不再进行迁移");
            return ListenableWorker.Result.success();
        }

/*
1. 扫描旧的目录下所有的文件或文件夹，排除DrawShow/、.cache/、.splash/、temp
2. 复制到新的目录
3. 记录已经迁移过了，下次不迁移了
 */
        // 旧的数据目录
        String oldRootPath = FileUtils.getExternalStorageRoot() + "DrawingShow";

        // 过滤不需要迁移的目录
        File[] files = new File(oldRootPath).listFiles((dir, name) -> {
            // Names returned by listFiles carry no slash, so the slash is stripped before
            // comparing. The four matching entries are left out of the migration.
            if(name.equals("DrawShow/".replace("/", ""))) {
                return false;
            } else if(name.equals(".cache/".replace("/", ""))) {
                return false;
            } else if(name.equals("temp".replace("/", ""))) {
                return false;
            } else if(name.equals(".splash/".replace("/", ""))) {
                return false;
            }
            return true;
        });
        if (files == null) {
            // A missing old folder leaves nothing to migrate. One that exists but can't be listed
            // (no storage permission yet) is tried again on the next start, as before.
            if (new File(oldRootPath).exists()) {
                return ListenableWorker.Result.failure();
            }
            files = new File[0];
        }

        // 显示所有要迁移的文件
        for (File file : files) {
            timber.log.Timber.tag("Data Migration").d(file.getAbsolutePath());
        }

        // 源目录列表
        List<String> sourceDirs = new ArrayList<>();
        // sourceDirs and destDirs are filled from the same array in the same order, so index i in
        // both lists refers to one entry.
        for (File file : files) {
            sourceDirs.add(file.getAbsolutePath());
        }

        // 目标目录列表
        List<String> destDirs = new ArrayList<>();
        for (File file : files) {
            // The bare entry name is appended directly to getRootPath() with no separator added.
            // For example, an old entry named works maps to getRootPath() + "works".
            destDirs.add(StorageUtils.getRootPath() + file.getName());
        }

        timber.log.Timber.tag("数据迁移").d("开始迁移");

        long end = 0;
        long start = System.currentTimeMillis();
        for(int i=0;i < destDirs.size();i++) {

            String destDir = destDirs.get(i);

            String sourceDir = sourceDirs.get(i);
            timber.log.Timber.tag("数据迁移").d("开始迁移：%s", sourceDir);
            // This matches only when the student directory path equals this destination with a
            // separator appended. That entry is copied by the local method below.
            if (StorageUtils.getStudentDir().equals(destDir + File.separator)) {
                copyDirectory(sourceDir, destDir);
            } else {
                FileUtils.copyDirectory(sourceDir, destDir);
            }
        }
        // The copy calls return nothing here, so the flag is set even if some files were not
        // copied. The next run then returns at the flag check.
        PrefsUtils.putBoolean(getApplicationContext(), "SP_DATA_MIGRATION_SUCCESS", true);
        end = System.currentTimeMillis();
        timber.log.Timber.tag("数据迁移").d("迁移完成, 耗时：%s, %s", end - start, "ms");

        return ListenableWorker.Result.success();
    }

    // 递归拷贝目录
    public static void copyDirectory(String sourceDirPath, String targetDirPath) {

        // A missing source returns without creating the target. A source that exists but is empty
        // or can't be listed still leaves an empty target directory.
        File sourceDir = new File(sourceDirPath);
        if (!sourceDir.exists()) {
            return;
        }

        File targetDir = new File(targetDirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File[] files = sourceDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Each subdirectory recurses with a target path built from the same name, so
                    // the tree is mirrored depth-first.
                    copyDirectory(file.getAbsolutePath(),targetDirPath + File.separator + file.getName());
                } else {
                    File targetFile = new File(targetDirPath + File.separator + file.getName());
                    copyFile(file, targetFile);
                }
            }
        }
    }

    public static void copyFile(File sourceFile, File targetFile) {
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // FileOutputStream truncates an existing target, so a rerun overwrites the file rather
            // than appending to it. Data moves in 1024-byte chunks until read returns -1.
            FileInputStream in = new FileInputStream(sourceFile);
            FileOutputStream out = new FileOutputStream(targetFile);
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer,0,len);
            }
            in.close();
            out.close();
            // Set only after the writes, so the copy keeps the source's modification time instead
            // of the time of the copy.
            targetFile.setLastModified(sourceFile.lastModified());
        } catch (Exception e) {
            // Any exception is logged and swallowed, so copyDirectory moves on to the next file
            // and its caller sees no error.
            LogUtil.logVerbose("备份出错1", e.getMessage());

        }
    }
}
