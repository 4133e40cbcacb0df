/*
 * Shows one first-level menu as a row of tabs over a ViewPager, each page a SinglePageFragment
 * built from one child of the MenusBean passed in the arguments. On the first lazy load,
 * setupChildMenus reshapes that bean in place so that its children list holds exactly one entry
 * per page. onLazyLoad then builds the pages, the adapter, the tab views and the analytics
 * listeners from that list. An offline bar is set from the network state at inflation and later
 * toggled by EnabledState events from EventBus, which the fragment joins in onCreate and leaves in
 * onDestroy. Visibility changes are forwarded to the page in view.
 */
package com.sysalor.drawshow.fragments;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean.MenusBean;
import com.sysalor.drawshow.service.EnabledState;
import com.sysalor.drawshow.util.ColorUtil;
import com.sysalor.drawshow.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondLevelFragment extends LazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout netBar;
    /**
     * Pages in tab order; rebuilt from scratch on every lazy load and served by position from the
     * adapter.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Records which branch setupChildMenus took; it starts at 0 from the constructor.
     */
    private int pageMode;
    private FragmentStatePagerAdapter pagerAdapter;
    private View rootView2;
    private MenusBean menusBean;
    /**
     * Number of pages and tabs, set by setupChildMenus; the page loop, the adapter and the tab
     * loop all read it, so it must be set before onLazyLoad builds anything.
     */
    private int childCount;
    private String firstLevelMenuId, firstLevelMenuName;

    private void onNetBarClick(View view){
        NetworkUtils.openNetworkSettings(getContext());
    }

    public SecondLevelFragment(){
        pageMode = 0;
    }

    /**
     * Rewrites menusBean so that each entry of its children list becomes one page. With labels
     * there is one page per child, and a leaf child is wrapped as the only child of itself with
     * style "6", so every page bean has children of its own; 3 children give childCount 3. Without
     * labels there is one page: 4 children are moved under a new blank bean that becomes the sole
     * child, and a bean with no children becomes its own sole child with style "6".
     */
    private void setupChildMenus(MenusBean menusBean) {
        if (menusBean.isHasLabel()) {// every child menu gets its own tab
            pageMode = 100;
            List<MenusBean> childMenus = menusBean.getChildrenMenus();
            childCount = childMenus.size();
            for (int i = 0; i < childMenus.size(); i++) {
                if (childMenus.get(i).getChildrenMenus() == null) {
                    List<MenusBean> mMenusBeanList = new ArrayList<>();
                    childMenus.get(i).setStyleType("6");
                    mMenusBeanList.add(childMenus.get(i));
                    childMenus.get(i).setChildrenMenus(mMenusBeanList);
                }
            }
        } else {// everything is shown on a single page
            childCount = 1;
            List<MenusBean> childMenus = menusBean.getChildrenMenus();
            if (childMenus != null && childMenus.size() > 0) {
                pageMode = 101;
                List<MenusBean> menus = new ArrayList<>();
                MenusBean bean = new MenusBean();
                menus.add(bean);
                bean.setChildrenMenus(childMenus);
                menusBean.setChildrenMenus(menus);
            } else {
                pageMode = 102;
                List<MenusBean> menus = new ArrayList<>();
                menusBean.setChildrenMenus(menus);
                menus.add(menusBean);
                menusBean.setStyleType("6");
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated; it is detached from its
        // old parent first, because Android refuses to add a view that still has a parent.
        if (rootView2 != null) {
            ViewGroup parent = (ViewGroup) rootView2.getParent();
            if (parent != null) {
                parent.removeView(rootView2);
            }
        } else {
            rootView2 = inflater.inflate(R.layout.frag_second_level, container, false);
            tabLayout = rootView2.findViewById(R.id.TabLayout);
            viewPager = rootView2.findViewById(R.id.ViewPager);
            netBar = rootView2.findViewById(R.id.netbar);
            // Shown only when no network is available at inflation; later changes arrive through
            // netState.
            netBar.setVisibility(NetworkUtils.isNetworkAvailable(getContext()) ? View.GONE : View.VISIBLE);
            netBar.setOnClickListener(view -> onNetBarClick(view));
        }
        return rootView2;
    }

    /**
     * A true argument hides the bar and false shows it, the same mapping as the network check in
     * createContentView.
     */
    public void setNetBarVisible(boolean visible){
        if (netBar != null)
            netBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onLazyLoad(View view, @Nullable Bundle savedInstanceState) {
        // The bean is rewritten in place, so it is set up only on the first lazy load.
        if (menusBean == null) {
            menusBean = (MenusBean) getArguments().getSerializable("menusBean");
            setupChildMenus(menusBean);
        }
        fragments.clear();
        // Each page gets this fragment's first-level id and name plus the id, name and bean of its
        // own child entry; the fields set here are also read by the page-change listener below.
        for (int i = 0; i < childCount; i++) {
            BaseFragment fragment = new SinglePageFragment();
            Bundle bundle = new Bundle();
            firstLevelMenuId = getArguments().getString("firstLevelMenuId");
            bundle.putString("firstLevelMenuId", firstLevelMenuId);
            firstLevelMenuName = getArguments().getString("firstLevelMenuName");
            bundle.putString("firstLevelMenuName", firstLevelMenuName);
            bundle.putString("secondLevelMenuId",
                    menusBean.getChildrenMenus().get(i).getId());
            bundle.putString("secondLevelMenuName",
                    menusBean.getChildrenMenus().get(i).getName());
            bundle.putSerializable("menusBean", menusBean.getChildrenMenus().get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Logs the first-level and second-level menu pair whenever a page is selected, looking the
        // child up by page position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsLogger.getInstance().logCategoryPairEvent(firstLevelMenuId, menusBean.getChildrenMenus().get(position).getId(), firstLevelMenuName, menusBean.getChildrenMenus().get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Hands out the prebuilt pages by position instead of creating them, so getItem returns
        // the same instance held in the fragments list; setUserVisibleHint relies on this when it
        // casts the item.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            public BaseFragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // pages are kept instead of being destroyed
            }

            @Override
            public int getCount() {
                return childCount;
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With one page the tab strip is hidden, so the title is left empty.
                return childCount == 1 ? "" : menusBean.getChildrenMenus().get(position).getName();
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // Logs the pair for the first child, the page shown once the adapter is set.
        AnalyticsLogger.getInstance().logCategoryPairEvent(firstLevelMenuId, menusBean.getChildrenMenus().get(0).getId(), firstLevelMenuName, menusBean.getChildrenMenus().get(0).getName());
        tabLayout.setVisibility(childCount <= 1 ? View.GONE : View.VISIBLE);
        // More than 3 tabs scroll, for example 4; up to 3 share the width.
        tabLayout.setTabMode(childCount > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Gives every tab the custom item view. The first tab is painted as selected here because
        // the tab listener is attached only after this loop.
        for (int i = 0; i < childCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_tablayout_item);
            TextView tab_item = tab.getCustomView().findViewById(R.id.TabItem);
            if (i == 0) {
                tab_item.setSelected(true);
                String bgColor = menusBean.getChildrenMenus().get(0).getBgColor();
                Drawable dWhiteSelected = ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_selected);
                int defaultColor = ContextCompat.getColor(getContext(), R.color.main);
                // Tints the selected shape with the child's background color, passing R.color.main
                // to ColorUtil.parseColor as the fallback.
                DrawableCompat.setTint(dWhiteSelected, ColorUtil.parseColor(bgColor, defaultColor));
                int textWhiteSelectedColor = ContextCompat.getColor(getContext(), R.color.text);
                tab_item.setTextColor(textWhiteSelectedColor);
                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tab_item.setBackground(dWhiteSelected);
                } else {
                    tab_item.setBackgroundDrawable(dWhiteSelected);
                }
            }
            tab_item.setText(menusBean.getChildrenMenus().get(i).getName());
        }
        // Swaps a tab's look between the tinted selected shape with the text color and the plain
        // shape with the silver text color.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs the tab's title text as a timed event.
                AnalyticsLogger.getInstance().logEventWithTime(tab.getText().toString());
                TextView tab_item = tab.getCustomView().findViewById(R.id.TabItem);
                tab_item.setSelected(true);
                String bgColor = menusBean.getChildrenMenus().get(tab.getPosition()).getBgColor();
                Drawable dWhiteSelected = ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_selected);
                int defaultColor = ContextCompat.getColor(getContext(), R.color.main);
                DrawableCompat.setTint(dWhiteSelected, ColorUtil.parseColor(bgColor, defaultColor));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tab_item.setBackground(dWhiteSelected);
                } else {
                    tab_item.setBackgroundDrawable(dWhiteSelected);
                }
                int textWhiteSelectedColor = ContextCompat.getColor(getContext(), R.color.text);
                tab_item.setTextColor(textWhiteSelectedColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tab_item = tab.getCustomView().findViewById(R.id.TabItem);
                tab_item.setSelected(false);
                int textWhiteNormalColor = ContextCompat.getColor(getContext(), R.color.color_Silver1);
                tab_item.setTextColor(textWhiteNormalColor);
                Drawable dWhiteNormal = ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_nomal);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tab_item.setBackground(dWhiteNormal);
                } else {
                    tab_item.setBackgroundDrawable(dWhiteNormal);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Runs on the main thread so it can change the bar's visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(EnabledState event) {
        setNetBarVisible(event.getEnabled());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so EnabledState events reach the fragment
        // even while it has no view; setNetBarVisible ignores them until netBar exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the new visibility to the page in view so that its EventBus registration follows this
     * fragment; nothing is passed before onLazyLoad has built the pager and the adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewPager != null && pagerAdapter != null) {
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
                ((SinglePageFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).updateEventBus(isVisibleToUser);
            }
        }
    }
}
