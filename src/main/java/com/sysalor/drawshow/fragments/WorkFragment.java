/*
 * Shows a horizontal list of works for the inherited menu entry and opens TutorialDetailActivity
 * for the tapped work. The view, adapter and click listener are created once and reused across
 * onCreateView calls. onViewCreated and loadData both call loadWorks, which caches every non-null
 * response in a file named after the url and falls back to that file when the response is null.
 * Each work is initialised before the adapter receives the list, and the outcome goes to the
 * inherited notifyLoadComplete.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import rx.Subscriber;

public class WorkFragment extends BaseMenuFragment {

    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A kept view is detached from its last parent before being returned, since a view cannot
        // have two parents.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_work, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerview);
            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new CptHorizontalDragAdapter<>(R.layout.fragment_submit_item, null);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View convertView, int position) {
                    AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                            firstLevelMenuName, secondLevelMenuName,
                            menu.getId(), menu.getName());
                    WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
                    // Casts getContext(), so the host must be a BaseAppCompatActivity.
                    TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike the other menu fragments, pageNo is not reset before loading here.
        loadWorks();
    }

    @Override
    public void loadData() {
        loadWorks();
    }

    /**
     * 请求网络数据
     */
    public void loadWorks() {
        ApiService service = ApiClient.getService();
        final String url = UrlHelper.buildMenuUrl(menu, 1, 12);
        RxUtil.subscribeManaged(this, service.fetchWorkDetailByUrl(url).doOnNext(new rx.functions.Action1<WorkBean>() {
            @Override
            public void call(WorkBean workBean) {
                // Any non-null response is written, even one with an empty list, so it replaces an
                // earlier cached copy.
                if (workBean != null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    FileUtils.writeFileText(cacheFileName, JsonUtils.toJson(workBean));
                }
            }
        }), new Subscriber<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // adapter is only set once onCreateView has run, hence the null check.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(WorkBean workBean) {
                // The fallback file name is built the same way as in doOnNext, so it reads the
                // copy written by an earlier non-null response for this url.
                if (workBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    String oldString = FileUtils.readFileText(cacheFileName);
                    workBean = JsonUtils.fromJson(oldString, WorkBean.class);
                }
                if (workBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                String messageCode = "001";
                // An empty list keeps the items already shown and reports "001"; a non-empty one
                // replaces them and reports "000".
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    bindMenuItem(rootView);
                    // init is called on every item before setNewData, so the adapter only receives
                    // initialised items from here.
                    for (int i = 0; i < workBean.getList().size(); i++) {
                        workBean.getList().get(i).init();
                    }
                    adapter.setNewData(workBean.getList());
                    adapter.loadMoreComplete();
                    messageCode = "000";
                }
                notifyLoadComplete(messageCode);
            }
        });
    }
}
