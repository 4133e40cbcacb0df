/*
 * Keeps the lessons whose download is pending and backs them with a JSON file at
 * StorageUtils.getDownloadingPath(). The constructor starts initData, which reads that file on a
 * worker thread, keeps only entries not yet present under the root path, and merges them on the
 * main thread through a posted Runnable. loadData has two paths. If the list already has items, it
 * prunes the ones that are now downloaded and notifies at once. If the list is empty, it rereads
 * the file, replaces the list on the main thread and then notifies. addDownloadingItem and
 * deleteDownloadingItem edit itemList and the path-keyed itemMap together, and saveToFile writes
 * the list back as pretty-printed JSON.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.util.UrlUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMDownloading;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.NetworkError;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadingModel implements IPMDownloading.IModel {
	private final int MSG_FINISH = 0;
	private final int MSG_NO_DATA = 1;
	
	/**
	 * Pending items, newest additions at index 0 until the next sort.
	 */
	protected List<DownloadInfo> itemList;
	/**
	 * Path keys of the listed items; values are always true.
	 */
	private Map<String, Boolean> itemMap;
	private Handler mHandler;
	private IPMDownloading.IPresenter mPresenter;
	private boolean isInited;
	
	public DownloadingModel() {
		itemList = new ArrayList<DownloadInfo>();
		itemMap = new HashMap<String, Boolean>();
		isInited = false;
		
		// 初始化Handler
		mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean flag = false;
				
				switch(msg.what) {
				case MSG_FINISH:
				case MSG_NO_DATA:
					// The presenter receives itemList itself, not a copy.
					mPresenter.showData(itemList);
					flag = true;
					break;
				}
				
				return flag;
			}
		});
		
		if (!isInited) initData();
	}

	@Override
	public void loadData() {
		// A non-empty list is pruned and shown without rereading the file.
		if (itemList.size() > 0) {
			checkData();
			mHandler.sendEmptyMessage(MSG_FINISH);
		} else {
			new Thread(new Runnable(){
				@Override
				public void run() {
					// 从配置文件中读取下载信息
					String downloadingPath = StorageUtils.getDownloadingPath();
					// A null path triggers StorageUtils.init() and one retry.
					if(downloadingPath == null) {
						StorageUtils.init();
						downloadingPath = StorageUtils.getDownloadingPath();
						
						// Even after StorageUtils.init the path may stay null; the empty list is then
						// shown as no data.
						if(downloadingPath == null) {
							Message msg = new Message();
							msg.what = MSG_NO_DATA;
							msg.arg1 = NetworkError.NO_DATA.ordinal();
							mHandler.sendMessage(msg);
							return;
						}
					}

					String content = FileUtils.readFileText(downloadingPath); // 读取配置文件
					// A missing or empty file is reported as NO_DATA, and the list stays as it
					// was.
					if (content == null || content.isEmpty()) {// 读取失败或者文件中不包含任何内容
						Message msg = new Message();
						msg.what = MSG_NO_DATA;
						msg.arg1 = NetworkError.NO_DATA.ordinal();
						mHandler.sendMessage(msg);
						return;
					}
					
					try {
						JSONArray jsonArray = new JSONArray(content);
						
						final List<DownloadInfo> tmpList = new ArrayList<DownloadInfo>();
						int cnt = 0;
						// JSONArray.isNull is true both past the end and for an explicit null, so
						// reading stops at the first null element.
						while (!jsonArray.isNull(cnt)) {
							try {
								// cnt is incremented before the call can throw, so a malformed
								// entry is skipped instead of retried forever.
								JSONObject job = jsonArray.getJSONObject(cnt++);
								String path = job.getString("path");
								
								String text = StorageUtils.getName(path);
								// The title is the name cut at its last underscore: "cat_3" gives
								// "cat", and "cat" stays "cat".
								int idx = text.lastIndexOf("_");
								if (idx != -1) {
									text = text.substring(0, idx);
								}
								
								// Missing fields fall back to -1 for steps and level and to false
								// for isNew.
								int totalStep = Utils.ParseJsonInt(job, "totalStep", -1);
								boolean isNew = Utils.ParseJsonBoolean(job, "isNew", false);
								int level = Utils.ParseJsonInt(job, "level", -1);
								
								String thumbnailPath = StorageUtils.getThumbnailPath(path); // 缩略图路径
								// The thumbnail URL is a fixed host prefix plus the thumbnail
								// path, URL-encoded together.
								String url = UrlUtil.urlEncode("http://assets.example/" + thumbnailPath); // 缩略图爬取路径
								
								tmpList.add(new DownloadInfo(text, totalStep, path, url, level, 
									isNew, ""));
							} catch (JSONException e) {
								e.printStackTrace();
								continue;
							}
						} // end for
						
						// The shared list and map change on the main thread only, as in initData;
						// the message below is handled after this.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 清空当前列表
								itemList.clear();
								itemList.addAll(tmpList);
								for (DownloadInfo item : tmpList) {
									itemMap.put(item.path, true);
								}
								
								// 由大到小排序
								Collections.sort(itemList, new Comparator<LessonInfo>() {
									@Override
									public int compare(LessonInfo lhs, LessonInfo rhs) {
										return rhs.getText().compareTo(lhs.getText());
									}
								});
							}
						});
					} catch (JSONException e) {
						// If the whole array fails to parse, MSG_FINISH is still sent, and the
						// presenter sees whatever the list already held.
						e.printStackTrace();
					}
					
					mHandler.sendEmptyMessage(MSG_FINISH);
				}
			}).start();
		}
	}

	/**
	 * Inserts at the front and returns the new item, or null when the path is already listed;
	 * isNew becomes 1 or 0.
	 */
	public DownloadInfo addDownloadingItem(LessonInfo info) {
		DownloadInfo item = null;
		if (!itemMap.containsKey(info.path)) {
			item = new DownloadInfo(info.getText(), info.getTotalStep(), info.getPath(), 
				info.getThumbnailPath(), info.getLevel(), info.isNew() ? 1 : 0, "");
			itemList.add(0, item);
			itemMap.put(info.path, true);
		}
		
		return item;
	}
	
	/**
	 * Returns true only when the path was not listed yet and the item was inserted at the front.
	 */
	public boolean addDownloadingItem(DownloadInfo info) {
		boolean flag = false;
		if (!itemMap.containsKey(info.path)) {
			itemList.add(0, info);
			itemMap.put(info.path, true);
			flag = true;
		}
		
		return flag;
	}
	
	@Override
	public void deleteDownloadingItem(String path) {
		// An unknown path is a no-op; otherwise the map key and the first list entry with that
		// path are removed.
		if (itemMap.containsKey(path)) {
			itemMap.remove(path);
			
			int cnt = itemList.size();
			for (int i = 0; i < cnt; i++) {
				if (itemList.get(i).path.equals(path)) {
					itemList.remove(i);
					break;
				}
			}
		}
	}
	
	public boolean isInDownloadingList(String name) {
		return itemMap.containsKey(name);
	}
	
	/**
	 * Unlike loadData, entries whose file already exists under getRootPath() are left out, and
	 * titles come from Utils.getTutorialTitle. Every failure returns silently without a message.
	 */
	void initData() {
		isInited = true;
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// 从配置文件中读取下载信息
				String path = StorageUtils.getDownloadingPath();
				if(path == null) {
					StorageUtils.init();
					path = StorageUtils.getDownloadingPath();
					
					if(path == null) {
						return;
					}
				}

				String content = FileUtils.readFileText(path); // 读取配置文件
				if (content == null || content.isEmpty()) {// 读取失败或者文件中不包含任何内容
					return;
				}
				
				final List<DownloadInfo> tmpList = new ArrayList<DownloadInfo>();
				try {
					JSONArray jsonArray = new JSONArray(content);
					int cnt = 0;
					while (!jsonArray.isNull(cnt)) {
						try {
							JSONObject job = jsonArray.getJSONObject(cnt++);
							String objPath = job.getString("path");
							
							File f = new File(StorageUtils.getRootPath() + objPath);
							if (!f.exists()) {
								String text = StorageUtils.getName(objPath);
								text = Utils.getTutorialTitle(text);
								int totalStep = Utils.ParseJsonInt(job, "totalStep", -1);
								boolean isNew = Utils.ParseJsonBoolean(job, "isNew", false);
								int level = Utils.ParseJsonInt(job, "level", -1);
								
								String thumbnailPath = StorageUtils.getThumbnailPath(objPath); // 缩略图路径
								String url = UrlUtil.urlEncode("http://assets.example/" + thumbnailPath); // 缩略图爬取路径
								DownloadInfo item = new DownloadInfo(text, totalStep, objPath, 
									url, level, isNew, "");
								
								// 加入到列表
								tmpList.add(item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
					} // end for
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Merge into the shared list on the main thread
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Paths already listed, such as items added through addDownloadingItem
						// before this runs, are kept, and the copies from the file are skipped.
						for (DownloadInfo item : tmpList) {
							if (!itemMap.containsKey(item.path)) {
								itemList.add(item);
								itemMap.put(item.path, true);
							}
						}
						
						// 由大到小排序
						Collections.sort(itemList, new Comparator<LessonInfo>() {
							@Override
							public int compare(LessonInfo lhs, LessonInfo rhs) {
								return rhs.getText().compareTo(lhs.getText());
							}
						});
					}
				});
			}
		}).start();
	}
	
	private void checkData() {
		// 清除
		for (int i = 0; i < itemList.size(); i++) {
			File file = new File(StorageUtils.getTutorialDataDir() + itemList.get(i).getPath());
			// 已经下载
			if (file.exists()) {
				itemList.remove(i);
				i--;
			}
		}
	}

	@Override
	public void setPresenter(IPMDownloading.IPresenter iPresenter) {
		mPresenter = iPresenter;
	}

	public void saveToFile() {
		// Locks on the class, so saves from any instance are serialized, and the list is copied
		// before serializing.
		synchronized(DownloadingModel.class) {
			List<DownloadInfo> dataList = new ArrayList<DownloadInfo>();
			dataList.addAll(itemList);
			
			Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
			String pathString = StorageUtils.getDownloadingPath();
			// With no downloading path, nothing is written.
			if (pathString != null) {
				// 文件目录初始化
				StorageUtils.init();
	
				// 写下载信息
				FileUtils.writeFileText(pathString, gson.toJson(dataList));
			}
		}
	}
}
