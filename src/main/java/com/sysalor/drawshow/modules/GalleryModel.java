/*
 * Lists the user's saved paintings. A worker thread scans the student directory for subfolders
 * that contain a thumbnail PNG, orders them newest first by modification time, and sends the
 * result to a main-thread Handler. The Handler swaps the result into itemList and calls the
 * presenter, so itemList is replaced only on the main thread, which is also where getData reads
 * it. A message without obj leaves the previous list in place.
 */
package com.sysalor.drawshow.modules;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryData;
import com.sysalor.drawshow.interfaces.IPMGallery;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.NetworkError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GalleryModel implements IPMGallery.IModel {
	private final int MSG_FINISH = 0;
	private final int MSG_NO_DATA = 1;
	
	/**
	 * Replaced only inside the handler, which runs on the main thread.
	 */
	protected List<GalleryData> itemList;
	private Handler mHandler;
	private IPMGallery.IPresenter mPresenter;
	
	public GalleryModel() {
		itemList = new ArrayList<GalleryData>();
		
		// 初始化Handler
		mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean flag = false;
				
				switch(msg.what) {
				case MSG_FINISH:
				case MSG_NO_DATA:
					// A new list from the worker is swapped in here, on the main thread that reads it.
					if (msg.obj != null) {
						itemList.clear();
						itemList.addAll((List<GalleryData>) msg.obj);
					}
					// The presenter receives itemList itself, not a copy.
					mPresenter.showData(itemList);
					flag = true;
					break;
				}
				
				return flag;
			}
		});
	}
	
	@Override
	public void loadData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				String pathString = StorageUtils.getStudentDir();
				if (pathString == null) {
					StorageUtils.init();
					pathString = StorageUtils.getStudentDir();
					
					// If the directory is still unavailable after init, MSG_FINISH is sent without
					// obj, so the previous list is shown again.
					if (pathString == null) {
						Log.w("DrawingShow", "创建目录失败");
						mHandler.sendEmptyMessage(MSG_FINISH);
						return;
					}
				}

				File studentFolder = new File(pathString);
				if(!studentFolder.exists()) { // 用户目录未创建
					Log.w("DrawingShow", "用户目录未创建");
					mHandler.sendEmptyMessage(MSG_FINISH);
				} else {
					File[] paintingFolderArray = studentFolder.listFiles();

					// listFiles returns null for a non-directory or an I/O failure; either that or
					// an empty folder yields NO_DATA with the list unchanged.
					if (paintingFolderArray == null || paintingFolderArray.length == 0) {
						Message msg = new Message();
						msg.what = MSG_NO_DATA;
						msg.arg1 = NetworkError.NO_DATA.ordinal();
						mHandler.sendMessage(msg);
					} else {
						// 由新到旧排序
						Arrays.sort(paintingFolderArray, new Comparator<File>() {
							@Override
							public int compare(File lhs, File rhs) {
								if (rhs.lastModified() < lhs.lastModified()) return -1;
								else if (rhs.lastModified() > lhs.lastModified()) return 1;
								else return 0;
							}
						});
						
						// Replaced only from here, so the early exits above keep showing the
						// previous results.
						List<GalleryData> found = new ArrayList<GalleryData>();
						for (File pic : paintingFolderArray) {
							// Plain files are skipped; only subfolders count as paintings.
							if (pic.isFile()) continue;
							
							String previewString = StorageUtils.getThumbnailPngPath(pic.getAbsolutePath() + "/");
							File file = new File(previewString);
							// A folder without its thumbnail PNG is skipped.
							if (file == null || !file.exists()) continue;
							
							GalleryData item = new GalleryData(pic.getAbsolutePath() + "/", previewString);
							found.add(item);
						}
						
						// When every folder was rejected, the empty list is sent as obj, so the
						// handler clears the previous results.
						if (found.size() == 0) {
							Message msg = new Message();
							msg.what = MSG_NO_DATA;
							msg.arg1 = NetworkError.NO_DATA.ordinal();
							msg.obj = found;
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(MSG_FINISH, found));
						}
					}
				}
			}
		}).start();
	}

	@Override
	public GalleryData getData(int pos) {
		// Returns null when pos is out of range instead of throwing.
		GalleryData item = null;
		if (pos >= 0 && pos < itemList.size()) {
			item = itemList.get(pos);
		}
		
		return item;
	}

	@Override
	public void setPresenter(IPMGallery.IPresenter presenter) {
		mPresenter = presenter;		
	}

}
