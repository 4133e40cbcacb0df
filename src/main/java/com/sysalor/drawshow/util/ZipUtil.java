/*
 * Packs a drawing's work folder into a zip. packWorkFolder recreates zipTemp/<drawingId> under the
 * work folder and copies the exported image and selected record files into it. zipDirectory then
 * writes all of zipTemp into <drawingId>.zip beside it, recursing through folders with one empty
 * entry per directory and streaming files in 1 KB chunks. packWorkFolder turns any exception into
 * a RuntimeException carrying one localized busy message.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    // 将记录文件复制到目标目录下的 record 文件夹
    public static void copyRecordFiles(String dirPath, File file) {
        // Any earlier record folder is deleted first, so the copy holds only files from this run.
        File newDir = new File(dirPath, "record");
        if (newDir.exists()) {
            FileUtils.deletePath(newDir.getAbsolutePath(), true);
        }
        newDir.mkdirs();

        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File file2 : files) {
                // Only the three named files and names starting with the material-image cache key
                // are copied; all other entries are skipped.
                if ("partRecord.json".equals(file2.getName()) || "body.txt".equals(file2.getName()) || "header.txt".equals(file2.getName())) {
                    FileUtils.copyFile(file2.getAbsolutePath(), newDir.getAbsolutePath() + File.separator + file2.getName());
                } else if (file2.getName().startsWith(CacheKeyUtils.toCacheKey("DrawShow-Material-Image"))) {
                    FileUtils.copyFile(file2.getAbsolutePath(), newDir.getAbsolutePath() + File.separator + file2.getName());
                }
            }
        }

    }

    /**
     * 将指定路径下的所有内容递归写入压缩流
     *
     * @param zos        压缩输出流
     * @param zipPath    条目在压缩包内的路径前缀
     * @param folderPath 需要压缩的文件夹或文件路径
     * @throws IOException 写入目录条目失败时抛出
     */
    private static void addDirToZip(ZipOutputStream zos, String zipPath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Directory entries end with the separator, which marks them as folders in the
                    // zip, and their contents are added under that prefix. Zipping zipTemp holding
                    // abc/record/body.txt gives the entry "abc/record/" and the file
                    // "abc/record/body.txt".
                    String dirPath = zipPath + files[i].getName() + File.separator;
                    ZipEntry entry = new ZipEntry(dirPath);
                    zos.putNextEntry(entry);
                    zos.closeEntry();
                    addDirToZip(zos, dirPath, files[i].getPath());
                } else {
                    String fileZipPath = zipPath;
                    addFileEntry(zos, fileZipPath, files[i]);
                }
            }
        } else {
            // A plain file path becomes a single entry named prefix plus file name.
            addFileEntry(zos, zipPath, folder);

        }

    }

    // 将单个文件写入压缩流
    private static void addFileEntry(ZipOutputStream zos, String zipPath, File f) {
        InputStream is = null;
        try {
            zos.putNextEntry(new ZipEntry(zipPath + f.getName()));
            is = new FileInputStream(f);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; a zero-length read writes nothing and the loop
            // goes on.
            while ((len = is.read(buf, 0, buf.length)) >= 0) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
        } catch (IOException ex) {
            // The RuntimeException is not an IOException, so it passes zipDirectory's catch, whose
            // finally still closes the stream, and reaches packWorkFolder.
            throw new RuntimeException(App.getContext().getString(R.string.another_app_is_working_please_try_again_later));
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(App.getContext().getString(R.string.another_app_is_working_please_try_again_later));
            }
        }
    }

    /*
     * 打包作品文件夹：将导出作品和记录文件复制到 zipTemp 后压缩为 zip
     */
    public static String packWorkFolder(String workPath, String exportedPath, String drawingId) throws Exception {
        // zipTemp sits inside workPath, so the loop below skips the entry by that name.
        String zipTempPath = workPath + File.separator + "zipTemp";
        File tempDirFile = new File(zipTempPath + File.separator + drawingId);
        try {
            if (tempDirFile.exists()) {
                FileUtils.deletePath(tempDirFile.getAbsolutePath(), true);
            }
            tempDirFile.mkdirs();

            File[] files = new File(workPath).listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.getName().equals("zipTemp")) {
                        //复制导出作品
                        if ("export.fpng".equals(file.getName())) {
                            // A non-empty exportedPath is copied in place of the folder's own
                            // export.fpng, but only when export.fpng exists in the folder.
                            FileUtils.copyFile(TextUtils.isEmpty(exportedPath) ? file.getAbsolutePath() : exportedPath, tempDirFile.getAbsolutePath() + "/export.fpng");
                        }

                        //复制记录文件
                        if ("record".equals(file.getName())) {
                            copyRecordFiles(tempDirFile.getAbsolutePath(), file);
                        }
                    }
                }
            }

            // Zips the whole zipTemp folder, so each entry path starts with its subfolder name, as
            // in <drawingId>/export.fpng. The zip is written to workPath/<drawingId>.zip.
            zipDirectory(workPath + File.separator + "zipTemp", workPath + File.separator + drawingId + ".zip");

            // Returns the temp copy's folder, not the zip path; the copy stays on disk.
            return tempDirFile.getAbsolutePath();

        } catch (Exception e) {
            // Every exception, including the busy-message ones from the helpers, is rethrown with
            // that same message and no cause attached.
            throw new RuntimeException(App.getContext().getString(R.string.another_app_is_working_please_try_again_later));
        }

    }


    // 将文件夹压缩为 zip 文件
    public static void zipDirectory(String folderPath, String zipPath) throws IOException {
        String entryPrefix = "";
        ZipOutputStream zos = null;
        try {
            // FileOutputStream creates or truncates the file at zipPath. If it can't be opened,
            // any file there is deleted and the busy message is thrown.
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            addDirToZip(zos, entryPrefix, folderPath);
        } catch (FileNotFoundException ex) {
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            throw new RuntimeException(App.getContext().getString(R.string.another_app_is_working_please_try_again_later));
        } finally {
            try {
                if (null != zos) {
                    // Closing writes the zip's central directory, so the file is complete only
                    // after close succeeds; a close failure is thrown as the busy message.
                    zos.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(App.getContext().getString(R.string.another_app_is_working_please_try_again_later));
            }
        }
    }
}
