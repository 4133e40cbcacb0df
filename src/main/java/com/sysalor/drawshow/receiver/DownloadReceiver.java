/*
 * Applies local download broadcasts, each carrying a list position and a DownloadInfo. With a view
 * attached, every listed status is forwarded to the view row at that position, and a complete
 * status also starts extraction on a new thread. Without a view, only the complete status is acted
 * on. Extraction unzips the downloaded archive into the tutorial data folder, deletes the archive,
 * removes the item from the downloading model and posts LessonDownloadFinish on EventBus. The
 * existing lesson folder acts as a done marker, so a repeated complete broadcast does not unzip
 * twice.
 */
package com.sysalor.drawshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.interfaces.IPMDownloading;
import com.sysalor.drawshow.interfaces.IVPDownloading;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class DownloadReceiver extends BroadcastReceiver
{
	private IVPDownloading.IView mView;
	private IPMDownloading.IModel mModel;

	/**
	 * 下载广播
	 */
	public static final String ACTION_DOWNLOAD_BROAD_CAST =
			"com.sysalor.drawshow:action_download_broad_cast";

	public DownloadReceiver(IPMDownloading.IModel model)
	{
		mModel = model;
	}

	public void setUI(IVPDownloading.IView UI)
	{
		this.mView = UI;
	}

	@Override
	public void onReceive(Context context,final Intent intent)
	{
		String action = intent.getAction();
		if (action != null && action.equals(ACTION_DOWNLOAD_BROAD_CAST))
		{
			// -1 is the default when the extra is missing; a broadcast lacking either the position
			// or the info is dropped.
			int position = intent.getIntExtra("extra_position", -1);
			DownloadInfo tmpInfo = (DownloadInfo)intent.getSerializableExtra("extra_app_info");
			if (tmpInfo == null || position == -1)
			{
				return;
			}
			final DownloadInfo appInfo=tmpInfo;
			if (appInfo != null)
			{
				if (mView == null)
				{
					// With no view, broadcasts other than complete have nowhere to be shown and
					// are ignored.
					if (DownloadInfo.STATUS_COMPLETE == tmpInfo.getStatus())
					{

						LogUtil.logDebug("test", "onReceive complete path="+appInfo.getPath());
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// For a lesson path "abc", unzipPath is the data folder plus
									// "abc/", and the archive is unzipped into that path's parent,
									// the data folder itself.
									String unzipPath = StorageUtils.getTutorialDataDir() + appInfo.path + "/";
									File f = new File(unzipPath);
									// If the lesson folder already exists, nothing is unzipped,
									// deleted or posted.
									if (!f.exists())
									{
// 解压文件
										StorageUtils.unzip(appInfo.getDirPath(), new File(unzipPath).getParent());
// 删除下载文件
										File f_tmp = new File(appInfo.getDirPath());
										if (f_tmp.exists())
											f_tmp.delete();
										mModel.deleteDownloadingItem(appInfo.path);
										if (mView != null)
										{
											mModel.loadData();
										}
										EventBus.getDefault().post(new Events.LessonDownloadFinish(appInfo));
									}

								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
				else
				{
					switch (tmpInfo.getStatus())
					{
						case DownloadInfo.STATUS_NOT_DOWNLOAD:
							appInfo.setStatus(DownloadInfo.STATUS_NOT_DOWNLOAD);
							appInfo.setProgress(tmpInfo.getProgress());
							mView.showDownloadStatus(position, appInfo);
							break;
						case DownloadInfo.STATUS_CONNECTING:
							appInfo.setStatus(DownloadInfo.STATUS_CONNECTING);
							mView.showDownloadStatus(position, appInfo);
							break;
						case DownloadInfo.STATUS_DOWNLOADING:
							appInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
							appInfo.setProgress(tmpInfo.getProgress());
							mView.showDownloadStatus(position, appInfo);
							break;
						case DownloadInfo.STATUS_PAUSED:
							appInfo.setStatus(DownloadInfo.STATUS_PAUSED);
							mView.showDownloadStatus(position, appInfo);
							break;
						case DownloadInfo.STATUS_DOWNLOAD_ERROR:
							appInfo.setStatus(DownloadInfo.STATUS_DOWNLOAD_ERROR);
							mView.showDownloadStatus(position, appInfo);
							break;
						// The complete row is shown first and extraction runs afterwards, so the
						// view can show complete before the lesson has been unzipped.
						case DownloadInfo.STATUS_COMPLETE:
							appInfo.setStatus(DownloadInfo.STATUS_COMPLETE);
							appInfo.setProgress(tmpInfo.getProgress());
							mView.showDownloadStatus(position, appInfo);
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										String unzipPath = StorageUtils.getTutorialDataDir() + appInfo.path + "/";
										File f = new File(unzipPath);
										if (!f.exists())
										{
// 解压文件
											StorageUtils.unzip(appInfo.getDirPath(), new File(unzipPath).getParent());
											mModel.deleteDownloadingItem(appInfo.path);
// 删除下载文件
											File f_tmp = new File(appInfo.getDirPath());
											if (f_tmp.exists())
												f_tmp.delete();
											if (mView != null)
											{
												mModel.loadData();
											}
											EventBus.getDefault().post(new Events.LessonDownloadFinish(appInfo));
										}

									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
								}
							}).start();
							break;
					}
				}
			}
		}
	}
}
