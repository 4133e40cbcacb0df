/*
 * Shows one first-level menu as pages in a ViewPager with a tab strip, one MenusFragment per
 * second-level entry. On the first lazy load the bean from the "menusBean" argument is normalized
 * by setupMenus, so its children list has exactly pageCount entries and entry i becomes page i's
 * bean. onLazyLoad then builds the page fragments, the adapter and the custom tab views, and logs
 * analytics for the first page and on every page change. Between onCreate and onDestroy the
 * fragment is registered on the EventBus, and EnabledState events show or hide the network tip
 * view built in createView.
 */
package com.sysalor.drawshow.fragments;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.service.EnabledState;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.NetworkUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuTabFragment extends LazyFragment {

    private MenusConfigBean.MenusBean menuBean;
    private List<RxBaseFragment> pageFragments = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private LinearLayout networkTipView;

    private int  pageCount;

    private View rootView;

    private String firstLevelMenuId;

    private String firstLevelMenuName;

    /**
     * Rewrites the bean in place. With a label, children [A, B] where B has null children give
     * pageCount 2, and B becomes its own single child with styleType "6". Without a label,
     * pageCount is 1 and the children list is replaced by a one-element list: either a wrapper
     * holding the old children or the bean itself.
     */
    private void setupMenus(MenusConfigBean.MenusBean menusBean) {
        if (menusBean.isHasLabel()) {
            List<MenusConfigBean.MenusBean> childrenMenus = menusBean.getChildrenMenus();
            // The children list is changed in place and never replaced in this branch, so its size
            // stays equal to pageCount.
            this.pageCount = childrenMenus.size();
            //循环对tab模块末班进行判断，
            for (int j = 0; j < childrenMenus.size(); j++) {
                //若tab菜单无下级菜单，则将styleType赋值为6，需要在tab页进行渲染
                if (childrenMenus.get(j).getChildrenMenus() == null) {
                    // The child is put into its own children list, so the page built for it gets a
                    // bean that contains itself.
                    List<MenusConfigBean.MenusBean> list = new ArrayList<>();
                    childrenMenus.get(j).setStyleType("6");
                    list.add(childrenMenus.get(j));
                    childrenMenus.get(j).setChildrenMenus(list);
                }
            }
        } else {
            this.pageCount = 1;
            List<MenusConfigBean.MenusBean> childrenMenus = menusBean.getChildrenMenus();
            if (childrenMenus != null && childrenMenus.size() > 0) {
                List<MenusConfigBean.MenusBean> list     = new ArrayList<>();
                // Page 0's second-level id and name are read from this fresh wrapper bean, not
                // from the menu itself.
                MenusConfigBean.MenusBean       wrapperMenu = new MenusConfigBean.MenusBean();
                list.add(wrapperMenu);
                wrapperMenu.setChildrenMenus(childrenMenus);
                menusBean.setChildrenMenus(list);
            } else {
                // Without children, the bean becomes its own only child. This keeps
                // getChildrenMenus().get(0) valid for onLazyLoad.
                List<MenusConfigBean.MenusBean> list = new ArrayList<>();
                menusBean.setChildrenMenus(list);
                list.add(menusBean);
                menusBean.setStyleType("6");
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //复用已加载的View
        if (rootView != null) {
            // A kept rootView can still be attached to the previous container. It is detached
            // first, because Android rejects adding a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dc_fragment_menus, container, false);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            networkTipView = (LinearLayout) rootView.findViewById(R.id.fragment_network_tip_view);
            // Visibility starts from the connectivity at inflation time. Later changes arrive
            // through netState.
            networkTipView.setVisibility(NetworkUtils.isNetworkAvailable(getContext()) ? View.GONE : View.VISIBLE);
            networkTipView.setOnClickListener((View view) -> NetworkUtils.openNetworkSettings(getContext()));
        }
        return rootView;
    }

    /**
     * Delivered on the main thread, so updateNetworkTip can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(EnabledState state) {
        updateNetworkTip(state.getEnabled());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events can arrive while no view exists.
        // updateNetworkTip checks for null because of this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoad(View contentView, @Nullable Bundle savedInstanceState) {
        // The bean is rewritten in place, so it is set up only on the first lazy load.
        if (menuBean == null) {
            // menuBean is read and normalized only once. Running setupMenus again would wrap the
            // already wrapped bean a second time.
            menuBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
            setupMenus(menuBean);
        }
        // Cleared so that a repeated lazy load replaces the earlier pages instead of appending
        // after them.
        pageFragments.clear();

        for (int i = 0; i < this.pageCount; i++) {
            MenusFragment fragment = new MenusFragment();
            Bundle        bundle   = new Bundle();
            // Stored in fields because the page-change listener and the initial analytics call
            // read them after the loop.
            firstLevelMenuId = getArguments().getString("firstLevelMenuId");
            firstLevelMenuName = getArguments().getString("firstLevelMenuName");
            //一级、二级菜单id、name
            bundle.putString("firstLevelMenuId", firstLevelMenuId);
            bundle.putString("firstLevelMenuName", firstLevelMenuName);
            // Index i of the normalized children is page i. Its id and name become the page's
            // second-level values.
            bundle.putString("secondLevelMenuId", menuBean.getChildrenMenus().get(i).getId());
            bundle.putString("secondLevelMenuName", menuBean.getChildrenMenus().get(i).getName());
            bundle.putSerializable("menusBean", menuBean.getChildrenMenus().get(i));
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }

        // Each page change logs the first-level id and name together with the selected child's id
        // and name.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsLogger.getInstance().logCategoryPairEvent(firstLevelMenuId, menuBean.getChildrenMenus().get(position).getId(), firstLevelMenuName, menuBean.getChildrenMenus().get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        viewPager.setOffscreenPageLimit(1);

        // getItem hands back the fragments built above, one per position. destroyItem has an empty
        // body and does not call super, so the adapter never removes a page's fragment.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override public CharSequence getPageTitle(int position) {
                // With one page the title is empty; the tab strip is hidden in that case anyway.
                if (pageCount == 1) {
                    return "";
                } else {
                    return menuBean.getChildrenMenus().get(position).getName();
                }
            }

            @Override
            public RxBaseFragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is shown without any page change, so it is logged here directly.
        AnalyticsLogger.getInstance().logCategoryPairEvent(firstLevelMenuId, menuBean.getChildrenMenus().get(0).getId(), firstLevelMenuName, menuBean.getChildrenMenus().get(0).getName());

        //菜单个数为1，则隐藏Tab，2-3个固定宽度，4个以上可以滑动
        tabLayout.setVisibility(this.pageCount <= 1 ? View.GONE : View.VISIBLE);
        // For example, 3 pages use fixed tabs and 4 pages use scrollable tabs.
        tabLayout.setTabMode(this.pageCount > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter's titles. The custom tab views
        // must therefore be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < this.pageCount; i++) {
            TabLayout.Tab tab     = tabLayout.getTabAt(i);
            // The custom layout replaces the default tab view, so the text is set on text_tab for
            // every tab below.
            View          tabView = tab.setCustomView(R.layout.dc_tab_layout).getCustomView();
            TextView      txtTab  = (TextView) tabView.findViewById(R.id.text_tab);
            // Tab 0 is already selected before the listener is attached. Its selected style is
            // therefore applied here by hand.
            if (i == 0) {
                txtTab.setSelected(true);
                String colors = menuBean.getChildrenMenus().get(0).getBgColor();
                Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.dc_tab_bg_shape);
                // Tints the shape with the child's bgColor, or with colorPrimary when
                // parseColorOrDefault cannot use that value.
                DrawableCompat.setTint(shape, ColorPalette.parseColorOrDefault(colors, ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                txtTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white_base));
                // setBackground needs API 16; older versions fall back to setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtTab.setBackground(shape);
                } else {
                    txtTab.setBackgroundDrawable(shape);
                }
            }
            txtTab.setText(menuBean.getChildrenMenus().get(i).getName());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text comes from getPageTitle through setupWithViewPager.
                AnalyticsLogger.getInstance().logEventWithTime(tab.getText().toString());
                TextView txtTab = (TextView) tab.getCustomView().findViewById(R.id.text_tab);
                txtTab.setSelected(true);
                // Each tab's background color comes from the child at the same position.
                String colors = menuBean.getChildrenMenus().get(tab.getPosition()).getBgColor();
                Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.dc_tab_bg_shape);
                DrawableCompat.setTint(shape, ColorPalette.parseColorOrDefault(colors, ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtTab.setBackground(shape);
                } else {
                    txtTab.setBackgroundDrawable(shape);
                }
                txtTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white_base));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look: gray text and the untinted background shape.
                TextView txtTab = (TextView) tab.getCustomView().findViewById(R.id.text_tab);
                txtTab.setSelected(false);
                txtTab.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark));
                Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.dc_tab_bg_shape_drawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtTab.setBackground(shape);
                } else {
                    txtTab.setBackgroundDrawable(shape);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Passes visibility to the current page's MenusFragment, which turns its EventBus registration
     * on or off. The cast holds because pageFragments only ever receives MenusFragment instances.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewPager != null
                && pagerAdapter != null
                && pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
            MenusFragment menusFragment = (MenusFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            menusFragment.setEventBusRegistered(isVisibleToUser);
        }
    }

    /**
     * networkTipView is null until createView runs, and EventBus events can arrive before that.
     */
    public void updateNetworkTip(boolean enabled) {
        if (networkTipView != null) {
            networkTipView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }
}
