/*
 * Drives the list of finished lessons: it asks the model to load, shows an empty state or the
 * data, and opens the tutorial screen when a lesson is tapped. needRefresh is set through
 * setNeedRefresh and cleared by startLoading, so onRefresh reloads only after a lesson has been
 * added since the last load.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.sysalor.drawshow.activity.TutorialDetailsActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMDownloaded;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPDownloaded;

import java.util.List;

/**
 * @Package com.sysalor.drawshow.presenter
 */
public class DownloadedPresenter implements IVPDownloaded.IPresenter, IPMDownloaded.IPresenter
{
	private IVPDownloaded.IView mView;
	private IPMDownloaded.IModel mModel;
	boolean needRefresh = false;

	public DownloadedPresenter()
	{
		mModel = Presenter.getInstance().getDownloadedModel();
		mModel.setPresenter(this);
	}

	/**
	 * Takes its model from the main model, which MainPresenter shares with every presenter it
	 * makes.
	 */
	public DownloadedPresenter(IPMMain.IModel mainModel)
	{
		mModel = mainModel.getDownloadedModel();
		mModel.setPresenter(this);
	}

	@Override
	public void startLoading()
	{
		needRefresh = false;
		mModel.loadData();
	}

	@Override
	public void onItemClick(int pos)
	{
		LessonInfo item = mModel.getData(pos);
		// A null item, or a lesson with zero steps, is ignored without opening anything.
		if (item != null && item.totalStep > 0)
		{
			Intent intent = new Intent(mView.getCurrentActivity(), TutorialDetailsActivity.class);
			Bundle bundle = new Bundle();
			// The lesson travels serialized inside a nested Bundle stored under "bundle", so the
			// opened screen has to unwrap that bundle first.
			bundle.putSerializable("lessonInfo", item);
			intent.putExtra("bundle", bundle);
			mView.getCurrentActivity().startActivity(intent);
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
	public void showData(List<LessonInfo> data)
	{
		// Both a null list and an empty list show the empty state.
		if (data == null || data.size() == 0)
		{
			mView.showEmpty();
		}
		else
		{
			mView.showData(data);
		}
	}

	@Override
	public void setView(IVPDownloaded.IView iView)
	{
		mView = iView;
		mView.setPresenter(this);
	}

	/**
	 * The lesson is added to the model at once, but the view only reloads on the next onRefresh,
	 * and only when isRefresh was true.
	 */
	public void setNeedRefresh(boolean isRefresh, LessonInfo info)
	{
		needRefresh = isRefresh;
		mModel.addData(info);
	}

	@Override
	public void onRefresh()
	{
		if (needRefresh)
		{
			startLoading();
		}
	}
}
