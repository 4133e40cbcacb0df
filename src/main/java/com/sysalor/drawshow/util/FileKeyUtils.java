/*
 * Tracks whether a generated thumbnail.png or export.fpng in a folder still matches a stored
 * fingerprint of its modification time: saveKey writes that fingerprint into a keys file, and
 * isKeyValid recomputes it and compares. The keys files live under the keys directory, in a
 * subfolder named by the cache key of the folder path.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.config.StorageUtils;

import java.io.File;

public class FileKeyUtils {


    /**
     * Returns true when the stored key equals the cache key of the file's lastModified value; any
     * other file name is compared against "001", and any exception yields true.
     */
    public static boolean isKeyValid(String localPath,String fileName){
        try {
            String keyLocal;
            switch (fileName){
                case "thumbnail" +
                        ".png":
                    keyLocal=FileUtils.readFileText(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(new File(localPath).getAbsolutePath())
                            + File.separator + "thumbnail.keys");
                    break;
                case "export.fpng":
                    keyLocal =FileUtils.readFileText(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(new File(localPath).getAbsolutePath())
                            + File.separator + "export.keys");
                    break;
                default:
                    keyLocal="001";
                    break;
            }
            // lastModified is 0 for a missing file, so the key is then derived from "0".
            String key = CacheKeyUtils.toCacheKey(new File(localPath, fileName).lastModified() + "");
            LogUtil.logVerbose("密钥1",key);
            LogUtil.logVerbose("密钥2", keyLocal);
            if(key.equals(keyLocal))
                return  true;
            else
                return false;
        }catch (Exception e){
            return true;
        }
    }

    public static void saveKey(String localPath,String fileName){
        File file =new File(localPath, fileName);
        if(file.exists()) {
            String key = CacheKeyUtils.toCacheKey(file.lastModified() + "");
            // This hashes localPath as given, while isKeyValid hashes its absolute form, so the
            // two agree when callers pass an absolute path.
            String parentDir = StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(localPath);
            File pdir = new File(parentDir);
            if (!pdir.exists()){
                pdir.mkdirs();
            }
            if (fileName.endsWith("thumbnail.png")) {
                FileUtils.writeFileText(parentDir + File.separator + "thumbnail.keys", key);
                LogUtil.logVerbose("密钥",parentDir + File.separator + "thumbnail.keys");
            }
            if (fileName.endsWith("export.fpng")) {
                FileUtils.writeFileText(parentDir + File.separator + "export.keys", key);
                LogUtil.logVerbose("密钥",parentDir + File.separator + "export.keys");
            }
        }
    }

}
