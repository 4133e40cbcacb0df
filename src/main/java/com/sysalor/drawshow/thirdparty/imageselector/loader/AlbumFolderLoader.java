/*
 * Queries the device's external image store through a CursorLoader, newest first by date added. It
 * groups the rows into album folders keyed by parent directory, led by one extra folder holding
 * every image. loadAlbums runs the query through a LoaderManager and reports through
 * AlbumLoadCallback. The finished list is cached in folderMap, so later calls answer at once until
 * clearAll resets it. The shared instance from getInstance also keeps the selected image paths.
 */
package com.sysalor.drawshow.thirdparty.imageselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.AlbumFolder;
import com.sysalor.drawshow.thirdparty.imageselector.model.entity.ImageInfo;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.ValidationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumFolderLoader {

    public static final String TAG = "b";

    /**
     * Display name of the all-images folder, read from resources once at construction.
     */
    private String allFolderName;
    private CursorLoader cursorLoader;
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile AlbumFolderLoader instance;
    /**
     * Folders keyed by directory path, kept in insertion order; null means not loaded, which makes
     * loadAlbums run the query.
     */
    Map<String, AlbumFolder> folderMap;

    public AlbumFolderLoader(Context context) {
        String[] PROJECTION = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        allFolderName = context.getString(R.string.imageselector_all_folder_name);

        // PROJECTION[2] is DATE_ADDED, so rows arrive newest first.
        String ORDER_BY = PROJECTION[2]+ " DESC";

        cursorLoader = new CursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null,
                null,
                ORDER_BY);

    }

    /**
     * getColumnIndexOrThrow throws if a column is missing, and loadAlbums' catch turns that into
     * onEmpty.
     */
    private ImageInfo buildImageInfo(Cursor cursor) {
        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
        long createdTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

        return new ImageInfo(imagePath,name,createdTime,size);
    }

    private List<AlbumFolder> getFolderList(){
        // A new list is returned each time, and LinkedHashMap order keeps the all-images folder
        // first; it has no path, so it sits under the null key.
        return folderMap == null ? null : new ArrayList<AlbumFolder>(folderMap.values());
    }

    /**
     * Linear scan, so grouping n images into f directories costs up to n times f comparisons.
     */
    private AlbumFolder findFolder(String key, List<AlbumFolder> folders) {
        if (folders != null) {
            for (AlbumFolder f : folders) {
                if (TextUtils.equals(f.getPath(), key)) {
                    return f;
                }
            }
        }
        return null;
    }

    public static AlbumFolderLoader getInstance(Context context){
        if(instance == null){
            synchronized (AlbumFolderLoader.class){
                if(instance == null){
                    // Keeping the application context means the singleton never holds an activity.
                    instance = new AlbumFolderLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null list resets the cache to not loaded; otherwise the map is reused and refilled, each
     * folder under its path.
     */
    private void storeFolders(List<AlbumFolder> folders) {
        if (folders == null) {
            folderMap = null;
            return;
        }

        if (folderMap == null) {
            folderMap = new LinkedHashMap<>();
        }

        folderMap.clear();
        for (AlbumFolder folder : folders) {
            folderMap.put(folder.getPath(), folder);
        }
    }

    public void addSelectedPath(String selectedPath) {
        // Duplicates aren't checked, so adding a path twice counts it twice, and one remove drops
        // only the first copy.
        selectedPaths.add(ValidationUtil.checkNotNull(selectedPath));
    }

    public void removeSelectedPath(String selectedPath){
        selectedPaths.remove(ValidationUtil.checkNotNull(selectedPath));
    }


    public void clearAll() {
        selectedPaths.clear();
        // With folderMap null, the next loadAlbums queries again.
        folderMap = null;
    }

    public int getSelectedCount(){
        return selectedPaths.size();
    }

    public List<String> getSelectedPaths() {
        // The live list is returned, so a caller's changes show in getSelectedCount.
        return selectedPaths;
    }

    public void loadAlbums(LoaderManager loaderManager, final AlbumLoadCallback callback){
        ValidationUtil.checkNotNull(loaderManager);
        ValidationUtil.checkNotNull(callback);

        // 避免多次loading造成冗余动作
        if (folderMap != null) {
            callback.onAlbumsLoaded(getFolderList());
            return;
        }

        // With id 1000, initLoader reuses an existing loader of that id in this LoaderManager and
        // redelivers its last cursor. Otherwise onCreateLoader supplies the one CursorLoader built
        // in the constructor.
        loaderManager.initLoader(1000, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                try {

                    List<AlbumFolder> folderList = new ArrayList<>();

                    // A null cursor ends without any callback.
                    if(cursor == null) {
                        return;
                    }
                    // With no rows the cache stays unset, so the next call queries again.
                    if(cursor.getCount() <= 0){
                        callback.onEmpty();
                        return;
                    }

                    // Never given a path; it gathers every image.
                    AlbumFolder allFolder = new AlbumFolder();
                    allFolder.setImages(new ArrayList<ImageInfo>());
                    allFolder.setName(allFolderName);
                    folderList.add(allFolder);

                    while (cursor.moveToNext()){
                        ImageInfo imageInfo = buildImageInfo(cursor);
                        allFolder.getImages().add(imageInfo);
                        File parentFile = new File(imageInfo.getPath()).getParentFile();
                        // Images are grouped by parent directory: /sdcard/DCIM/Camera/a.jpg and
                        // /sdcard/DCIM/Camera/b.jpg land in one folder named Camera.
                        String key = parentFile.getAbsolutePath();
                        AlbumFolder folder = findFolder(key,folderList);
                        if(folder == null){
                            AlbumFolder albumFolder = new AlbumFolder();
                            // Rows come newest first, so the first image seen in a directory, made
                            // its cover, is that folder's newest.
                            albumFolder.setCover(imageInfo);
                            albumFolder.setName(parentFile.getName());
                            albumFolder.setPath(key);
                            ArrayList<ImageInfo> albumImages = new ArrayList<>();
                            albumImages.add(imageInfo);
                            albumFolder.setImages(albumImages);
                            folderList.add(albumFolder);
                        } else {
                            folder.getImages().add(imageInfo);
                        }
                    }

                    LogUtil.logInfo(TAG,"========nLoadFinished :" + folderList.size());
                    // Index 0 exists because the row count was positive, and it is the newest
                    // image overall.
                    allFolder.setCover(allFolder.getImages().get(0));
                    // onAlbumsLoaded runs inside the try, so an exception it throws also ends in
                    // onEmpty and skips caching.
                    callback.onAlbumsLoaded(folderList);
                    storeFolders(folderList);

                }catch (Exception e) {
                    // Rows that can't be read are reported as no images, so the caller still
                    // hears back.
                    callback.onEmpty();
                }
            }

            // The folders are plain lists that hold no cursor, so there is nothing to release.
            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }
}
