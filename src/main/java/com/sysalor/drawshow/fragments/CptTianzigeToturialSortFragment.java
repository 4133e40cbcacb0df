/*
 * Shows tutorial categories for a menu in a two-column non-scrolling grid. Tapping a cell opens
 * its sub-category and passes the cell's NIVSubmit image to CommunityActions.resetImage. Like the
 * tutorial works fragment, each non-empty response is cached as JSON in a file keyed by its URL
 * and read back when a null result arrives. The request always asks for page 1 with 4 items,
 * whatever page or pageNo hold. onCompleted reports "000" with no guard flag.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.api.ApiServiceManager;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import rx.functions.Action1;
import rx.Subscriber;

/**
 * Cpt田字格教程分类
 */

public class CptTianzigeToturialSortFragment extends BaseCptFragment {

    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    private void loadPage(final int page) {
        BannerApi apiImplService = ApiServiceManager.getInstance();
        // page and pageNo do not reach the request, so every call fetches the same first four
        // categories and uses the same cache file.
        final String url = UrlHelper.buildMenuUrl(menusBean, 1, 4);
        RxUtil.subscribeManaged(CptTianzigeToturialSortFragment.this, apiImplService.getTutorialsSortList(url).doOnNext(new Action1() {
            public void cacheResult(TutorialsSortBean bean) {
                // Only non-empty responses are written, so a later empty reply leaves the earlier
                // cache in place.
                if (bean != null && !ValidationUtil.isListEmpty(bean.getList())) {
                    String key = CacheKeyUtils.toCacheKey(url);
                    FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + key, JsonUtils.toJson(bean));
                }
            }

            @Override
            public void call(Object o) {
                cacheResult((TutorialsSortBean) o);
            }
        }), new Subscriber() {
            public void onDataLoaded(TutorialsSortBean data) {
                // A null item falls back to the cached JSON at the cache directory plus "." and
                // the URL key.
                if (data == null) {
                    String key = CacheKeyUtils.toCacheKey(url);
                    String json = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + key);
                    data = JsonUtils.fromJson(json, TutorialsSortBean.class);
                }
                // Reached when neither the response nor the cache supplies data.
                if (data == null) {
                    notifyLoadComplete("001");
                    return;
                }
                if (!ValidationUtil.isListEmpty(data.getList())) {
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (adapter != null) {
                        // A non-empty list binds the header and replaces all rows.
                        bindHeader(rootView);
                        adapter.setNewData(data.getList());
                    }
                    notifyLoadComplete("000");
                } else {
                    notifyLoadComplete("001");
                }
            }

            @Override
            public void onCompleted() {
                // No flag checks whether onDataLoaded has already reported, so "000" is sent
                // whenever the stream completes.
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // Reports "001" without touching the adapter.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object o) {
                onDataLoaded((TutorialsSortBean) o);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //教程分类
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());
        openSubCategory((TutorialsSortBean.ListBean) adapter.getItem(position));
        ImageView imageViewAvatar = (ImageView) view.findViewById(R.id.NIVSubmit);
        // Runs after openSubCategory, on the image view inside the tapped cell.
        CommunityActions.getInstance().resetImage(imageViewAvatar);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is detached from its old parent before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
            recyclerView.setLayoutManager(new DsGridLayoutManager(getContext(), 2));
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new CptTianZiGeAdapter<>(R.layout.cpt_rv_item_tianzige, null);
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            // Only whole-row taps are wired here, with no child-click handler.
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each view creation resets pageNo and reloads, though the request ignores the page.
        pageNo = 1;
        loadPage(1);
    }
}
