/*
 * Shows a horizontal row of portrait items loaded for this page's menu, and opens the matching
 * category when one is tapped. The view and adapter are built once and reused. Each time the view
 * is created, or loadData is called, loadTutorials fetches page 1 with 12 items. Non-null
 * responses are cached in a file keyed by the URL, and that file is read back when a response
 * arrives null.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscriber;

/**
 * 教学排行榜
 */
public class TutorialsSortFragment extends BaseMenuFragment {
    /**
     * Inflated once and kept; onCreateView detaches it from any earlier parent before returning it
     * again.
     */
    private View rootView;

    /**
     * Created with no data; it gets its list only after a non-empty response.
     */
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            adapter = new CptHorizontalDragAdapter<>(R.layout.item_portrait, null);
            // Logs the inherited first-level, second-level and menu ids and names, not the tapped
            // item's. It then opens the tapped item's category and resets the portrait image
            // inside the tapped row.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                AnalyticsLogger.getInstance()
                        .logCategoryTripleEvent(firstLevelMenuId,
                                secondLevelMenuId,
                                firstLevelMenuName,
                                secondLevelMenuName,
                                menu.getId(),
                                menu.getName()
                        );
                openCategory((TutorialsSortBean.ListBean) adapter.getItem(position));
                CommunityActions.getInstance().resetImage((ImageView) view.findViewById(R.id.img_portrait));
            });

            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is reused across recreations, but the data is fetched again each time the view
        // is created.
        loadTutorials();
    }

    @Override
    public void loadData() {
        loadTutorials();
    }

    public void loadTutorials() {
        // The same URL string is turned into the cache key for both the write and the fallback
        // read.
        final String url = UrlHelper.buildMenuUrl(menu, 1, 12);
        RxUtil.subscribeManaged(this,
                ApiClient.getService().fetchTutorialsSortByUrl(url)
                        .doOnNext(bean -> {
                            if (bean != null) {
                                String name = CacheKeyUtils.toCacheKey(url);
                                FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + name, JsonUtils.toJson(bean));
                            }
                        }),
                new rx.Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request marks load-more as failed and reports "001"; the cache
                        // is not read on this path.
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        notifyLoadComplete("001");
                    }

                    @Override
                    public void onNext(TutorialsSortBean bean) {
                        // Reads the path the doOnNext step writes, so a null response falls back
                        // to the last non-null one stored for this URL.
                        if (bean == null) {
                            //如果接口没有返回数据, 使用缓存
                            String key = CacheKeyUtils.toCacheKey(url);
                            String json = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + key);
                            bean = JsonUtils.fromJson(json, TutorialsSortBean.class);
                        }

                        // When both the response and the cache are missing, "001" is reported and
                        // the list is left as it was.
                        if (bean == null) {
                            notifyLoadComplete("001");
                            return;
                        }

                        String code;
                        // An empty list also reports "001" and leaves the current items and the
                        // loading view unchanged.
                        if (!ValidationUtil.isListEmpty(bean.getList())) {
                            code = "000";
                            hideLoading(rootView);
                            adapter.setNewData(bean.getList());
                            adapter.loadMoreComplete();

                        } else {
                            code = "001";
                        }
                        notifyLoadComplete(code);
                    }
                });
    }
}
