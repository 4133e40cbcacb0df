/*
 * Builds the list of downloaded lessons on a worker thread from two sources: database records
 * whose file still exists, and lessons found by PicTypeHelper under "lessons". Entries are
 * deduplicated by path through itemMap, and the list is sorted by title. The constructor starts
 * initData, which fills the lists without telling anyone. loadData repeats the same work and then
 * messages a main-thread Handler, which hands the presenter a copy of the list. Both loaders,
 * getData and that copy synchronize on itemList, and setPresenter must be called before loadData's
 * message is handled.
 */
package com.sysalor.drawshow.modules;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.PicTypeData;
import com.sysalor.drawshow.interfaces.IPMDownloaded;
import com.sysalor.drawshow.io.PicTypeHelper;
import com.sysalor.drawshow.manager.NetworkError;
import com.sysalor.drawshow.presenter.Presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadedModel implements IPMDownloaded.IModel {
	private final int MSG_FINISH = 0;
	private final int MSG_NO_DATA = 1;
	
	/**
	 * Lessons in display order; locked on its own monitor while a loader rebuilds it and while it
	 * is read by index or copied.
	 */
	protected List<LessonInfo> itemList;
	/**
	 * Keys are the paths held in itemList; values are always true, so only key presence matters.
	 */
	private Map<String, Boolean> itemMap;
	private Handler mHandler;
	private IPMDownloaded.IPresenter mPresenter;
	private boolean isInited;
	
	public DownloadedModel() {
		itemList = new ArrayList<LessonInfo>();
		itemMap = new HashMap<String, Boolean>();
		isInited = false;
		
		// 初始化Handler
		mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean flag = false;
				
				// Both codes are handled alike; with MSG_NO_DATA the list can still hold database
				// entries added before the scan found nothing.
				switch(msg.what) {
				case MSG_FINISH:
				case MSG_NO_DATA:
					List<LessonInfo> shown;
					// The copy is taken under the lock, so the presenter gets a snapshot that a
					// later reload cannot change underneath it.
					synchronized (itemList) {
						shown = new ArrayList<LessonInfo>(itemList);
					}
					mPresenter.showData(shown);
					flag = true;
					break;
				}
				
				return flag;
			}
		});
		
		// Loading starts at construction, but only loadData notifies the presenter.
		if (!isInited) initData();
	}

	@Override
	public void loadData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The whole rebuild holds the lock, so getData and the handler's copy wait until
				// the list is complete.
				synchronized (itemList) {
				// 清空当前列表
				itemList.clear();
				itemMap.clear();

				// 从缓存加载
				List<LessonInfo> dbList = App.getInstance().getDbUtil().queryDownloadedList();
				// Records whose file is gone are deleted from the database, so they do not come
				// back on the next load.
				if (dbList != null) {
					for (int i = 0; i < dbList.size(); i++) {
						File file = new File(dbList.get(i).path);
						if (file.exists()) {
							addData(dbList.get(i));
						} else {
							App.getInstance().getDbUtil().deleteDownloaded(dbList.get(i));
						}
					}
				}
				
				// 加载数据信息
				ArrayList<PicTypeData> animalData = PicTypeHelper.getTypeData("lessons", itemMap);
				// 判断是否有数据
				if (animalData.size() <= 0) {
					Message msg = new Message();
					msg.what = MSG_NO_DATA;
					msg.arg1 = NetworkError.NO_DATA.ordinal();
					mHandler.sendMessage(msg);
				} else {
					for (int i = 0; i < animalData.size(); i++) {
						LessonInfo item = new LessonInfo(
							animalData.get(i).Title,
							animalData.get(i).TotalStep,
							animalData.get(i).Path, 
							animalData.get(i).ThumbnailPath, 
							animalData.get(i).Level, 0);
						item.setFileName(animalData.get(i).fileName);
						item.hideDownload = true;
						
						// 加入到列表
						if (!itemMap.containsKey(item.getPath())) {
							// 更新缓存信息
							CacheInfo ci = Presenter.getInstance().getCacheInfo(item.getFileName());
							// When cache info exists, its id and like count are copied onto the
							// item and written back to the database record.
							if(ci != null) {
								item.setId(ci.getTutorialId());
								item.setFavorCnt(ci.getLikeCnt());
								
								App.getInstance().getDbUtil().updateDownloaded(item);
							}
							
							itemList.add(item);
							itemMap.put(item.getPath(), true);
						}
					} // end for
					
					// 由小到大排序
					 Collections.sort(itemList, new Comparator<LessonInfo>() {
						@Override
						public int compare(LessonInfo lhs, LessonInfo rhs) {
							return lhs.getText().compareTo(rhs.getText());
						}
					}); // end sort
					 
					// 更新界面
					mHandler.sendEmptyMessage(MSG_FINISH);
				}
				}
			}
		}).start();
	}

	@Override
	public LessonInfo getData(int pos) {
		LessonInfo item = null;
		synchronized (itemList) {
			if (pos >= 0 && pos < itemList.size()) {
				item = itemList.get(pos);
			}
		}
		
		return item;
	}

	/*
	 * 私有
	 */
	private void initData() {
		isInited = true;
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				synchronized (itemList) {
				// 清空当前列表
				itemList.clear();
				itemMap.clear();
				
				// 从缓存加载
				List<LessonInfo> dbList = App.getInstance().getDbUtil().queryDownloadedList();
				if (dbList != null) {
					for (int i = 0; i < dbList.size(); i++) {
						File file = new File(dbList.get(i).path);
						if (file.exists()) {
							addData(dbList.get(i));
						} else {
							App.getInstance().getDbUtil().deleteDownloaded(dbList.get(i));
						}
					}
				}
				
				// 加载数据信息
				ArrayList<PicTypeData> animalData = PicTypeHelper.getTypeData("lessons", itemMap);
				// 判断是否有数据
				if (animalData.size() > 0) {
					for (int i = 0; i < animalData.size(); i++) {
						LessonInfo item = new LessonInfo(
							animalData.get(i).Title,
							animalData.get(i).TotalStep,
							animalData.get(i).Path, 
							animalData.get(i).ThumbnailPath, 
							animalData.get(i).Level, 0);
						item.setFileName(animalData.get(i).fileName);
						item.hideDownload = true;
						
						// 加入到列表
						if (!itemMap.containsKey(item.getPath())) {
							// 更新缓存信息
							CacheInfo ci = Presenter.getInstance().getCacheInfo(item.getFileName());
							if(ci != null) {
								item.setId(ci.getTutorialId());
								item.setFavorCnt(ci.getLikeCnt());
								
								App.getInstance().getDbUtil().updateDownloaded(item);
							}
							
							itemList.add(item);
							itemMap.put(item.getPath(), true);
						}
					} // end for
					
					// 由小到大排序
					 Collections.sort(itemList, new Comparator<LessonInfo>() {
						@Override
						public int compare(LessonInfo lhs, LessonInfo rhs) {
							return lhs.getText().compareTo(rhs.getText());
						}
					}); // end sort
				}
				}
			}
		}).start();
	}
	
	/**
	 * The argument is matched against path keys, so callers pass a path.
	 */
	public boolean isInDownloadedList(String name) {
		return itemMap.containsKey(name);
	}
	
	@Override
	public void setPresenter(IPMDownloaded.IPresenter iPresenter) {
		mPresenter = iPresenter;
	}

	@Override
	public void addData(LessonInfo info) {
		if (!itemMap.containsKey(info.path)) {
			itemList.add(info);
			itemMap.put(info.path, true);
		}
	}
}
