/*
 * Stores each value as a file in one cache folder, named by CacheKeyUtils.toCacheKey of its key,
 * and reads it back as a string, bitmap or object. Instances are shared through a static map keyed
 * by folder and limits. Every put runs trim, which deletes files oldest-modified first until both
 * the total size and the file count fit. Reads do not touch a file's time, so eviction follows
 * write order, not use.
 */
package com.sysalor.drawshow.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache of strings, bitmaps and serializable objects (e.g. loaded ads), one file per key
 * in the "CacheManager" folder of the app's cache dir. When the folder outgrows its size or count
 * limit the least recently written entries are dropped.
 */
public class CacheManager {

    private static final int DEFAULT_MAX_SIZE_MB = 50;
    /**
     * Keyed by folder path plus limits, so calling get with different limits returns separate
     * managers over the same folder, each trimming by its own limits.
     */
    private static final Map<String, CacheManager> instances = new HashMap<>();

    private final File dir;
    private final long maxSizeBytes;
    private final int maxCount;

    private CacheManager(File dir, long maxSizeBytes, int maxCount) {
        this.dir = dir;
        this.maxSizeBytes = maxSizeBytes;
        this.maxCount = maxCount;
        // The result is ignored. If the folder cannot be created, trim sees a null listing and
        // does nothing.
        dir.mkdirs();
    }

    public static CacheManager get(Context context) {
        // Defaults to 50 MB with no practical count limit.
        return get(context, DEFAULT_MAX_SIZE_MB, Integer.MAX_VALUE);
    }

    /**
     * @param maxSizeMb largest total size of the folder in MB
     * @param maxCount  largest number of entries
     */
    public static synchronized CacheManager get(Context context, int maxSizeMb, int maxCount) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        String id = dir.getAbsolutePath() + "_" + maxSizeMb + "_" + maxCount;
        CacheManager manager = instances.get(id);
        if (manager == null) {
            // Computed in long, so 50 MB becomes 52,428,800 bytes and large values cannot overflow
            // int.
            manager = new CacheManager(dir, maxSizeMb * 1024L * 1024L, maxCount);
            instances.put(id, manager);
        }
        return manager;
    }

    private File fileOf(String key) {
        return new File(dir, CacheKeyUtils.toCacheKey(key));
    }

    public void put(String key, String value) {
        FileUtils.writeFileText(fileOf(key).getAbsolutePath(), value);
        trim();
    }

    public void put(String key, Bitmap value) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            // PNG is lossless and ignores the quality argument.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        trim();
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // A half-written object file is removed so it does not stay in the cache.
            fileOf(key).delete();
        }
        trim();
    }

    public String getAsString(String key) {
        return FileUtils.readFileText(fileOf(key).getAbsolutePath());
    }

    public Bitmap getAsBitmap(String key) {
        File file = fileOf(key);
        // Null when no file exists for the key. decodeFile also returns null for data it cannot
        // decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        fileOf(key).delete();
    }

    private synchronized void trim() {
        // Null when the folder is missing or unreadable, in which case nothing is trimmed.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Oldest lastModified first, so the earliest writes are deleted first.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        int count = files.length;
        // Deletes from the oldest until both limits hold. For example, with a 50 MB limit and
        // files of 30, 15 and 10 MB (oldest first), the 55 MB total drops to 25 MB after only the
        // 30 MB file is removed.
        for (int i = 0; i < files.length && (total > maxSizeBytes || count > maxCount); i++) {
            total -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
