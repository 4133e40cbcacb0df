/*
 * Shows a horizontally scrolling row of tutorial works for one menu entry and opens a tutorial's
 * detail screen when a cell is tapped. loadTutorials fetches the list through the shared API and
 * writes each non-null response to a cache file keyed by the request URL before the subscriber
 * sees it. If a null result arrives, it falls back to that file. onCreateView builds the
 * RecyclerView and adapter once and reuses them. onViewCreated starts a fetch each time the view
 * is created, and loadData lets the parent trigger the same fetch.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.api.ApiManager;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;

import rx.Subscriber;

public class CptHorizontalDragToturialFragment extends BaseCptFragment {
    /**
     * Created once in onCreateView and null until then, so the result and error paths check it
     * before using it.
     */
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    /**
     * Kept across view recreation so onCreateView can return the same inflated tree instead of
     * inflating again.
     */
    private View rootView;

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Reads menusBean's id and name for the event, so menusBean must be non-null by the time a
        // cell is tapped.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());

        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        // The host context is cast to BaseAppCompatActivity, so this fragment must live in such an
        // activity or the tap throws ClassCastException.
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), item);

    }


    private static void saveToCache(String url, WorkBean bean) {
        if (bean != null) {
            // The file name is the cache dir, then ".", then the URL's key, which is the same path
            // handleResult reads back; a null bean writes nothing, so an older copy stays.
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
        // doOnNext runs saveToCache before onNext, so a non-null response is on disk before
        // handleResult binds it.
        RxUtil.subscribeManaged(this, api.getTutorials(url).doOnNext(bean -> saveToCache(url, bean)), new Subscriber<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Before the first onCreateView there is no adapter, so only the failure status is
                // reported.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(WorkBean bean) {
                handleResult(bean);
            }

            public void handleResult(WorkBean t) {
                // fall back to the cached copy when nothing arrived
                if (t == null) {
                    // Rebuilds the cache path from the same url; if this still yields null, the
                    // next check reports failure.
                    t = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url)), WorkBean.class);
                }
                if (t == null) {
                    notifyLoadComplete("001");
                    return;
                }


                if (!ValidationUtil.isListEmpty(t.getList())) {
                    for (int i = 0; i < t.getList().size(); i++) {
                        // Each item is initialised before binding, so the adapter only ever
                        // receives prepared items.
                        t.getList().get(i).init();
                    }

                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (adapter != null) {
                        // The header is bound before the adapter's data is replaced; a result of 5
                        // items leaves the adapter holding exactly those 5.
                        bindHeader(rootView);
                        adapter.setNewData(t.getList());
                        adapter.loadMoreComplete();
                    }
                    // Success is reported even when no adapter exists yet, because the data itself
                    // was non-empty.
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
        // A reused root may still sit in its previous container, and Android allows one parent per
        // view, so it is detached before being handed to the new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);

            // Horizontal and not reversed, so items run left to right in one row.
            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Starts with null data; items arrive only through setNewData in handleResult.
            adapter = new CptHorizontalDragAdapter<>(R.layout.cpt_rv_item_horizontal_drag, null);


            adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemClick(adapter, view, position));


            recyclerView.setAdapter(adapter);

        }

        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, including when the cached rootView is reused, so returning
        // to this fragment refreshes the list.
        loadTutorials();
    }


}
