/*
 * Builds and holds the two tab pages of the download screen, one for finished lessons and one for
 * downloads in progress, and sends back presses to whichever page is showing. setView must run
 * before initData, because each page title is read through the view's current activity. restore
 * adds pages that the system recreated into the same list. Once that list exists, initData leaves
 * it alone, so restored pages are not duplicated.
 */
package com.sysalor.drawshow.presenter;

import android.os.Bundle;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.fragments.BaseItemFragment;
import com.sysalor.drawshow.fragments.DownloadedFragment;
import com.sysalor.drawshow.fragments.DownloadingFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.interfaces.IPMDownload;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPDownload;
import com.sysalor.drawshow.modules.DownloadModel;
import com.sysalor.drawshow.modules.UIType;

import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter implements IVPDownload.IPresenter, IPMDownload.IPresenter
{
	/**
	 * Built by initData, this holds the downloaded page at index 0 and the downloading page at
	 * index 1, which matches the view's current item index used in goBack; restore appends pages
	 * in the order they arrive.
	 */
	private ArrayList<BaseItemFragment> mFragments;
	private IVPDownload.IView mView;
	private IPMDownload.IModel mModel;

	public DownloadPresenter()
	{
		if (mModel == null)
		{
			mModel = new DownloadModel();
		}
		mModel.setPresenter(this);
	}

	/**
	 * Takes its model from the main model, which MainPresenter shares with every presenter it
	 * makes.
	 */
	public DownloadPresenter(IPMMain.IModel mainModel)
	{
		mModel = mainModel.getDownloadMode();
		mModel.setPresenter(this);
	}

	@Override
	public List<BaseItemFragment> getFragments()
	{
		return mFragments;
	}

	@Override
	public void initData()
	{
		// A second call, or a call after restore has created the list, adds nothing, so the tabs
		// are never doubled.
		if (mFragments == null)
		{
			mFragments = new ArrayList<>();
			mFragments.add(createDownloadedFragment(0, 0));
			mFragments.add(createDownloadingFragment(0, 0));
		}
	}

	private DownloadedFragment createDownloadedFragment(int index, int id)
	{
		return (DownloadedFragment)FragmentFactory.newInstance(
				DownloadedFragment.class).setItemId(id).setTitle(
				mView.getCurrentActivity().getString(R.string.downloaded)).setArgumentsSelf(new Bundle());
	}

	private DownloadingFragment createDownloadingFragment(int index, int id)
	{
		DownloadingFragment fragment = (DownloadingFragment)FragmentFactory.newInstance(
				DownloadingFragment.class).setItemId(id).setTitle(
				mView.getCurrentActivity().getString(R.string.tab_downloading)).setArgumentsSelf(new Bundle());
		// Only the downloading page gets a link back to this presenter.
		fragment.setParentPresenter(this);
		return fragment;
	}

	@Override
	public boolean goBack()
	{
		boolean isOk = false;
		// If the view reports a tab past the end of the list, for example index 1 after restore
		// added only one page, the back press is not handled and false is returned.
		int index = mView.getCurItem();
		if (index < mFragments.size())
		{
			isOk = mFragments.get(index).goBack();
		}
		return isOk;
	}

	@Override
	public void setView(IVPDownload.IView iView)
	{
		this.mView = iView;
		this.mView.setPresenter(this);
	}

	@Override
	public void restore(UIType type, BaseItemFragment fragment)
	{
		if (mFragments == null)
		{
			mFragments = new ArrayList<>();
		}
		mFragments.add(fragment);
	}
}
