/*
 * Wraps java.io for the app's storage: whole-file UTF-8 text, recursive copies and deletes, backup
 * restore, size text, storage paths, PNG saving, zip calls, a reply cache, and listings of
 * downloaded works and own materials. Every read, copy and download moves its bytes through
 * copyStream. Most helpers only log I/O errors and return null, false or nothing. copyTree and
 * download throw instead, so restoreBackup and loadMaterialImage can react to a failure. Listings
 * are rebuilt from the folders on each call, and no state is kept between calls.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.interfaces.FourStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * File helpers for the storage layout kept by StorageUtils.
 * <p>
 * Downloaded tutorials ("works") have their JSON record in StorageUtils.getTutorialDataDir(), in a
 * file named "." + id (StorageUtils.getWorkPath), and their unpacked lesson in
 * StorageUtils.getTeacherLessonsDir(), in a folder named after their file name. The user's own materials are the image files in
 * StorageUtils.getMaterialDir(). Text caches are files named "." + CacheKeyUtils.toCacheKey(key) in
 * StorageUtils.getCacheDir().
 */
public class FileUtils {

    // ---- text files ----

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFileText(String path) {
        File file = new File(path);
        // isFile is false for both a missing path and a folder, so either gives null without
        // opening a stream; an unreadable file gives null through the catch.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file with text (UTF-8), creating missing parent folders.
     */
    public static void writeFileText(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Missing parents are made above because FileOutputStream cannot create them. Opening
        // truncates any old content, and a null text leaves an empty file rather than the word
        // null.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An asset's text, or null when the asset is missing.
     */
    public static String readAssetText(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole stream is gathered as bytes before decoding, so a multi-byte UTF-8 character split
     * across two reads still decodes correctly; in is left for the caller to close.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- copying ----

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // read may fill less than the buffer, so only len bytes are written each pass, until -1
        // marks the end. Neither stream is closed here; callers own both.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Copies a file, or a whole folder when from is a folder. Errors are only logged.
     */
    public static void copyFile(String from, String to) {
        File src = new File(from);
        // A folder goes to copyDirectory, which calls copyFile for each child, so the two recurse
        // together over the whole tree.
        if (src.isDirectory()) {
            copyDirectory(from, to);
            return;
        }
        if (!src.isFile()) {
            return;
        }
        File dst = new File(to);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the folder's content into to (created if missing), merging with what is there.
     */
    public static void copyDirectory(String from, String to) {
        // The target folder is made before the null check, so even a missing or unreadable from
        // leaves an empty to folder behind.
        File[] children = new File(from).listFiles();
        new File(to).mkdirs();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Same-named files in to are overwritten and the rest are kept: copying "/a" to "/b"
            // puts "/a/x/y.png" at "/b/x/y.png".
            copyFile(child.getAbsolutePath(), to + File.separator + child.getName());
        }
    }

    // ---- deleting ----

    /**
     * Deletes a folder's content, and the folder (or file) itself when deleteSelf is true.
     */
    public static void clearFileTree(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children always go, whatever deleteSelf says, and in post-order, because
                // File.delete cannot remove a folder that still has entries. For a plain file
                // listFiles is null and only the delete below applies.
                clearFileTree(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * deletePath(dir, false) empties dir and keeps it; deletePath(dir, true) removes it as well.
     */
    public static void deletePath(String path, boolean deleteSelf) {
        clearFileTree(new File(path), deleteSelf);
    }

    public static void createDirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * Puts the backup copy "X.bak" in place of X. True when there is no copy to put back (a new
     * drawing has no key backup); false when path does not end in ".bak" or the copy could not be
     * moved.
     */
    public static boolean restoreBackup(String path) {
        File backup = new File(path);
        // The suffix is checked before existence, so a path without it gives false even when
        // nothing is there.
        if (!path.endsWith(".bak")) {
            return false;
        }
        if (!backup.exists()) {
            return true;
        }
        // Strips the four-character suffix: "/d/drawing.bak" restores to "/d/drawing".
        File target = new File(path.substring(0, path.length() - ".bak".length()));
        // The current copy is removed first so the rename does not meet an existing entry and no
        // stale files mix in; from here on it is gone even if the restore fails.
        clearFileTree(target, true);
        // Renaming is a cheap move within one volume; when it fails, for example across volumes,
        // the tree is copied instead.
        if (backup.renameTo(target)) {
            return true;
        }
        try {
            // copyTree throws on the first failure, so a half-made copy is removed and the backup
            // is kept for another try.
            copyTree(backup, target);
        } catch (IOException e) {
            e.printStackTrace();
            clearFileTree(target, true);
            return false;
        }
        // The backup is dropped only after a full copy, and the result is checked on disk.
        clearFileTree(backup, true);
        return target.exists();
    }

    private static void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                throw new IOException("cannot create " + dst);
            }
            File[] children = src.listFiles();
            if (children == null) {
                throw new IOException("cannot list " + src);
            }
            for (File child : children) {
                copyTree(child, new File(dst, child.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    // ---- sizes and storage ----

    public static long getFileLength(String path) {
        return new File(path).length();
    }

    /**
     * Units step by 1024, and sizes under 1 KB stay whole bytes: 1023 gives "1023B", 1536 gives
     * "1.50KB", 1048576 gives "1.00MB". DecimalFormat follows the default locale, so the separator
     * may be a comma.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * For sizes given as text, e.g. from a server reply; text that is not a number counts as 0.
     */
    public static String formatFileSize(String size) {
        // A null or non-numeric text such as "12 KB" lands in the catch and shows as "0B"; " 2048
        // " is trimmed and gives "2.00KB".
        long value = 0;
        try {
            value = Long.parseLong(size.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(value);
    }

    /**
     * Free space on the storage that holds the app's files, in MB.
     */
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(App.getInstance().getFilesDir().getAbsolutePath());
        // Integer division rounds down: 1.9 MB free gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Extension of a file name in lower case, without the dot: "a.PNG" and "PNG" both give "png".
     */
    public static String getFileExtension(String name) {
        // With no dot, lastIndexOf gives -1 and +1 turns that into index 0, so the whole name
        // comes back; only the last dot counts, so "a.tar.gz" gives "gz".
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * The documents folder the app keeps its data in, with a trailing separator, or "" when there
     * is none.
     */
    public static String createDocumentsDir() {
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir is null when shared storage is unavailable; that, or a folder that
        // cannot be made, gives "".
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The shared-storage root that app data lived under before it moved to createDocumentsDir().
     */
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    // ---- bitmaps ----

    public static Bitmap loadBitmap(String path) {
        // decodeFile decodes at full size and gives null for a missing or undecodable file.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap as PNG to dir + name. Callers run it off the main thread; it returns once
     * the file is written.
     */
    public static void saveBitmapAsync(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        createDirs(dir);
        BitmapUtils.saveBitmapAsPng(new File(dir, name).getAbsolutePath(), bitmap);
    }

    // ---- zip ----

    /**
     * Zips the folder's content to folder + ".zip". The listener hears onStart before, onPause
     * when the zip is written, onStop when it failed.
     */
    public static void zipDirectory(String folder, FourStateListener listener) {
        // Runs on the caller's thread, so all listener calls happen before this returns. "/a/work"
        // is zipped to "/a/work.zip".
        listener.onStart();
        try {
            ZipUtil.zipDirectory(folder, folder + ".zip");
            listener.onPause();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onStop();
        }
    }

    /**
     * Unpacks "dir/name.zip" into "dir/name". The listener hears onStart before, onResume when the
     * files are out, onStop when it failed.
     */
    public static void unzipFile(String zipPath, FourStateListener listener) {
        listener.onStart();
        // A path not ending in ".zip" unpacks beside itself with "_files" added: "/a/pack" goes to
        // "/a/pack_files".
        String dest = zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath + "_files";
        try {
            StorageUtils.unzip(zipPath, dest);
            listener.onResume();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onStop();
        }
    }

    // ---- caches ----

    /**
     * Stores each reply as JSON in the cache file of key.
     */
    public static <T> Action1<T> cacheAction(String key) {
        // Usable as an onNext action. Each reply overwrites the one file of key, so only the
        // latest is kept, and write errors are only logged.
        return result -> writeFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(key), JsonUtils.toJson(result));
    }

    // ---- downloaded works ----

    /**
     * The works whose records are saved in the tutorial data folder, newest first. Unreadable
     * records are left out.
     */
    public static List<WorkBean.ListBean> getWorkList() {
        List<WorkBean.ListBean> list = new ArrayList<>();
        // Only dot-named files count, which matches the "." + id records of getWorkPath; folders
        // are skipped.
        File[] files = new File(StorageUtils.getTutorialDataDir()).listFiles(
                f -> f.isFile() && f.getName().startsWith("."));
        if (files == null) {
            return list;
        }
        // Arrays.sort on objects is stable, so files with equal times keep the order listFiles
        // gave, which is not defined.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            WorkBean.ListBean bean = JsonUtils.fromJson(readFileText(file.getAbsolutePath()), WorkBean.ListBean.class);
            if (bean != null) {
                bean.init();
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Removes a downloaded work: its record and its lesson folder.
     */
    public static void deleteMaterialDir(WorkBean.ListBean bean) {
        deletePath(StorageUtils.getWorkPath(bean), true);
        // Without this check, an empty file name would make the path the lessons folder itself and
        // delete every downloaded lesson.
        if (bean.getFileName() != null && !bean.getFileName().isEmpty()) {
            deletePath(StorageUtils.getTeacherLessonsDir() + bean.getFileName(), true);
        }
    }

    // ---- materials ----

    /**
     * The user's own materials: one local item per image file in the material folder, newest
     * first. The item's file name is the file's absolute path.
     */
    public static MaterialLibraryBean.ListBean getMaterialBean() {
        MaterialLibraryBean.ListBean root = new MaterialLibraryBean.ListBean();
        root.setIsGroup("1");
        root.setType(MaterialLibraryBean.ListBean.LOCAL);
        List<MaterialLibraryBean.ListBean> materials = new ArrayList<>();
        // A null material folder gives an empty list; isHidden skips dot-named files such as
        // ".nomedia".
        File[] files = StorageUtils.getMaterialDir() == null ? null : new File(StorageUtils.getMaterialDir()).listFiles(f -> f.isFile() && !f.isHidden());
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (int i = 0; i < files.length; i++) {
                MaterialLibraryBean.ListBean item = new MaterialLibraryBean.ListBean();
                // Ids are positions after sorting, so 0 is the newest file and ids shift when
                // files come or go.
                item.setId(i);
                item.setIsGroup("0");
                item.setType(MaterialLibraryBean.ListBean.LOCAL);
                item.setName(files[i].getName());
                item.setFileName(files[i].getAbsolutePath());
                materials.add(item);
            }
        }
        root.setMaterials(materials);
        return root;
    }

    /**
     * Hands the material's image file to the subscriber. A local material is its own file; a
     * library one is fetched from the resource server once and kept in the cache folder as
     * bitmapName.
     */
    public static void loadMaterialImage(SubscriptionHost host, String fileName, String bitmapName, Subscriber<File> subscriber) {
        // fromCallable does nothing until subscribed, and anything the callable throws, such as
        // the IOException of download, reaches the subscriber's onError.
        Observable<File> source = Observable.fromCallable(() -> {
            File local = new File(fileName == null ? "" : fileName);
            if (local.isFile()) {
                return local;
            }
            File cached = new File(StorageUtils.getCacheDir(), bitmapName);
            // The cache is keyed by bitmapName alone: once that file exists it is returned without
            // a download, whatever fileName is.
            if (!cached.isFile()) {
                download(UrlHelper.buildWorkImageUrl(fileName), cached);
            }
            return cached;
        });
        RxUtil.subscribeManaged(host, source, subscriber);
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Bytes land in a ".part" file that is renamed only when complete, so a broken
            // transfer never leaves a file at target for the isFile check above to take as cached.
            File part = new File(target.getAbsolutePath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copyStream(in, out);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            connection.disconnect();
        }
    }
}
