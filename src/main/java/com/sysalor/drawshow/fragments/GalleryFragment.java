/*
 * Shows gallery images in a three-column grid and lets the user mark items for deletion or for
 * upload. The fragment is the view of a GalleryPresenter created in onCreate. onViewCreated wires
 * up the grid and asks the presenter to load when the adapter is empty, and the presenter answers
 * through showLoading, showError, showEmpty and showData. Each item's mIsDelete flag serves both
 * flows: taps on the mark view and long presses toggle it, the delete menu item hands off to the
 * adapter, and the upload item reads it from mDatas. mMenuItem, found when the options menu is
 * built, has its icon reset whenever delete mode is entered or left.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SubmitActivity;
import com.sysalor.drawshow.adapters.GalleryAdapter;
import com.sysalor.drawshow.bean.GalleryData;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.interfaces.IVPGallery;
import com.sysalor.drawshow.presenter.GalleryPresenter;
import com.sysalor.drawshow.util.ImageCache;
import com.sysalor.drawshow.util.ImageFileFetcher;
import com.sysalor.drawshow.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseItemFragment implements IVPGallery.IView
{
    private final static String IMAGE_CACHE_DIR = "galleryThumbs";

    //IPresend
    private IVPGallery.IPresenter mPresenter;
    private ImageCache.ImageCacheParams mCacheParams;

    //适配器
    protected GalleryAdapter mAdapter;

    private Menu mMenu;
    private MenuItem mMenuItem;
    /**
     * Refilled by showData with the same element references that are passed to the adapter. The
     * upload action reads selection flags from this list.
     */
    private List<GalleryData> mDatas = new ArrayList<>();

    private int mWidth;
    private int mHeight;
    //=============图片加载器==========================
    private ImageFileFetcher mImageFetcher;
    private GridLayoutManager mGridLayoutManager;
    //间隔
    private GridItemDecoration mDecoration;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The null check keeps a presenter already injected through setPresenter from being
        // replaced.
        if (mPresenter == null)
        {
            mPresenter = new GalleryPresenter();
            mPresenter.setView(this);
        }

        if (mAdapter == null)
        {
            mAdapter = new GalleryAdapter(getCurrentActivity());
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        int spaceH = getResources().getDimensionPixelSize(R.dimen.grid_item_h_margin);
        int spaceV = getResources().getDimensionPixelSize(R.dimen.grid_item_v_margin);
        // The gallery does not use pull-to-refresh, so the swipe gesture is turned off and any
        // running spinner is cleared.
        if (mSwipeLayout != null)
        {
            mSwipeLayout.setEnabled(false);
            mSwipeLayout.setRefreshing(false);
        }
        // The column count of 3 matches the grid span set below. The null check keeps a second
        // decoration from being stacked onto the list by a later call.
        if(mDecoration == null) {
            mDecoration = new GridItemDecoration(spaceH, spaceV, 3);
            mRefreshRecyclerView.addItemDecoration(mDecoration);
        }

        // The layout manager, adapter and touch listener are attached together, once. Plain taps
        // go to the presenter together with the adapter.
        if (mGridLayoutManager == null)
        {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
            mRefreshRecyclerView.setAdapter(mAdapter);
            mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener()
            {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view,
                                              int position)
                {
                   mPresenter.onItemClick(position, mAdapter);
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
                {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()){
                        // Tapping the mark view flips the item's flag and swaps the icon on that
                        // ImageView only, with no full adapter refresh.
                        case R.id.delete_markView:
                            GalleryData data = mAdapter.getItem(position);
                            data.mIsDelete = !data.mIsDelete;
                            ((ImageView)view).setImageResource(data.mIsDelete ? R.drawable.choice : R.drawable.no_choise_shape);
                            break;
                        default:
                            break;
                    }

                }



                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position)
                {
                    super.onItemLongClick(adapter, view, position);
                    // A long press only enters delete mode; while the mode is on, long presses do
                    // nothing. The pressed item is marked at once, so the mode starts with one
                    // selection, and the whole list is redrawn to show the marks.
                    if (!mAdapter.isShowDelete())
                    {
                        mAdapter.turnIsShowDelete();
                        GalleryData data = mAdapter.getItem(position);
                        data.mIsDelete = !data.mIsDelete;
                        mAdapter.notifyDataSetChanged();
                        mMenuItem.setIcon(mAdapter.isShowDelete() ?
                                R.drawable.select_delete :
                                R.drawable.delete);
                    }
                }


            });
        }

        // Loads only when the adapter has no items, so a view recreated after data arrived does
        // not fetch again.
        if (mAdapter == null || mAdapter.getItemCount() == 0)
        {
            mPresenter.startLoading();
        }
    }


    @Override
    public void showLoading()
    {
        mEmptyLayout.showLoading();
    }

    @Override
    public void showError()
    {
        mEmptyLayout.showError();
    }

    @Override
    public void showEmpty()
    {
        mEmptyLayout.showEmpty();
    }

    @Override
    public void showData(List<GalleryData> data)
    {
        // The list is cleared and refilled rather than reassigned, so mDatas keeps pointing at the
        // same list object.
        mDatas.clear();
        mDatas.addAll(data);
        mEmptyLayout.hide();
        mAdapter.setItems(data);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
    }



    @Override
    public void showNoMoreData()
    {
        Toast.makeText(getActivity(), "No more datas!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(IVPGallery.IPresenter presenter)
    {
        // Replaces the presenter. A later onCreate keeps this one because of its null check.
        mPresenter = presenter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        mMenu = menu;
        // Nothing is inflated here. The method only finds the delete item in the menu it is given
        // and keeps a reference to it for icon updates.
        displayDeleteMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The back arrow first leaves delete mode if it is on; only a press while the mode
                // is off finishes the activity. Both branches then go on to the superclass call.
                if (mAdapter.isShowDelete())
                {
                    mAdapter.hideShowDelete();
                    mMenuItem.setIcon(mAdapter.isShowDelete() ?
                            R.drawable.select_delete :
                            R.drawable.delete);
                    break;
                }
                getCurrentActivity().finish();
                break;
            case R.id.menu_delete:
                // Toggles delete mode. A positive returned count triggers a reload from the
                // presenter and a redraw. This case returns true without calling the superclass.
                int delCnt = mAdapter.turnIsShowDelete();
                item.setIcon(mAdapter.isShowDelete() ?
                        R.drawable.select_delete :
                        R.drawable.delete);
                if (delCnt > 0)
                {
                    mPresenter.startLoading();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            case R.id.menu_upload:
                // Upload needs a logged-in user and at least one loaded item. Each failure shows a
                // toast and stops with break.
                if(!UserInfo.getUserInfo().isLogined()){
                    Toast.makeText(getContext(),  getResources().getString(R.string.upload_text23), Toast.LENGTH_SHORT).show();
                    break;
                }
                if(mDatas.size() == 0) {
                    Toast.makeText(getContext(),  getResources().getString(R.string.upload_text20), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Collects the thumbnail paths of marked items, since mIsDelete is also the upload
                // selection flag. Example: with five items and two marked, the list has size two
                // and the upload_text19 toast is shown; with exactly one marked, the flow goes on
                // to SubmitActivity.
                ArrayList<String> imagePath = new ArrayList<>();
                for(int i = 0; i != mDatas.size(); i++) {
                    if(mDatas.get(i).mIsDelete)
                        imagePath.add(mDatas.get(i).thumbnailPath);
                }
                if(imagePath.size() == 0){
                    // With nothing marked, the adapter's upload mode is toggled instead of a
                    // screen being launched.
                    mAdapter.turnIsShowUpLoad();
                    Toast.makeText(getContext(), getResources().getString(R.string.upload_text20), Toast.LENGTH_SHORT).show();
                    break;
                }else if(imagePath.size() > 1) {
                    Toast.makeText(getContext(), getResources().getString(R.string.upload_text19), Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent intent = new Intent(getContext(), SubmitActivity.class);
                // The path list travels under the key ImagePath, and the receiver must read it
                // with that same key.
                intent.putExtra("ImagePath", imagePath);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayDeleteMenu()
    {
        // Checks every menu item. If the delete id occurs more than once, the last match is the
        // one kept in mMenuItem.
        int cnt = mMenu.size();
        for (int i = 0; i < cnt; i++)
        {
            if (mMenu.getItem(i).getItemId() == R.id.menu_delete)
            {
                mMenu.getItem(i).setVisible(true);
                mMenuItem = mMenu.getItem(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
    }

    @Override
    public boolean goBack() {
        // Returns true when the press was used to leave delete mode; otherwise it returns whatever
        // the superclass decides.
        boolean res = false;
        if (mAdapter.isShowDelete())
        {
            mAdapter.hideShowDelete();
            mMenuItem.setIcon(mAdapter.isShowDelete() ?
                    R.drawable.select_delete :
                    R.drawable.delete);

           res = true;
        }else{
            res = super.goBack();
        }
        return res;
    }
}
