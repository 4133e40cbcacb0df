/*
 * Hosts one menu's child sections as nested fragments, built lazily on the page's first load. The
 * arguments supply the menu and the first- and second-level ids and names. MenuItemMapper turns
 * the children into type codes, which FragmentFactory uses to create each child. A menu with one
 * child of certain types gets a plain layout that holds that child alone; otherwise the children
 * are stacked in a scrolling, pull-to-refresh layout. A loading animation stays until a child
 * reports completion, and while the page is visible it listens on EventBus to scroll back to the
 * top.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.service.ResultHolder;
import com.sysalor.drawshow.util.MenuItemMapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenusFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MenusConfigBean.MenusBean menusBean;
    /**
     * These ids and names are passed on to every child fragment and to analytics events.
     */
    public String firstLevelMenuId = "";
    public String secondLevelMenuId = "";
    public String firstLevelMenuName = "";
    public String secondLevelMenuName = "";
    private View rootView;
    private NestedScrollView scrollView;
    private LinearLayout loadingView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One code array per child menu, in child order. Only element 0 of an entry decides the
     * layout.
     */
    private List<int[]> menuTypes;

    // a single child of one of these types is shown on its own, without the scrolling container
    public boolean isSingleMenu() {
        // menuTypes must be built before this is called. For example, codes [[7]] give true, while
        // [[7],[3]] or [[5]] give false.
        return menuTypes.size() == 1 &&
                ((menuTypes.get(0)[0] == 6) || (menuTypes.get(0)[0] == 7) ||
                        (menuTypes.get(0)[0] == 8) || (menuTypes.get(0)[0] == 10));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The arguments must be set before the view is created, because they are read without a
        // null check.
        menusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
        firstLevelMenuId = getArguments().getString("firstLevelMenuId");
        firstLevelMenuName = getArguments().getString("firstLevelMenuName");
        secondLevelMenuId = getArguments().getString("secondLevelMenuId");
        secondLevelMenuName = getArguments().getString("secondLevelMenuName");
        // Rebuilt on every view creation, before isSingleMenu is consulted below and in
        // onLazyLoad.
        menuTypes = MenuItemMapper.buildChildTypeCodes(menusBean);

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (isSingleMenu()) {
                // This layout has no scroll view or refresh layout, so those fields stay null and
                // are null-checked later.
                rootView = inflater.inflate(2131558557, container, false);
            } else {
                rootView = inflater.inflate(2131558558, container, false);
                scrollView = rootView.findViewById(2131362402);
                refreshLayout = rootView.findViewById(2131362595);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setColorSchemeResources(2131099801);
            }
            // Both layouts contain the loading view with an animated GIF, which hideLoading hides.
            loadingView = rootView.findViewById(2131362354);
            ImageView loadingImageView = rootView.findViewById(2131362191);
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            GlideHelper.with(this).asGif().load(2131230944).apply(options).into(loadingImageView);
        }
        return rootView;
    }

    @Override
    public void onLazyLoad(View viewRoot, Bundle savedInstanceState) {
        if (isSingleMenu()) {
            loadSingleChild();
        } else {
            loadChildPages();
        }
    }

    private void loadSingleChild() {
        // The lone child is flagged as a list and placed with its menu name as tag, which toTop
        // later uses to find it.
        MenusConfigBean.MenusBean menu = menusBean.getChildrenMenus().get(0);
        menu.setList(true);
        BaseMenuFragment childFragment = FragmentFactory.createFragment(
                menuTypes.get(0), menu, firstLevelMenuId, firstLevelMenuName,
                secondLevelMenuId, secondLevelMenuName);
        // Any completion status hides the loading view.
        childFragment.setOnLoadCompleteListener(s -> hideLoading());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(2131361811, childFragment, menu.getName());
        transaction.commit();
    }

    private void loadChildPages() {
        // Each child gets its own transaction, which is committed right away.
        for (int i = 0; i < menuTypes.size(); i++) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Child menu names serve as fragment tags. An existing child is therefore found and
            // reloaded instead of being added twice, which is what a refresh does once the
            // children exist.
            BaseMenuFragment menusFragment = (BaseMenuFragment) fragmentManager
                    .findFragmentByTag(menusBean.getChildrenMenus().get(i).getName());
            if (null == menusFragment) {
                menusFragment = FragmentFactory.createFragment(
                        menuTypes.get(i), menusBean.getChildrenMenus().get(i), firstLevelMenuId, firstLevelMenuName,
                        secondLevelMenuId, secondLevelMenuName);

                // Only the last child gets a completion listener. The loading view and the refresh
                // spinner clear when that child reports, whatever the others do.
                if (i == menuTypes.size() - 1) {
                    menusFragment.setOnLoadCompleteListener(s -> {
                        if (s.equals("000")) {

                        }
                        hideLoading();
                    });
                }
                ft.setReorderingAllowed(true);
                ft.add(2131361825, menusFragment, menusBean.getChildrenMenus().get(i).getName());
                ft.commit();
            } else {
                menusFragment.loadData();
            }
        }
    }

    /**
     * Works in both layouts, since refreshLayout and possibly loadingView can be null.
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh logs the event and reloads every child. The spinner stops through the
        // last child's listener.
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, "", "");
        loadChildPages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isRegistered check keeps the subscriber from being registered twice while the page
        // is visible; hiding the page unregisters it.
        if (isVisibleToUser) {
            if (EventBus.getDefault().isRegistered(this)) {

            } else {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // Checked first, so a page that was already hidden is not unregistered again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toTop(ResultHolder resultHolder) {
        if (!isSingleMenu()) {
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        } else {
            MenusConfigBean.MenusBean menu = menusBean.getChildrenMenus().get(0);
            BaseMenuFragment menusFragment = (BaseMenuFragment)
                    getChildFragmentManager().findFragmentByTag(menu.getName());
            if (menusFragment != null) {
                menusFragment.reset();
            }
        }
    }

    /**
     * Same register and unregister logic as setUserVisibleHint, for callers that switch it
     * directly.
     */
    public void setEventBusRegistered(boolean isRegistered) {
        if (isRegistered) {
            if (EventBus.getDefault().isRegistered(this)) {

            } else {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
