/*
 * Detects whether a file has changed since it was recorded: creatKeys stores a hash of the file's
 * last-modified time in a key file, and checkKeys recomputes that hash and compares the two. Key
 * files live under the keys directory, in a subfolder named by hashing the file's directory path,
 * with one key file per supported file name. creatKeys therefore has to run after the file's final
 * write.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.config.StorageUtils;

import java.io.File;

public class EncryptionCheckUtil {
    /**
     * Returns false only on a hash mismatch; any exception, including the one a null name raises
     * in the switch, leaves the result true.
     */
    public static boolean checkKeys(String path, String name) {
        boolean mFlag = true;
        String key = "001";
        try {
            String nameWithoutExtension = "";
            switch (name) {
                case "thumbnail.png":
                    nameWithoutExtension = "thumbnail";
                    break;
                case "export.fpng":
                    nameWithoutExtension = "export";
                    break;
            }

            // Unknown file names are compared against the fixed key "001"
            if (!nameWithoutExtension.isEmpty()) {
                key = FileUtils.readFileText(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(new File(path).getAbsolutePath()) +
                        File.separator + nameWithoutExtension + ".keys");
            }

            File file = new File(path, name);
            // lastModified is 0 for a missing file, so a missing file is compared as the hash of
            // "0".
            String md5 = CacheKeyUtils.toCacheKey(file.lastModified() + "");


            LogUtil.logDebug("密钥1", md5);
            LogUtil.logDebug("密钥2", key);
            if (!md5.equals(key)) {
                mFlag = false;
            }
        } catch (Exception e) {
            mFlag = true;
        }
        return mFlag;
    }

    public static void creatKeys(String mKeyPath, String name) {
        File file = new File(mKeyPath, name);

        if (file.exists()) {
            String md5 = CacheKeyUtils.toCacheKey(file.lastModified() + "");

            // Uses mKeyPath as given, while checkKeys hashes the absolute path, so the two agree
            // only when callers pass an absolute directory.
            String setPath = StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(mKeyPath);

            File mPath = new File(setPath);
            if (!mPath.exists()) {
                mPath.mkdirs();
            }

            if (name.endsWith("thumbnail.png")) {
                FileUtils.writeFileText(setPath + File.separator + "thumbnail" + ".keys", md5);
                LogUtil.logDebug("密钥", setPath + File.separator + "thumbnail" + ".keys");
            }

            if (name.endsWith("export.fpng")) {
                FileUtils.writeFileText(setPath + File.separator + "export" + ".keys", md5);
                LogUtil.logDebug("密钥", setPath + File.separator + "export" + ".keys");
            }
        }
    }

}
