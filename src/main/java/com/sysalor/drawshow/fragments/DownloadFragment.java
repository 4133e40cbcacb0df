/*
 * Hosts the download pages in a ViewPager driven by a SlidingTabLayout. The presenter is created
 * once, on the first onCreateView, and keeps the page fragments. Each view creation builds a fresh
 * adapter, fills it from the presenter and returns to mCurrentItem. Page changes update
 * mCurrentItem and call onSelect on the newly shown page, and goBack is delegated to the
 * presenter.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DownloadPagerAdapter;
import com.sysalor.drawshow.interfaces.IVPDownload;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.presenter.DownloadPresenter;
import com.sysalor.drawshow.view.SlidingTabLayout;

/**
 * The download list: one ViewPager of the presenter's pages (downloaded, downloading) under a tab
 * strip. A page is told when it is selected, and back goes to the page shown.
 */
public class DownloadFragment extends BaseFragment implements IVPDownload.IView {
    private ViewPager mViewPager;
    private int mCurrentItem;
    private DownloadPagerAdapter mAdapter;
    private IVPDownload.IPresenter mPresenter;
    private SlidingTabLayout mSlidingTabStrip;

    public DownloadFragment() {
        setUIType(UIType.DOWNLOADLIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        // setView hands the presenter back through setPresenter; the pages are built once.
        if (mPresenter == null) {
            new DownloadPresenter().setView(this);
            mPresenter.initData();
        }
        // A new adapter is built per view creation, using the child fragment manager so the pages
        // are managed inside this fragment.
        mAdapter = new DownloadPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mSlidingTabStrip = (SlidingTabLayout) view.findViewById(R.id.viewpager_tabs);
        mSlidingTabStrip.setCustomTabView(R.layout.tab_title, R.id.tab_title);
        mSlidingTabStrip.setViewPager(mViewPager);
        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                // This indexes the adapter's list, so the list must hold the presenter's fragments
                // before any page change.
                mAdapter.getFragments().get(position).onSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAdapter.setFragments(mPresenter.getFragments());
        // The tabs are rebuilt after setFragments because the strip was attached while the adapter
        // was still empty.
        mSlidingTabStrip.notifyDataSetChanged();
        // mCurrentItem outlives the view, so a recreated pager returns to the page shown before.
        mViewPager.setCurrentItem(mCurrentItem);
        return view;
    }

    @Override
    public boolean goBack() {
        // Without a presenter, back is not handled here and false is returned.
        return mPresenter != null && mPresenter.goBack();
    }

    @Override
    public void setPresenter(IVPDownload.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getCurItem() {
        return mCurrentItem;
    }
}
