/*
 * Hosts a tabbed pager of category item pages that the category presenter supplies, taking that
 * presenter from the display's main presenter. onCreateView binds the presenter once and asks it
 * to initialise data only on a fresh start with no saved state. It then builds the pager adapter,
 * links the sliding tab strip to the pager and fills the adapter from the presenter's fragment
 * list. Afterwards the presenter swaps single pages through setFragment and reads the selected tab
 * through getCurItem, which the page listener keeps current. Back presses go to the presenter.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CategoryPagerAdapter;
import com.sysalor.drawshow.interfaces.IVPCategory;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.view.SlidingTabLayout;

import java.util.List;

public class CategoryFragment extends BaseFragment implements IVPCategory.IView {
    private ViewPager mViewPager;
    /**
     * Index of the selected tab, 0 until a page is selected; setFragments reapplies it so a
     * rebuilt view reopens the same page.
     */
    private int mCurrentItem;
    private CategoryPagerAdapter mAdapter;
    private IVPCategory.IPresenter mPresenter;
    private SlidingTabLayout mSlidingTabStrip;

    public CategoryFragment() {
        setUIType(UIType.CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        // Presenter is fetched and bound only while none is held; later view recreations keep the
        // existing one.
        if (mPresenter == null) {
            mPresenter = getDisplay().getMainPresenter().getCategoryPresenter();
            mPresenter.setView(this);
            if (savedInstanceState == null) {
                mPresenter.initData();
            }
        }
        mAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.spacing_minor));
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        mViewPager.setOffscreenPageLimit(3);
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

                if (mAdapter != null) {
                    // Up-navigation switches to the selected page's UI type only when the adapter
                    // returns a fragment for that position.
                    if (mAdapter.getItem(mCurrentItem) != null)
                        getDisplay().showUpNavigation(mAdapter.getItem(mCurrentItem).getUiType());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must come after the adapter and tab strip are built, since setFragments uses both.
        setFragments(mPresenter.getFragments());
        getDisplay().showUpNavigation(getUiType());
        return view;
    }


    @Override
    public boolean goBack() {
        return mPresenter.goBack();
    }


    @Override
    public void setPresenter(IVPCategory.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setFragment(int pos, CategoryItemFragment fragment, boolean removeBefore) {
        // Needs onCreateView to have run first, because mAdapter and mSlidingTabStrip are assigned
        // there; the tab strip is refreshed so its titles match the new page.
        mAdapter.setFragment(pos, fragment, removeBefore);
        mSlidingTabStrip.notifyDataSetChanged();
    }

    @Override
    public int getCurItem() {
        return mCurrentItem;
    }

    private void setFragments(List<CategoryItemFragment> fragments) {
        mAdapter.setFragments(fragments);
        mSlidingTabStrip.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurrentItem);
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        getDisplay().restore(UIType.CATEGORY, this);
    }
}
