/*
 * Hosts the tabbed pager of category pages. On the first view creation a TagPresenter is built and
 * initialised, and it supplies the list of page fragments. Each view gets a fresh pager adapter on
 * the child fragment manager, wired to the ViewPager and the TabLayout. The fragment list is
 * handed over, and the pager is moved to mCurrentItem, which this class never reassigns, so it
 * starts at 0. Back presses and single-page replacement are passed on to the presenter and the
 * adapter.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CategoryPagerAdapter;
import com.sysalor.drawshow.interfaces.IVPTag;
import com.sysalor.drawshow.presenter.TagPresenter;

import java.util.List;

public class TagFragment extends BaseFragment
		implements
		IVPTag.IView
{
	/**
	 * Only read in this class, so the value that getCurItem reports and that setFragments selects
	 * stays 0.
	 */
	private int mCurrentItem;
	private CategoryPagerAdapter mAdapter;

	private IVPTag.IPresenter mPresenter;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
			ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
		// initData must run before getFragments is read below for the tab mode and the pages.
		if (mPresenter == null) {
			mPresenter = new TagPresenter();
			mPresenter.setView(this);
			mPresenter.initData();
		}
		// Recreated with each view on the child fragment manager, so the pages belong to this
		// fragment.
		mAdapter = new CategoryPagerAdapter(getChildFragmentManager());
		final LinearLayout topLayout = (LinearLayout)view.findViewById(R.id.topLayout);

		mViewPager = (ViewPager)view.findViewById(R.id.viewpager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				if(i==2){
					topLayout.setVisibility(View.GONE);
				}else{
					topLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		mViewPager.setAdapter(mAdapter);
		mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.spacing_minor));
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild them.
		mViewPager.setOffscreenPageLimit(3);
		mTabLayout = (TabLayout)view.findViewById(R.id.viewpager_tabs);
		mTabLayout.setupWithViewPager(mViewPager);
		// More than four pages scroll: 5 pages give MODE_SCROLLABLE, 4 give MODE_FIXED.
		mTabLayout.setTabMode(
				mPresenter.getFragments().size() > 4
					? TabLayout.MODE_SCROLLABLE: TabLayout.MODE_FIXED);

		// Runs after setupWithViewPager, so the tabs follow the adapter as its pages arrive.
		setFragments(mPresenter.getFragments());
		return view;
	}

	public void updateView()
	{
		// Same one-time presenter setup as onCreateView, for callers that need data before a view
		// exists.
		if (mPresenter == null) {
			mPresenter = new TagPresenter();
			mPresenter.setView(this);
			mPresenter.initData();
		}
	}

	@Override
	public boolean goBack()
	{
		return mPresenter.goBack();
	}

	@Override
	public void setPresenter(IVPTag.IPresenter presenter)
	{
		mPresenter = presenter;
	}

	@Override
	public void setFragment(int pos, BaseItemFragment fragment, boolean formAfterPos)
	{
		// formAfterPos is passed through unchanged; the adapter decides how pages after pos are
		// affected.
		mAdapter.setFragment(pos, fragment, formAfterPos);
	}

	@Override
	public int getCurItem()
	{
		return mCurrentItem;
	}

	private void setFragments(List<BaseItemFragment> fragments)
	{
		mAdapter.setFragments(fragments);
		mViewPager.setCurrentItem(mCurrentItem);
	}

	@Override
	public void onRestore(Bundle bundle)
	{
		super.onRestore(bundle);
	}
}
