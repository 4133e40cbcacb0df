package com.sysalor.drawshow.manager.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * File cache of saved config objects (ad beans and the like): one serialized object per key, in
 * a file named after the key's hash inside the app's cache folder.
 */
public class ConfigCache {
    private static ConfigCache instance;
    private final File dir;

    private ConfigCache(Context context) {
        dir = new File(context.getCacheDir(), "ACache");
    }

    public static synchronized ConfigCache getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigCache(context);
        }
        return instance;
    }

    /**
     * The object saved under key, or null when there is none or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
