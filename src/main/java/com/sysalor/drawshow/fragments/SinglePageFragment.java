/*
 * Builds one page of menu content out of component fragments, chosen by the style arrays that
 * LayoutStyleUtil derives from the MenusBean in the arguments. createContentView reads the
 * arguments and styles, then inflates either a list layout for a single component or a scrolling
 * layout with pull-to-refresh for several. onLazyLoad then adds the components through
 * CptFragmentFactory into the child fragment manager, each tagged by its child's name. A loading
 * overlay stays up until a component reports that it has loaded. The page listens for ResultHolder
 * events only while visible and answers one by returning its content to the top or notifying its
 * single component.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean.MenusBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.service.ResultHolder;
import com.sysalor.drawshow.util.LayoutStyleUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SinglePageFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView3;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    /**
     * One style array per child menu; the first element of the first array decides whether the
     * page uses the single-component layout.
     */
    private List<int[]> menuStyles;
    private MenusBean menusBean;
    public String firstLevelMenuId = "";
    public String secondLevelMenuId = "";
    public String firstLevelMenuName = "";
    public String secondLevelMenuName = "";

    /**
     * Load-complete callback of the last multiplex component; it hides the loading overlay and
     * stops any refresh.
     */
    private void onChildLoaded(String id) {
        id.equals("000");
        hideLoading();
    }

    /**
     * Uses the first child only, marks it as a list, and replaces whatever sits in
     * R.id.FrameLayout. The tag is the child's name, which toTop uses to find this fragment again.
     */
    private void addSingleCptFragment() {
        MenusBean menusBeanSingle = menusBean.getChildrenMenus().get(0);
        menusBeanSingle.setList(true);
        BaseCptFragment f = CptFragmentFactory.create(menuStyles.get(0), menusBeanSingle, firstLevelMenuId, firstLevelMenuName, secondLevelMenuId, secondLevelMenuName);
        f.setOnLoadCompleteListener(s -> onCptLoaded(s));
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.FrameLayout, f, menusBeanSingle.getName()).commitAllowingStateLoss();
    }

    private void onCptLoaded(String id) {
        hideLoading();
    }

    /**
     * Adds one component per style into R.id.LinearLayout, pairing style i with child i, so the
     * children list must have at least as many entries as menuStyles. A component already present
     * under the child's name is reloaded instead, which is how onRefresh reuses this method.
     */
    private void addMultiplexFragments() {
        for (int i = 0; i < menuStyles.size(); i++) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BaseCptFragment fragment = (BaseCptFragment) fragmentManager.findFragmentByTag
                    (menusBean.getChildrenMenus().get(i).getName());
            if (fragment != null) {
                fragment.loadData();
            } else {
                fragment = CptFragmentFactory.create(menuStyles.get(i), menusBean.getChildrenMenus().get(i),
                        firstLevelMenuId, firstLevelMenuName, secondLevelMenuId, secondLevelMenuName);
                // Only the last component of a first build gets the listener, so the overlay hides
                // when that one reports, for example the third of three.
                if (i == menuStyles.size() - 1) {
                    fragment.setOnLoadCompleteListener(s -> onChildLoaded(s));
                }
                transaction.setAllowOptimization(true);
                transaction.add(R.id.LinearLayout, fragment, menusBean.getChildrenMenus().get(i).getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The null checks cover the single-component layout, which has no refresh layout, and calls
     * made before the view exists.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments and styles are read on every call, and menuStyles must be set before
        // isSingleCptMenu is called just below.
        menusBean = (MenusBean) getArguments().getSerializable("menusBean");
        firstLevelMenuId = getArguments().getString("firstLevelMenuId");
        firstLevelMenuName = getArguments().getString("firstLevelMenuName");
        secondLevelMenuId = getArguments().getString("secondLevelMenuId");
        secondLevelMenuName = getArguments().getString("secondLevelMenuName");
        menuStyles=LayoutStyleUtil.getStyleArrays(menusBean);
        if (rootView3 != null) {
            ViewGroup parent = (ViewGroup) rootView3.getParent();
            if (parent != null) {
                parent.removeView(rootView3);
            }
        } else {
            // The list layout leaves scrollView and refreshLayout null; only the multiplex layout
            // gets pull-to-refresh.
            if (isSingleCptMenu()) {
                rootView3 =
                        inflater.inflate(R.layout.frag_single_page_list, container, false);
            } else {
                rootView3 =
                        inflater.inflate(R.layout.frag_single_page_multiplex, container, false);
                scrollView = rootView3.findViewById(R.id.nested_scroll_view);
                refreshLayout = rootView3.findViewById(R.id.swipeRefreshLayout);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setColorSchemeResources(R.color.main);
            }
            loadingLayout = rootView3.findViewById(R.id.loadingPage);
            ImageView imageView = rootView3.findViewById(R.id.imageViewLoading);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Plays the loading GIF in the overlay at high priority and shows a system error icon
            // if the load fails.
            GlideHelper.with(this)
                    .asGif()
                    .load(R.drawable.ic_loading)
                    .apply(options)
                    .into(imageView);
        }
        return rootView3;
    }

    /**
     * Same rule as setUserVisibleHint, but called by SecondLevelFragment when the parent pager's
     * own visibility changes.
     */
    public void updateEventBus(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True only for exactly one style whose first element is 6, 7, 8 or 10; two styles, or one
     * style starting with any other value, give the multiplex layout.
     */
    public boolean isSingleCptMenu() {
        return menuStyles.size() == 1 && (menuStyles.get(0)[0] == 6
                || menuStyles.get(0)[0] == 7 || menuStyles.get(0)[0] == 8 || menuStyles.get(0)[0] == 10);
    }

    @Override
    public void onLazyLoad(View view, @Nullable Bundle savedInstanceState) {
        if (isSingleCptMenu()) {
            addSingleCptFragment();
        } else {
            addMultiplexFragments();
        }
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, "", "");
        addMultiplexFragments();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // isRegistered avoids a second register, which EventBus rejects with an exception. As
            // a result, only the page in view receives ResultHolder.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroy() {
        // Guards the unregister, since the page may already have unregistered when it was hidden.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * In the single layout the component itself is told through onPageSelected; in the multiplex
     * layout the scroll view jumps to its top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toTop(ResultHolder event) {
        if (isSingleCptMenu()) {
            MenusBean menusBeanSingle = menusBean.getChildrenMenus().get(0);
            FragmentManager fragmentManager = getChildFragmentManager();
            BaseCptFragment fragment = (BaseCptFragment) fragmentManager.findFragmentByTag(menusBeanSingle.getName());
            if (fragment != null) {
                fragment.onPageSelected();
            }
        } else {
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }
    }
}
