/*
 * Shows a menu's tutorials in a two-column grid, with a file cache behind the network call.
 * loadTutorials requests the menu URL and writes each non-empty response as JSON to a file named
 * from the cache directory, a dot and the URL's cache key. It falls back to that file when the
 * response is null. Items are initialised and shown in full, the menu row is bound on page 1, and
 * the result code goes to the load listener. onViewCreated and loadData both restart from page 1.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import rx.Subscriber;

public class TutorialListFragment2 extends BaseMenuFragment {
    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;

    private void loadTutorials(int pageNo) {
        final ApiService service = ApiClient.getService();
        // Uses menu, the pageNo field and 4 to build the URL. The same string also derives the
        // cache key, so the write and the later read address one file.
        String url = UrlHelper.buildMenuUrl(menu, this.pageNo, 4);

        // 请求成功时缓存结果，请求结果为空时读取缓存
        RxUtil.subscribeManaged(this, service.fetchWorkDetailByUrl(url)
                .doOnNext(workBean -> {
                    // Only responses with at least one item are cached, so an empty answer never
                    // overwrites an earlier cached copy.
                    if (workBean != null && !ValidationUtil.isListEmpty(workBean.getList())) {
                        String cacheKey = CacheKeyUtils.toCacheKey(url);

                        String filename = StorageUtils.getCacheDir() + "." + cacheKey;
                        FileUtils.writeFileText(filename, JsonUtils.toJson(workBean));
                    }
                }), new Subscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                // The cache is read only for a null response. A response with an empty list
                // reports "001" without consulting the cache, and if the cache yields no bean
                // either, "001" is reported too.
                if (workBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String filename = StorageUtils.getCacheDir() + "." + cacheKey;
                    String json = FileUtils.readFileText(filename);
                    workBean = JsonUtils.fromJson(json, WorkBean.class);
                }

                if (workBean == null) {
                    notifyLoadComplete("001");
                    return;
                }

                String returnCode = "000";
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    // pageNo is always 1 at this point, because both callers reset it before
                    // loading. The menu row is therefore bound on every successful load.
                    if (TutorialListFragment2.this.pageNo == 1)
                        bindMenuItem(rootView);

                    // Each item's init() runs before the adapter receives the list.
                    for (int i = 0; i < workBean.getList().size(); i++) {
                        workBean.getList().get(i).init();
                    }

                    adapter.setNewData(workBean.getList());
                } else {
                    returnCode = "001";
                }

                notifyLoadComplete(returnCode);
            }

            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // Marks the load-more footer as failed, then reports "001".
                if (adapter != null) {
                    adapter.loadMoreFail();
                }

                notifyLoadComplete("001");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // Built only on the first call. Later calls just detach and return the cached view.
            rootView = inflater.inflate(R.layout.view_recycler_view, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            DsGridLayoutManager dsLayoutManager = new DsGridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(dsLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new CptTianZiGeAdapter(R.layout.view_recycler_tian_zi_ge_item, null);
            adapter.setOnItemClickListener((adapter1, view, position) -> {

                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());

                WorkBean.ListBean listBean = (WorkBean.ListBean) adapter1.getItem(position);
                TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
            });
            adapter.setOnItemChildClickListener((adapter, view, i) -> {
                WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(i);
                // Returns on a null item. Otherwise a tap marks the tutorial liked once, shows the
                // selected icon and passes the id to UserHelper.setSortOrder; parseInt throws
                // NumberFormatException on a non-numeric id.
                if (listBean == null) return;
                if (!listBean.isLiked()) {
                    listBean.setLiked(true);

                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_collection);
                    imageView.setImageResource(listBean.isLiked() ? R.drawable.ic_like_selected : R.drawable.ic_like);

                    UserHelper.setSortOrder(Integer.parseInt(listBean.getId()));
                }

            });
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageNo = 1;
        loadTutorials(pageNo);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadTutorials(pageNo);
    }
}
