/*
 * Controls the in-progress downloads list: it loads items from the model and turns a tap into a
 * pause or start request to DownloadService. Progress does not come back through this presenter.
 * registerDownload hands the model and the current view to a DownloadReceiver registered with
 * LocalBroadcastManager, and that receiver updates the view directly. Call setView before
 * registerDownload, otherwise the receiver gets a null view and handles only completed downloads.
 * unRegisterDownload removes only the receiver from the latest registerDownload call, because each
 * registration replaces mReceiver.
 */
package com.sysalor.drawshow.presenter;

import android.content.Context;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.interfaces.IPMDownloading;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPDownloading;
import com.sysalor.drawshow.receiver.DownloadReceiver;
import com.sysalor.drawshow.service.DownloadService;
import com.sysalor.drawshow.util.GlobalsUtil;

import java.util.List;

/**
 * @Package com.sysalor.drawshow.presenter
 */
public class DownloadingPresenter implements IVPDownloading.IPresenter, IPMDownloading.IPresenter
{
	private IVPDownloading.IView mView;
	private IPMDownloading.IModel mModel;
	/**
	 * This is set only by registerDownload and stays null until then.
	 */
	private DownloadReceiver mReceiver;

	public DownloadingPresenter()
	{
		mModel = Presenter.getInstance().getDownloadingModel();
		mModel.setPresenter(this);
	}

	/**
	 * Takes its model from the main model, which MainPresenter shares with every presenter it
	 * makes.
	 */
	public DownloadingPresenter(IPMMain.IModel mainModel)
	{
		mModel = mainModel.getDownloadingModel();
		mModel.setPresenter(this);
	}

	@Override
	public void startLoading(String url)
	{
		mModel.loadData();
	}

	/**
	 * The service is keyed by a URL derived from the item's file path, so pause and start for one
	 * item must use the same derivation.
	 */
	@Override
	public void onItemClick(int pos, DownloadInfo downloadInfo, Context context)
	{
		// Downloading or connecting pauses, complete is ignored, and any other starts a download.
		if (downloadInfo.getStatus() == DownloadInfo.STATUS_DOWNLOADING || downloadInfo.getStatus() == DownloadInfo.STATUS_CONNECTING)
		{
			pause(GlobalsUtil.getDownloadServerUrl(downloadInfo.getFilePath(), false), context);
		}
		else if (downloadInfo.getStatus() != DownloadInfo.STATUS_COMPLETE)
		{
			download(pos, GlobalsUtil.getDownloadServerUrl(downloadInfo.getFilePath(), false), downloadInfo, context);
		}
	}

	@Override
	public void showLoading()
	{
		mView.showLoading();
	}

	@Override
	public void showError()
	{
		mView.showError();
	}

	@Override
	public void showData(List<DownloadInfo> data)
	{
		if (data == null || data.size() == 0)
		{
			mView.showEmpty();
		}
		else
		{
			mView.showData(data);
		}
	}

	/**
	 * The list position travels with the request so that later broadcasts can name the row to
	 * update.
	 */
	private void download(int position, String url, DownloadInfo appInfo, Context context)
	{
		DownloadService.intentDownload(context, position, url, appInfo);
		DownloadService.intentDownload(context, position, url, appInfo);
	}

	private void pause(String url, Context context)
	{
		DownloadService.intentPause(context, url);
	}

	@Override
	public void setView(IVPDownloading.IView iView)
	{
		mView = iView;
		mView.setPresenter(this);
	}

	/**
	 * The receiver keeps the view passed here. A later setView does not reach it until
	 * registerDownload runs again.
	 */
	@Override
	public void registerDownload(Context context)
	{
		//注册下载广播
		mReceiver = new DownloadReceiver(mModel);
		mReceiver.setUI(mView);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadReceiver.ACTION_DOWNLOAD_BROAD_CAST);
		LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void unRegisterDownload(Context context)
	{
		//注销下载广播
		if (mReceiver != null)
		{
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
		}
	}
}
