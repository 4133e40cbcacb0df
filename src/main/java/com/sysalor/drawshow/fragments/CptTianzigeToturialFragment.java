/*
 * Shows tutorial works for a menu in a two-column non-scrolling grid. Each non-empty response is
 * cached as JSON in a file named from its URL, and that file is read back when a null result
 * arrives. In loadPage a doOnNext writer runs ahead of the subscriber, so the cache is written
 * before onDataLoaded sees the item. Items are init()'d before display. Tapping a cell opens the
 * tutorial detail, and tapping praise marks it liked locally. The view and adapter are built once
 * and reused, and onViewCreated and loadData both reload page 1.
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
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.api.ApiServiceManager;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import rx.functions.Action1;
import rx.Subscriber;

/**
 * Cpt田字格教程
 */

public class CptTianzigeToturialFragment extends BaseCptFragment {
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    private void loadPage(final int page) {
        BannerApi apiImplService = ApiServiceManager.getInstance();
        // The URL uses pageNo with a page size of 4, and the same URL string is the cache key, so
        // each page has its own cache file.
        final String url = UrlHelper.buildMenuUrl(menusBean, pageNo, 4);
        RxUtil.subscribeManaged(CptTianzigeToturialFragment.this, apiImplService.getWorkList(url).doOnNext(new Action1() {
            public void cacheResult(WorkBean bean) {
                // Null or empty responses are not written, so the file keeps the last non-empty
                // response for this URL.
                if (bean != null && !ValidationUtil.isListEmpty(bean.getList())) {
                    String key = CacheKeyUtils.toCacheKey(url);
                    // The path is the cache directory followed by "." and the key derived from the
                    // URL.
                    FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + key, JsonUtils.toJson(bean));
                }
            }

            @Override
            public void call(Object o) {
                cacheResult((WorkBean) o);
            }
        }), new Subscriber() {
            public void onDataLoaded(WorkBean data) {
                // A null result is replaced by the cached JSON for the same URL.
                if (data == null) {
                    String key = CacheKeyUtils.toCacheKey(url);
                    String json = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + key);
                    data = JsonUtils.fromJson(json, WorkBean.class);
                }
                // Reached when the cache also yields nothing.
                if (data == null) {
                    notifyLoadComplete("001");
                    return;
                }
                if (!ValidationUtil.isListEmpty(data.getList())) {
                    for (int i = 0; i < data.getList().size(); i++) {
                        // init() runs on every bean before the adapter receives the list.
                        data.getList().get(i).init();
                    }
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (adapter != null) {
                        // The header is bound only when pageNo is 1. setNewData always replaces
                        // the rows.
                        if (pageNo == 1) bindHeader(rootView);
                        adapter.setNewData(data.getList());
                    }
                    notifyLoadComplete("000");
                } else {
                    notifyLoadComplete("001");
                }
            }

            // Set by onNext, so onCompleted reports "000" only when the stream ended without any
            // item; otherwise onDataLoaded has already reported.
            private boolean received;

            @Override
            public void onCompleted() {
                if (!received) notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // The adapter's load-more is marked failed and "001" is reported. A cache fallback
                // happens only for a null item, not on error.
                if (adapter != null) adapter.loadMoreFail();
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object o) {
                received = true;
                onDataLoaded((WorkBean) o);
            }
        });
    }

	/**
	 * A null item at the position is ignored, and an already-liked item returns at once. After
	 * setLiked(true) the icon is always icon_praise. parseInt throws NumberFormatException for a
	 * non-numeric id.
	 */
	private static void onPraiseClick(final BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        if (listBean == null) return;
        if (listBean.isLiked()) return;
        listBean.setLiked(true);
        ImageView imageView = (ImageView) view.findViewById(R.id.NIVPraisedOrFavorite);
        imageView.setImageResource(listBean.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);
        UserHelper.setSortOrder(Integer.parseInt(listBean.getId()));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());

        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        // The host context must be a BaseAppCompatActivity for this cast.
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is detached from its previous parent before reuse.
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

            adapter = new CptTianZiGeAdapter(R.layout.cpt_rv_item_tianzige, null);
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            adapter.setOnItemChildClickListener((adapter, view, position) -> onPraiseClick(adapter, view, position));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every view creation resets pageNo and reloads page 1, even when rootView was reused.
        pageNo = 1;
        loadPage(1);
    }
}
