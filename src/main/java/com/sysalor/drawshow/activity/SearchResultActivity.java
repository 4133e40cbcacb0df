/*
 * Shows search results in three tabs, one fragment per tab, for the keywords and mode passed in
 * the launching intent. onCreate must run loadTitles, setupFragments, setupToolbar, setupViewPager
 * and selectPageByFlag in that order, because fragments are built from the titles and the pager
 * needs both lists before a page can be selected. Pages load lazily: a page's fragment gets
 * onPageSelected the first time it is shown, whether by swiping or by the initial flag.
 * loadedPages then records its index so it is not loaded again. The toolbar back button and the
 * options item both log the current tab index before leaving.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.fragments.BaseSearchResultFragment;
import com.sysalor.drawshow.fragments.PersonalWorkListFragment;
import com.sysalor.drawshow.fragments.SearchTutorialFragment;
import com.sysalor.drawshow.fragments.SearchUserFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */

public class SearchResultActivity extends BaseAppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.tl_title)
    TabLayout mTlTitle;

    private List<String> titles = new ArrayList<>();
    private List<BaseSearchResultFragment> fragments = new ArrayList<>();
    /**
     * Tab indices whose fragment has already been asked to load; shared by the page listener and
     * selectPageByFlag.
     */
    private List<Integer> loadedPages = new ArrayList<>();

    /**
     * Picks the fragment type by string equality with the loaded titles: the first title gives the
     * work list, the second the tutorials, and any other non-null title the user list.
     */
    private BaseSearchResultFragment createFragment(String tag) {
        if (tag != null) {
            if (tag.equals(titles.get(0)))
                return PersonalWorkListFragment.newInstance();
            if (tag.equals(titles.get(1)))
                return SearchTutorialFragment.newInstance();
            else
                return new SearchUserFragment();
        }
        return null;
    }

    private void selectPageByFlag(String flag) {
        // Flags map to fixed indices matching the title order: submission 0, tutorial 1, user 2.
        // An unrecognised flag selects and loads nothing here.
        switch (flag){
            case "searchresult_flag_user":
                mVpContent.setCurrentItem(2);
                // setCurrentItem may already have loaded the page through the pager listener, so
                // this check keeps it from loading twice.
                if (loadedPages.contains(2)) return;
                BaseSearchResultFragment userF = fragments.get(2);
                userF.onPageSelected(userF.page);
                loadedPages.add(2);
                break;
            case "searchresult_flag_tutorial":
                mVpContent.setCurrentItem(1);
                if (loadedPages.contains(1)) return;
                BaseSearchResultFragment tutorialF = fragments.get(1);
                tutorialF.onPageSelected(tutorialF.page);
                loadedPages.add(1);
                break;
            case "searchresult_flag_submission":
                mVpContent.setCurrentItem(0);
                if (loadedPages.contains(0)) return;
                BaseSearchResultFragment workF = fragments.get(0);
                workF.onPageSelected(workF.page);
                loadedPages.add(0);
                break;
        }
    }

    private void setupFragments(String queryText, String query) {
        fragments.clear();
        for (String tag : titles) {
            BaseSearchResultFragment fragment = createFragment(tag);
            // queryText gets the search keywords and lastQuery the mode extra, as passed by
            // onCreate.
            fragment.queryText = queryText;
            fragment.lastQuery = query;
            fragments.add(fragment);
        }
    }

    private void loadTitles() {
        titles.clear();
        titles.add(getResources().getString(2131821063));
        titles.add(getResources().getString(2131821062));
        titles.add(getResources().getString(2131821061));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(2131821065);
        mToolbar.setNavigationIcon(2131689663);
        mToolbar.setNavigationOnClickListener(v -> {
            // The pager index is logged as text, for example "1" for the second tab, with the
            // action back.
            AnalyticsLogger.getInstance().logAfterSubmitSearch(mVpContent.getCurrentItem() + "", "back");
            finish();
        });
    }

    private void setupViewPager() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the first visit to a position logs "found" and loads its fragment;
                // returning to it later does nothing.
                if (loadedPages.contains(position)) return;
                AnalyticsLogger.getInstance().logAfterSubmitSearch(position + "", "found");
                BaseSearchResultFragment f = fragments.get(position);
                f.onPageSelected(f.page);
                loadedPages.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mVpContent.setOffscreenPageLimit(1);
        mVpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //保留之前的滑动视图
            }

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // With the three loaded titles, 3 is not over 4, so the tabs use fixed mode.
        mTlTitle.setTabMode(titles.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mTlTitle.setupWithViewPager(mVpContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(2131558457);
        ButterKnife.bind(this);

        currentPageName = getString(2131820803);
        showDrawer = false;

        String pageFlag = getIntent().getStringExtra("searchResutlPageFlag");
        String query = getIntent().getStringExtra("searchKeyWords");
        // getStringExtra gives null for any extra the launching intent did not set.
        String mode = getIntent().getStringExtra("mode");

        loadTitles();
        setupFragments(query, mode);
        setupToolbar();
        setupViewPager();
        selectPageByFlag(pageFlag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single item added here is the only one onOptionsItemSelected expects;
        // SHOW_AS_ACTION_ALWAYS keeps it as an icon on the toolbar.
        menu.add(2131821064);
        MenuItem item = menu.getItem(0);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(2131689618);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item selection is treated as re-entering the search: the current tab is logged as
        // reinput, a fresh SearchActivity is started with this page's name, and this activity
        // finishes.
        AnalyticsLogger.getInstance().logAfterSubmitSearch(mVpContent.getCurrentItem() + "", "reinput");
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("prePageName", currentPageName);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }
}
