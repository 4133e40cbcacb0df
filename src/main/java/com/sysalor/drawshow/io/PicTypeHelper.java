/*
 * Builds the list of locally stored tutorials from the teacher directory, optionally narrowed to a
 * subfolder curDir. Each subfolder that is not already in existMap and has a thumbnail becomes a
 * PicTypeData. Folders with neither record/partRecord.json nor a record folder get TotalStep -1.
 * Folders with the record file get a step count parsed from it, a level from level.txt and a
 * timestamp, but only if the thumbnail bitmap loads. The result is sorted with Collections.sort,
 * and an empty list comes back when the directory is missing or unreadable.
 */
package com.sysalor.drawshow.io;

import android.graphics.Bitmap;
import android.util.Log;

import com.sysalor.drawshow.bean.PicTypeData;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图类
 */
public class PicTypeHelper {

    /**
     * 取Type数据
     *
     * @param curDir   当前目录
     * @param existMap 存在列表
     * @return ArrayList
     */
    public static ArrayList<PicTypeData> getTypeData(String curDir,
                                                     Map<String, Boolean> existMap) {
        // Only used to check that the thumbnail decodes; the bitmap is not kept in the result.
        Bitmap tmpBm = null;
        ArrayList<PicTypeData> tmpList = new ArrayList<PicTypeData>();
        String dataFolder = null;
        File folder = null;

        // 用户目录
        dataFolder = StorageUtils.getTeacherDir();
        // Without a teacher directory the method only logs and returns an empty list.
        if (null == dataFolder) {
            Log.w("DrawingShow", "Teacher folder is null");
        } else {
            // 读取目录
            if (null != curDir)
                dataFolder = dataFolder + curDir;

            // curDir is concatenated directly onto the teacher directory path.
            folder = new File(dataFolder);

            if (null == folder || !folder.exists()) {
                Log.w("DrawingShow", "用户目录未创建");
            } else {
                // loop folder
                File files[] = folder.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read; the
                // empty list is then returned without sorting.
                if (files == null) {
                    Log.w("DrawingShow", "用户目录为空");
                } else {
                    int size = files.length;
                    File f;
                    for (int i = 0; i < size; ++i) {
                        f = files[i];
                        // Only entries that are not plain files are considered, so files lying in
                        // the folder are ignored.
                        if (null != f && !f.isFile()) {
                            // Keys in existMap are absolute paths ending in "/", so a caller must
                            // build keys the same way for a folder to be skipped.
                            String folderName = f.getAbsolutePath() + "/";

                            if (!existMap.containsKey(folderName)) {
                                String thumbnailFile = StorageUtils
                                        .getThumbnailFpngPath(folderName);
                                // A folder with no thumbnail file is left out entirely.
                                if (!(new File(thumbnailFile)).exists())
                                    continue;

                                File file_partRecord = new File(folderName
                                        + "record/partRecord.json");
                                File record_folder = new File(folderName
                                        + "record");
                                // There are three cases. With no record file and no record folder,
                                // the entry gets TotalStep -1 and no level or timestamp. A record
                                // folder without partRecord.json gives no entry at all. A record
                                // file gives a full entry below.
                                if (!file_partRecord.exists()) {
                                    if (!record_folder.exists()) {
                                        // Data
                                        PicTypeData data = new PicTypeData();
                                        data.fileName = f.getName();
                                        data.Title = Utils.getTutorialTitle(f
                                                .getName());
                                        data.Path = f.getName();
                                        data.TotalStep = -1;
                                        data.ThumbnailPath = "file://"
                                                + thumbnailFile;

                                        tmpList.add(data);
                                    }
                                } else {
                                    StringBuffer strBuffer = new StringBuffer();
                                    String line;
                                    // A missing or unreadable record leaves the buffer empty or
                                    // partial, so the JSON parse below fails and step stays 1.
                                    try {

                                        BufferedReader in = new BufferedReader(
                                                new FileReader(file_partRecord));

                                        while ((line = in.readLine()) != null) {
                                            strBuffer.append(line);
                                        }

                                        in.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    int step = 1;

                                    try {
                                        JSONObject jsonObj = new JSONObject(
                                                strBuffer.toString());
                                        JSONObject partRecords = jsonObj
                                                .getJSONObject("partRecords");

                                        // org.json's getJSONObject throws for a missing key rather
                                        // than returning null, so the loop ends in the catch; with
                                        // r1 and r2 present, step ends at 3.
                                        for (; ; ) {
                                            JSONObject partRecord = partRecords
                                                    .getJSONObject("r" + step);
                                            if (partRecord == null)
                                                break;
                                            step++;
                                        }
                                    } catch (Exception e) {
                                        // do nothing
                                    }

                                    int level = 0;
                                    String filePath = folderName + "level.txt";
                                    String levelInfo = FileUtils.readFileText(filePath);
                                    // level stays 0 when level.txt is empty or does not hold a
                                    // plain integer.
                                    if (!levelInfo.isEmpty()) {
                                        try {
                                            level = Integer.valueOf(levelInfo);
                                        } catch (Exception e) {

                                        }
                                    }

                                    // If the thumbnail exists but does not decode, the folder is
                                    // dropped from the result.
                                    tmpBm = FileUtils.loadBitmap(thumbnailFile);
                                    if (null != tmpBm) {
                                        // Data
                                        PicTypeData data = new PicTypeData();
                                        data.Title = Utils.getTutorialTitle(f
                                                .getName());
                                        data.fileName = f.getName();
                                        data.Path = f.getName();
                                        data.TotalStep = step;
                                        data.ThumbnailPath = "file://"
                                                + thumbnailFile;
                                        data.Level = level;
                                        data.TimeStamp = f.lastModified();

                                        tmpList.add(data);
                                    }

                                }
                            }
                        }
                    }
                    // The ordering comes from PicTypeData's own compareTo.
                    Collections.sort(tmpList);
                }
            }
        }
        return tmpList;
    }
}
