/*
 * Lays out the app's folder tree on external and private storage and builds file paths inside it.
 * init() must run first: it creates each folder in turn, stores its path in a static field, and
 * returns false at the first folder it cannot create, leaving the later fields null. Most other
 * members either return those fields or join a work or lesson folder with a fixed file name. The
 * class also extracts zip archives from assets or from files, checking that each entry stays
 * inside the target folder. It also turns content and file Uris into file-system paths and deletes
 * folder trees.
 */
package com.sysalor.drawshow.config;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.interfaces.UnzipInterface;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StorageUtils {
    /**
     * Set by init(). After init() it ends with "DrawingShow/", which the concatenating getters
     * such as getLessonSnapshotPath rely on.
     */
    private static String rootPath = null;
    private static String keysDir = null;
    private static String editDir = null;
    public static String drawShowDir = null;
    private static String materialDir = null;
    private static String studentDir = null;
    /**
     * Unlike its sibling fields this one is a File; clearStudentTemp() empties it.
     */
    private static File studentTempDir = null;
    private static String teacherDir = null;
    private static String tutorialDataDir = null;
    private static String mineDir = null;
    private static String tempDir = null;
    private static String cacheDir = null;
    private static String purchaseDir = null;
    private static String splashDir = null;
    public static String privateDir = null;

    /**
     * Joined by plain concatenation, so it depends on rootPath ending in a slash, as init() leaves
     * it: "Cats" gives rootPath + "teacher/lessons/Cats/snapshot.fpng".
     */
    public static String getLessonSnapshotPath(String lessonName) {
        return getRootPath() + "teacher/lessons/" + lessonName + "/snapshot.fpng";
    }

    public static String getSplashDir() {
        return splashDir;
    }

    public static String getStudentDir() {
        return studentDir;
    }

    public static File getStudentTempDir() {
        return studentTempDir;
    }

    public static String getTeacherDir() {
        return teacherDir;
    }

    /**
     * Returns null when info.properties is missing or reading fails, and an empty Properties
     * object when the file has no entries.
     */
    public static Properties loadInfoProperties(String folder) {
        Properties properties = new Properties();
        try {
            File file = new File(getInfoPropertiesPath(folder));
            if (!file.exists()) return null;
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedInputStream inputStream = new BufferedInputStream(fileInputStream);
            properties.load(inputStream);
            inputStream.close();
            fileInputStream.close();
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getInfoPropertiesPath(String folder) {
        return resolvePath(folder, "info.properties");
    }

    public static String getThumbnailPngPath(String folder) {
        return resolvePath(folder, "thumbnail.png");
    }

    public static String getThumbnailFpngPath(String folder) {
        return resolvePath(folder, "thumbnail.fpng");
    }

    public static String getLessonThumbnailPath(String lessonName) {
        return getRootPath() + "teacher/lessons/" + lessonName + "/thumbnail.fpng";
    }

    public static String getTempDir() {
        return tempDir;
    }

    /**
     * Lesson work folders are hidden folders named by id inside the tutorial data folder: an id of
     * 42 gives tutorialDataDir + ".42".
     */
    public static String getWorkPath(WorkBean.ListBean data) {
        return getTutorialDataDir() + "." + data.getId();
    }

    /**
     * Creates the folder when needed and returns null if it cannot be made. The returned path has
     * no trailing slash, because File drops it.
     */
    public static String getUndoSelectorDir(String workPath) {
        return ensureSubDir(workPath, "undo_selector/");
    }

    public static String getMineDir() {
        return mineDir;
    }

    /**
     * Must run before any getter that returns a folder field. Each step creates its folder only if
     * it is missing and returns false at the first mkdirs failure, so a false result can leave
     * some fields set and the rest null.
     */
    public static boolean init() {
        timber.log.Timber.tag("IOHelper").d("---------------------------->");

        //创建User目录
        rootPath = FileUtils.createDocumentsDir();

        timber.log.Timber.tag("IOHelper").d("ROOT:%s", rootPath);
        // The documents folder path comes from FileUtils; an empty result stops init before any
        // folder is created.
        if (rootPath.isEmpty()) {
            return false;
        }

        //PrivateFolder 目录
        privateDir = App.getContext().getFilesDir().getAbsolutePath();
        timber.log.Timber.tag("IOHelper").d("Private_Folder:%s", privateDir);

        //创建 KEYS 目录
        keysDir = privateDir + File.separator + ".keys/";
        timber.log.Timber.tag("IOHelper").d("KEYS:%s", keysDir);
        // The keys and edit folders are placed under app-private storage, not under rootPath.
        File keysFile = new File(keysDir);
        if (!keysFile.exists() && !keysFile.mkdirs()) {
            return false;
        }

        //创建EDIT 目录
        editDir = privateDir + File.separator + "edit/";
        File editFile = new File(editDir);
        if (!editFile.exists() && !editFile.mkdirs()) {
            return false;
        }

        //项目根目录：rootPath
        rootPath += "DrawingShow/";
        // rootPath is extended in place, so from here on it and getRootPath() point at the
        // DrawingShow folder, and every later folder is nested inside it.
        File rootFile = new File(rootPath);
        if (!rootFile.exists() && !rootFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("App Root Path:%s", rootPath);

        //创建DrawShow目录
        drawShowDir = rootPath + "DrawShow/";
        File drawShowFile = new File(drawShowDir);
        if (!drawShowFile.exists() && !drawShowFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("DrawShowImages Path:%s", drawShowDir);

        //创建MaterialLibrary/material目录
        materialDir = rootPath + "MaterialLibrary/material/";
        File materialFile = new File(materialDir);
        if (!materialFile.exists() && !materialFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("DrawShow MaterialLib Path:%s", materialDir);

        //创建student目录
        studentDir = rootPath + "student/";
        File studentFile = new File(studentDir);
        if (!studentFile.exists() && !studentFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("Student Folder Path:%s", studentDir);

        //创建student temp目录
        studentTempDir = new File(rootPath, "student/temp/");
        // Built with the File(parent, child) form, so this field keeps no trailing slash, unlike
        // the string folder fields.
        if (!studentTempDir.exists() && !studentTempDir.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("Student temp Folder Path:%s", studentTempDir);

        //创建Teacher目录
        teacherDir = rootPath + "teacher/";
        File teacherFile = new File(teacherDir);
        if (!teacherFile.exists() && !teacherFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("Teacher Path:%s", teacherDir);

        //创建TEMP目录
        tempDir = rootPath + "temp/";
        File tempFile = new File(tempDir);
        if (!tempFile.exists() && !tempFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("TEMP Path:%s", tempDir);

        //创建DOWNLOAD目录
        tutorialDataDir = getTeacherDir() + "lessons/.data/";
        // Uses getTeacherDir(), so this step must stay after teacherDir is assigned. The result is
        // teacher/lessons/.data/, and mkdirs creates lessons/ on the way.
        File tutorialDataFile = new File(tutorialDataDir);
        if (!tutorialDataFile.exists() && !tutorialDataFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("DOWNLOAD TUTORIAL Path:%s", tutorialDataDir);

        //创建USER FOLDER目录
        mineDir = rootPath + ".mine/";
        File mineFile = new File(mineDir);
        if (!mineFile.exists() && !mineFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("USER FOLDER Path:%s", mineDir);

        //创建PURCHASE FOLDER目录
        purchaseDir = rootPath + ".purchase/";
        File purchaseFile = new File(purchaseDir);
        if (!purchaseFile.exists() && !purchaseFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("PURCHASE_FOLDER Path:%s", purchaseDir);

        //创建CACHE目录
        cacheDir = rootPath + ".cache/";
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists() && !cacheFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("CACHE Path:%s", cacheDir);

        //创建SPLASH FOLDER目录
        splashDir = rootPath + ".splash/";
        File splashFile = new File(splashDir);
        if (!splashFile.exists() && !splashFile.mkdirs()) {
            return false;
        }
        timber.log.Timber.tag("IOHelper").d("SPLASH_IMAGE_FOLDER Path:%s", splashDir);

        boolean isLegacy = false;
        // Environment.isExternalStorageLegacy() exists only from Android 10 (Q), hence the version
        // check. The flag is only logged and does not change the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageLegacy()) {
                isLegacy = true;
            }
        }
        timber.log.Timber.tag("IOHelper").d("isLegacy:%s", isLegacy);

        timber.log.Timber.tag("IOHelper").d("---------------------------->");

        return true;
    }

    /**
     * This and the three authority helpers below identify a document Uri by its provider
     * authority, which decides how getPathFromUri maps it to a path.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Extracts a zip from the app's assets into toDir, creating toDir first. With
     * isFileExistsOverride false, entries whose target already exists are skipped and left
     * unchanged; with true, files are rewritten. If a callback is given, it gets the running count
     * of handled entries after each one, so for a zip of 5 entries it sees 1 to 5.
     */
    public static void unzipAssets(Context context, String assetZipRelPath, String toDir, boolean isFileExistsOverride, UnzipInterface callback) throws IOException {
        File file = new File(toDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetZipRelPath);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry entry = zipInputStream.getNextEntry();
        // A 1 MiB copy buffer, reused for every file entry.
        byte[] buffer = new byte[1024 * 1024 * 1];

        int scroll = 0;
        while (entry != null) {
            if (entry.isDirectory()) {
                // if the entry is a directory, make the directory
                File dir = resolveEntryFile(toDir, entry.getName());
                if (isFileExistsOverride || !dir.exists()) {
                    // mkdir makes only one level, so a directory entry relies on an earlier entry
                    // having created its parent.
                    dir.mkdir();
                }
            } else {
                // if the entry is a file, write the file
                File file2 = resolveEntryFile(toDir, entry.getName());
                if (isFileExistsOverride || !file2.exists()) {
                    // createNewFile also needs the parent folder to exist; a missing parent makes
                    // it throw IOException.
                    file2.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    int len;
                    // read() on a ZipInputStream stops at the end of the current entry, so this
                    // loop copies exactly one file.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();
                }
            }
            scroll++;
            entry = zipInputStream.getNextEntry();
            if (callback != null){
                callback.doInBackground(scroll);
            }
        }
        zipInputStream.close();
    }

    /**
     * Extracts a zip file into destination and overwrites existing files. Parent folders are made
     * for each file, so archives without directory entries still extract.
     */
    public static void unzip(String fileName, String destination) throws IOException {
        File dir = new File(destination);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        byte[] buffer = new byte[2048];
        FileInputStream fis = new FileInputStream(fileName);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze = zis.getNextEntry();

        while (ze != null) {
            String fName = ze.getName();
            File newFile = resolveEntryFile(destination, fName);
            System.out.println("Unzip file " + fName + " to " + newFile.getAbsolutePath());
            // Same path as newFile, used only for directory entries.
            File folder = new File(newFile.getAbsolutePath());

            if (!ze.isDirectory()) {
                //create all non exists folders, else you will hit FileNotFoundException for compressed folder
                newFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
            } else {
                // A directory entry that already exists is left as it is. A failed mkdirs is only
                // printed, and extraction goes on.
                if (!folder.exists()) {
                    boolean isCreated = folder.mkdirs();
                    if (!isCreated) {
                        System.out.println("Problem creating Folder");
                    }
                }
            }
            // closeEntry skips any unread data, so getNextEntry starts at the following entry.
            zis.closeEntry();
            ze = zis.getNextEntry();
        }
        zis.closeEntry();
        zis.close();
        fis.close();
    }

    /**
     * Resolves an entry name under baseDir and rejects it when its canonical path leaves that
     * folder. With baseDir "/data/out", "img/a.png" gives "/data/out/img/a.png" and passes, while
     * "../x" resolves to "/data/x" and throws. Adding the separator to the prefix stops
     * "/data/outside/..." from matching "/data/out". An entry that resolves to the folder itself
     * is allowed.
     */
    private static File resolveEntryFile(String baseDir, String entryName) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        File target = new File(baseDir, entryName);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    //清空student/temp目录
    public static void clearStudentTemp() {
        FileUtils.clearFileTree(studentTempDir, false);
    }

    /**
     * Returns the absolute path of parent/dirName, creating it if needed, or null when it cannot
     * be created. An existing folder is reused as it is.
     */
    public static String ensureSubDir(String parent, String dirName) {
        File sub = new File(parent, dirName);
        if (!sub.exists() && !sub.mkdirs()) return null;
        return sub.getAbsolutePath();
    }

    /**
     * Names the folder after the current time to the second, so two calls within the same second
     * return the same existing folder.
     */
    public static String createTimestampedDir() {
        String dirName = DateUtils.formatNow("yyyy-MM-dd HH_mm_ss") + "/";
        return getStudentSubDir(dirName);
    }

    public static String getStudentSubDir(String path) {
        return ensureSubDir(studentDir, path);
    }

    /**
     * Deletes the folder's contents depth first, then the folder itself. Only that final delete
     * decides the result: it is false when the folder did not exist, or when anything inside could
     * not be removed, since a non-empty folder cannot be deleted. It also works on a plain file,
     * whose listFiles() is null.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDirectory(String dirName) {
        return deleteRecursively(new File(dirName));
    }

    public static String getAdditionalJsonPath(String workPath) {
        return resolvePath(workPath, "additional.json");
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Reads the _data column of the first row the query returns, and gives null when the provider
     * returns no cursor or no rows. getColumnIndexOrThrow throws if that column is absent, and the
     * finally block closes the cursor in every case.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String columnName = "_data";
        final String[] projection = {
                columnName
        };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(columnName);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * resolvePath drops the trailing slash, so "/lessons/" is added with its own slash: a root of
     * ".../DrawingShow/" gives ".../DrawingShow/teacher/lessons/".
     */
    public static String getTeacherLessonsDir() {
        return resolvePath(getRootPath(), "teacher") + "/lessons/";
    }

    public static String getTutorialDataDir() {
        return tutorialDataDir;
    }

    public static String getEditDir() {
        return editDir;
    }

    public static String getExportFpngPath(String workPath) {
        return resolvePath(workPath, "export.fpng");
    }

    /**
     * Turns a content or file Uri into a file path, or gives null when the Uri form is not
     * handled. Document Uris are dispatched by provider authority. Other content Uris are queried
     * for _data, except Google Photos ones, for which the last path segment is returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(final Context context, final Uri uri) {

        String selection = null;
        String[] selectionArgs = null;

        if (context == null || uri == null) {
            return null;
        }

        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // External storage ids look like "primary:Pictures/a.png". Only the primary volume
                // is mapped, to the external storage root plus the part after the colon; other
                // volumes fall through to null.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String type = docId.split(":")[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + docId.split(":")[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The document id must be numeric here; any other id cannot be mapped and gives
                // null.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return queryDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // Media ids have the form "image:123": the type picks the MediaStore table and the
                // number is matched against _id. Any other type gives null.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Joins with File semantics, so a trailing slash on parent does no harm, and the result does
     * not end in a slash for the fixed names passed here.
     */
    public static String resolvePath(String parent, String child) {
        return new File(parent, child).getAbsolutePath();
    }

    public static String getGifDir(String workPath) {
        return resolvePath(workPath, "GIF");
    }

    public static String getKeysDir() {
        return keysDir;
    }

    public static String getMaterialDir() {
        return materialDir;
    }

    public static String getProjectFilePath(String workPath) {
        return resolvePath(workPath, ".project");
    }

    public static String getPurchaseDir() {
        return purchaseDir;
    }

    /**
     * Unlike the resolvePath getters, this one creates the record folder, and it returns null if
     * the folder cannot be made.
     */
    public static String getRecordDir(String workPath) {
        return ensureSubDir(workPath, "record/");
    }

    public static String getResumeVgPath(String workPath) {
        return resolvePath(workPath, "resume.vg");
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getFinalVgPath(String workPath) {
        return resolvePath(workPath, "final.vg");
    }

    public static String getSnapshotPngPath(String workPath) {
        return resolvePath(workPath, "snapshot.png");
    }

    public static String getSnapshotFpngPath(String workPath) {
        return resolvePath(workPath, "snapshot.fpng");
    }

    /**
     * A lesson folder is ready once it exists and holds at least one entry.
     */
    public static boolean isTutorialReady(String lessonPath) {
        // list() returns null when the path is missing or is not a folder, which counts as not
        // ready.
        String[] names = new File(lessonPath).list();
        return names != null && names.length > 0;
    }

    /**
     * The list of lessons being downloaded, kept as JSON in the teacher folder. Null before init().
     */
    public static String getDownloadingPath() {
        return teacherDir == null ? null : teacherDir + "downloading.json";
    }

    /**
     * Last segment of a relative lesson path: "teacher/lessons/Cats/cat_2/" gives "cat_2".
     */
    public static String getName(String path) {
        String p = trimSlash(path);
        // A path without any slash is returned whole, because lastIndexOf gives -1; only one
        // trailing slash is removed.
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /**
     * Folder part of a relative lesson path, with its trailing slash: "teacher/lessons/Cats/cat_2"
     * gives "teacher/lessons/Cats/".
     */
    public static String getDir(String path) {
        String p = trimSlash(path);
        // A path without any slash gives an empty string.
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    /**
     * Relative thumbnail of a lesson path, to be put after a server or root prefix: "Cats/cat_2"
     * gives "Cats/cat_2/thumbnail.fpng".
     */
    public static String getThumbnailPath(String path) {
        return trimSlash(path) + "/thumbnail.fpng";
    }

    private static String trimSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
