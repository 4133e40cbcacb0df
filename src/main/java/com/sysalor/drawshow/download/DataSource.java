/*
 * Reads the download catalogue from download.json in the teacher folder into lists the caller
 * supplies, and writeData overwrites that file with a new JSON string for later reads. group gets
 * one GroupItem per category name and child gets a parallel list, so child.get(k) holds the
 * entries for group.get(k).
 */
package com.sysalor.drawshow.download;

import com.sysalor.drawshow.util.UrlUtil;
import android.content.Context;
import android.util.Log;

import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.GroupItem;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSource {
	/**
	 * Created when the class loads; getInstance returns this one object.
	 */
	private static DataSource sDataSource = new DataSource();

	public static DataSource getInstance() {
		return sDataSource;
	}

	public void getData(Context context, List<GroupItem> group,
			List<List<DownloadInfo>> child) {
		String tmpFolder = StorageUtils.getTeacherDir();
		if (tmpFolder == null) {
			return; // 无SD卡
		}
		StorageUtils.init();
		String jsonfile = tmpFolder + "download.json";
		String json = FileUtils.readFileText(jsonfile);
		// When the folder is missing, or the file is absent or empty, group and child are returned
		// untouched.
		if (json == null || json.isEmpty()) {
			return;
		}

		try {
			JSONObject jobj = new JSONObject(json);
			JSONArray categoryarr = jobj.getJSONArray("categoryList");
			// The lists are cleared only after categoryList has parsed, so a file without that key
			// leaves the old lists in place.
			group.clear();
			child.clear();
			int j = 0;
			// JSONArray.isNull is also true past the end, so this loop stops at the array's end or
			// at its first null entry.
			while (!categoryarr.isNull(j)) {
				group.add(new GroupItem(categoryarr.getString(j)));
				child.add(new ArrayList<DownloadInfo>());
				j++;
			}
			JSONArray jarr = jobj.getJSONArray("dataList");
			int i = 0;
			while (!jarr.isNull(i)) {
				try {
					JSONObject obj = jarr.getJSONObject(i);
					String path = obj.getString("path");					
					String name = StorageUtils.getName(path);
					String thumbpath = StorageUtils.getThumbnailPath(path);	
					// These defaults are used when a key is absent; step, isNew, level and size
					// are read as strings and then parsed.
					int step = -1, isnew = 0, level=-1, category = 0;
					long size = 0;
					if (obj.has("step")){
						step = Integer.valueOf(obj.getString("step"));
					}
					if (obj.has("isNew")){
						isnew = Integer.valueOf(obj.getString("isNew"));
					}
					if (obj.has("level")){
						level = Integer.valueOf(obj.getString("level"));
					}
					if (obj.has("size")){
						size = Long.valueOf(obj.getString("size"));
					}
					if (obj.has("category")){
						category = obj.getInt("category");
					}					
					// category indexes both lists: with categoryList ["A","B"] and category 1, the
					// entry is added to child.get(1) and labelled B.
					DownloadInfo d = new DownloadInfo(name, step, path,
							UrlUtil.urlEncode(GlobalsUtil.SERVER+thumbpath), level, isnew, size, group.get(category).getName());
					child.get(category).add(d);					
				} catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
					Log.d("DrawingShow","json异常", e);
				}
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void writeData(Context context, String json) {
		String tmpFolder = StorageUtils.getTeacherDir();
		List<DownloadInfo> datalist = new ArrayList<DownloadInfo>();
		if (tmpFolder == null) {
			return;
		}
		StorageUtils.init();
		String jsonfile = tmpFolder + "download.json";
		FileUtils.writeFileText(jsonfile, json);
	}
}
