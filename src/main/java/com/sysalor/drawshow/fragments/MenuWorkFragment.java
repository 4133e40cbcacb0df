/*
 * Shows a horizontal list of works for the menu entry passed as the "menusBean" argument, and
 * opens a work's detail screen on tap. The view, adapter and click listener are built once and
 * reused across onCreateView calls. Both onViewCreated and loadData fetch the list through
 * ServerApi.loadWorkDetail. A null response falls back to the cached copy stored under the url's
 * cache key, and the outcome goes to the inherited notifyLoadComplete.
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
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class MenuWorkFragment extends BaseMenuFragment {
    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private MenusConfigBean.MenusBean menusBean;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its previous parent first, since a view can have only one
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_work, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Without arguments, menusBean stays null, and both the request URL and the click
                // logging use it.
                menusBean = (MenusConfigBean.MenusBean) bundle.getSerializable("menusBean");
            }
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerview);
            adapter = new CptHorizontalDragSubmitAdapter(R.layout.fragment_submit_item, null);
            adapter.setOnItemClickListener((adapter1, convertView, position) -> {
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                        firstLevelMenuName, secondLevelMenuName,
                        menusBean.getId(), menusBean.getName());
                // Items come from the adapter that raised the click; a null item opens nothing.
                WorkBean.ListBean listBean = (WorkBean.ListBean) adapter1.getItem(position);
                if (listBean != null) {
                    // Casts getContext(), so the host activity must be a BaseAppCompatActivity.
                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
                }
            });
            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageNo = 1;
        loadWorks(1);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadWorks(1);
    }

    public void loadWorks(int type) {
        // The same url string builds the cache file name read in onNext, so the fallback only
        // finds a file named for this exact request.
        final String url = UrlHelper.buildMenuUrl(menusBean, 1, 12);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onError(Throwable e) {
                // adapter is null until onCreateView has run, hence the check.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(WorkBean workBean) {
                // A null response is replaced with the parsed cached copy. If that also gives
                // null, "001" is reported.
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
                // An empty list keeps the current items on screen and reports "001"; only a
                // non-empty list replaces them and reports "000".
                String messageCode = "001";
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    // The menu item is bound to the view before the new items are shown.
                    bindMenuItem(rootView);
                    adapter.setNewData(workBean.getList());
                    adapter.loadMoreComplete();
                    messageCode = "000";
                }
                notifyLoadComplete(messageCode);
            }
        });
    }
}
