/*
 * Shows a horizontal row of tutorial sort entries for one menu and opens the tapped entry's
 * sub-category. loadTutorials requests the sort list, and doOnNext saves each non-null response to
 * a file keyed by the URL. handleResult then binds the list, or falls back to that file when a
 * null result arrives. The root view and adapter are built once in onCreateView and reused, and
 * onViewCreated and loadData both start a fetch. Each fetch reaches notifyLoadComplete with "000"
 * for a bound non-empty list or "001" for anything else.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.api.ApiManager;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;

import rx.Subscriber;

public class CptHorizontalDragToturialSortFragment extends BaseCptFragment {
    /**
     * Typed for sort entries but built from the same drag adapter class as the tutorial row; null
     * until onCreateView.
     */
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    /**
     * Opens the sub-category first, then passes the tapped cell's ImageView to CommunityActions.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // menusBean must be non-null here, since its id and name are read for the event.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());

        TutorialsSortBean.ListBean item = (TutorialsSortBean.ListBean) adapter.getItem(position);
        openSubCategory(item);

        // The lookup runs on the tapped cell's own view, so it finds that cell's image and not one
        // from another cell.
        ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
        CommunityActions.getInstance().resetImage(imageView);

    }

    private static void saveToCache(String url, TutorialsSortBean bean) {
        if (bean != null) {
            // Uses the same path pattern as the read in handleResult (cache dir, ".", then the
            // URL's key); a null bean skips the write, so the last saved copy survives.
            String key = CacheKeyUtils.toCacheKey(url);
            FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + key, JsonUtils.toJson(bean));
        }
    }

    @Override
    public void loadData() {
        loadTutorials();
    }

    public void loadTutorials() {
        BannerApi api = ApiManager.getApi();
        String url = UrlHelper.buildMenuUrl(menusBean, 1, 12);
        // The cache write in doOnNext happens before onNext, so a response is on disk before it is
        // shown.
        RxUtil.subscribeManaged(this, api.getTutorialSorts(url).doOnNext(bean -> saveToCache(url, bean)), new Subscriber<TutorialsSortBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A load-more failure is only signalled once the adapter exists, while the status
                // is reported either way.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(TutorialsSortBean bean) {
                handleResult(bean);
            }

            public void handleResult(TutorialsSortBean t) {
                // fall back to the cached copy when nothing arrived
                if (t == null) {
                    // Reads back the copy saved by saveToCache for this exact URL; a different
                    // menu builds a different URL, so it gets a different key and file.
                    t = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url)), TutorialsSortBean.class);
                }
                if (t == null) {
                    notifyLoadComplete("001");
                    return;
                }


                // Unlike the tutorial row, items are bound as they arrive with no per-item
                // preparation, and the header is hidden instead of bound.
                if (!ValidationUtil.isListEmpty(t.getList())) {

                    if (adapter != null) {
                        hideHeader(rootView);

                        adapter.setNewData(t.getList());
                        // Ends the adapter's loading state only after the new list is in place.
                        adapter.loadMoreComplete();
                    }
                    // Success is reported for any non-empty list, even when no adapter exists yet
                    // to show it.
                    notifyLoadComplete("000");
                } else {
                    notifyLoadComplete("001");
                }


            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps the adapter and its data; the view is first removed from any old
        // parent because a view can be attached to only one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);

            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Initial data is null, so the row stays empty until handleResult calls setNewData.
            adapter = new CptHorizontalDragAdapter<>(R.layout.cpt_rv_item_horizontal_drag, null);


            // The lambda parameter shadows the adapter field, so onItemClick reads items from the
            // adapter that raised the click.
            adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemClick(adapter, view, position));


            recyclerView.setAdapter(adapter);

        }

        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fetches again on every view creation, so a reused view still gets a fresh request.
        loadTutorials();
    }

    @Override
    public void onDestroyView() {
        // Only the base cleanup runs; rootView and adapter stay referenced so the next
        // onCreateView can reuse them.
        super.onDestroyView();

    }
}
