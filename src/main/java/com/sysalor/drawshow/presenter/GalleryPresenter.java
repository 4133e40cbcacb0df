/*
 * Shows the user's saved drawings and reacts to taps: in delete mode a tap toggles the item's
 * delete mark, and otherwise it opens the drawing in DrawActivity. The model comes either from a
 * new GalleryModel or from the main model, and it is pointed at this presenter so that its load
 * results reach showData.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.adapters.GalleryAdapter;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.GalleryData;
import com.sysalor.drawshow.interfaces.IPMGallery;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPGallery;
import com.sysalor.drawshow.modules.GalleryModel;
import com.sysalor.drawshow.util.UMengUtil;

import java.util.List;

/**
 * @Package com.sysalor.drawshow.presenter
 */
public class GalleryPresenter implements IVPGallery.IPresenter, IPMGallery.IPresenter
{
	private IVPGallery.IView mView;
	private IPMGallery.IModel mModel;

	public GalleryPresenter()
	{
		if (mModel == null)
		{
			mModel = new GalleryModel();
		}
		mModel.setPresenter(this);
	}

	/**
	 * Takes its model from the main model, which MainPresenter shares with every presenter it
	 * makes.
	 */
	public GalleryPresenter(IPMMain.IModel mainModel)
	{
		mModel = mainModel.getGalleryModel();
		mModel.setPresenter(this);
	}

	@Override
	public void startLoading()
	{
		mModel.loadData();
	}

	@Override
	public void onItemClick(int pos, GalleryAdapter adapter)
	{
		// While the adapter shows delete marks, a tap only toggles the mark for that position and
		// never opens the drawing.
		if (adapter.isShowDelete())
		{
			adapter.turnItemDelete(pos);
		}
		else
		{
			GalleryData item = mModel.getData(pos);
			// The shared AppState selection type is set and the event is logged before the path is
			// checked, so both happen even when no activity opens.
			AppState.getInstance().selectType = ActionSelectType.GALLERY;
			UMengUtil.addSelfEvent(mView.getCurrentActivity(),"event_my_gallery_item");
			Intent mIntent = new Intent(mView.getCurrentActivity(), DrawActivity.class);
			// DrawActivity is started only when the item exists and has a path, which it receives
			// as the "paintingPath" extra.
			if (item != null && item.path != null)
			{
				mIntent.putExtra("paintingPath", item.path);
				mView.getCurrentActivity().startActivity(mIntent);
			}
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
	public void showData(List<GalleryData> data)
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
	public void setView(IVPGallery.IView iView)
	{
		this.mView = iView;
		this.mView.setPresenter(this);
	}
}
