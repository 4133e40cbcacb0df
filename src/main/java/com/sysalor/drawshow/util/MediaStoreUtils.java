/*
 * Saves images into shared storage through the MediaStore, with separate paths for Android Q and
 * later versus older releases. insertImageUri creates the media row first. On Q and later it files
 * the image by relative path; on older versions it records the absolute file path and creates the
 * folders. saveBitmap then compresses the bitmap into the returned uri and, before Q, broadcasts a
 * media scan so the gallery picks up the file. Failures come back as a null uri or path rather
 * than as an exception.
 */
package com.sysalor.drawshow.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.sysalor.drawshow.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreUtils {

    /**
     * Relative folder under DCIM that holds the app's saved pictures.
     */
    public static final String dcimDirectory = Environment.DIRECTORY_DCIM + File.separator + "DrawShow/";

    /**
     * Copies the content at src into dstFileDir/fileName and returns that path, or null if any
     * step throws.
     */
    public static String saveStreamToFile(Context context,
                                          Uri src,
                                          String dstFileDir,
                                          String fileName) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(src);
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(src, "r");
            FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            String dstFilePath = dstFileDir + File.separator + fileName;
            FileUtils.copyStream(
                    inputStream,
                    new FileOutputStream(new File(dstFilePath)));
            return dstFilePath;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Creates a MediaStore image row for pictureFileName and returns its uri. The result is null
     * when the resolver refuses the insert.
     */
    public static Uri insertImageUri(Context context, String pictureFileName, String picturePath) {
        String[] splits = pictureFileName.split(".");
        String pictureSuffix = "png";
        if (splits.length > 1) {
            pictureSuffix = FileUtils.getFileExtension(splits[1]);
        }

        // The DATE_ADDED and DATE_MODIFIED columns count seconds, so the current time in
        // milliseconds is divided by 1000.
        long systemTime = System.currentTimeMillis()/1000;

        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, pictureFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + pictureSuffix);

        values.put(MediaStore.MediaColumns.DATE_ADDED, systemTime);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED,systemTime);

        if (AndroidVersion.isAtLeastQ()) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, systemTime);
            // IS_PENDING 0 makes the row visible to other apps right away instead of hiding it
            // until it is finished.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, picturePath);

        } else {
            // Before Q the row stores an absolute path, for example the public DCIM folder plus
            // "/DrawShow/" plus the file name.
            String imagePath = Environment
                    .getExternalStoragePublicDirectory(picturePath)
                    .getAbsolutePath()
                    + File.separator
                    + pictureFileName;

            values.put(MediaStore.MediaColumns.DATA, imagePath);
            File file = new File(imagePath);
            // Creates the target folder so that writing through the uri can find its parent
            // directory.
            file.getParentFile().mkdirs();
        }

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * True only on Q and later when the app still runs with legacy external storage. It is always
     * false on older versions.
     */
    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                Environment.isExternalStorageLegacy();
    }

    /**
     * Shows the save-success toast before asking the media scanner to index the uri.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        CustomToast.makeTextRes(R.string.save_success).show();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Saves as PNG into the app's DCIM folder. PNG is lossless, so the quality value of 100 has no
     * effect on the output.
     */
    public static Uri saveBitmapToDcim(
            Context context,
            Bitmap bitmap,
            String pictureFileName) {
        return saveBitmap(context, bitmap, dcimDirectory, pictureFileName, Bitmap.CompressFormat.PNG, 100);
    }

    public static Uri saveBitmapToDirectory(Context context, Bitmap bitmap, String pictureDir, String fileName) {
        return saveBitmap(context, bitmap, pictureDir, fileName, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Saves the bitmap into the media store in the given format and quality
     *
     * @return the uri of the saved image, or null if saving failed
     */
    public static Uri saveBitmap(
            Context context,
            Bitmap bitmap,
            String pictureDir,
            String pictureFileName,
            Bitmap.CompressFormat format,
            int quality) {
        // The arguments are the file name and then the folder, in the order insertImageUri
        // expects.
        Uri uri = insertImageUri(context, pictureFileName, pictureDir);
        if (uri != null) {
            try {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                bitmap.compress(format, quality, out);
                out.flush();
                out.close();
                if (!AndroidVersion.isAtLeastQ()) {
                    String imagePath = Environment
                            .getExternalStoragePublicDirectory(pictureDir)
                            .getAbsolutePath()
                            + File.separator
                            + pictureFileName;

                    context.sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + imagePath)
                            )
                    );
                }
                return uri;
            } catch (Exception e) {
                // Any failure while opening, compressing or closing the stream returns null
                // instead of the uri.
                return null;
            }
        } else {
            return null;
        }
    }
}
