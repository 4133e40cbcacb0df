/*
 * Home-page component that shows a horizontal row of submitted works for one menu. onCreateView
 * builds the RecyclerView and adapter once and keeps rootView for reuse. Both onViewCreated and
 * loadData fetch the first page through ApiManager.getWorkList; when the delivered result is null,
 * a file cached under the request URL is used instead. A non-empty list binds the header, replaces
 * the adapter data and reports "000"; an empty, missing or failed load reports "001". Tapping an
 * item logs analytics and opens that work's detail screen.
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
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class CptHorizontalDragSubmitFragment extends BaseCptFragment {

    /**
     * Kept across view recreation and reused by onCreateView; bindHeader also needs it after a
     * load.
     */
    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private MenusConfigBean.MenusBean listMenusBean;

    public CptHorizontalDragSubmitFragment() {
        // Required empty public constructor
    }

    /**
     * Analytics are logged before the item lookup, so the tap is logged even when no item is found
     * and nothing opens.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, listMenusBean.getId(), listMenusBean.getName());

        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        if (listBean != null) {
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
        }
    }

    @Override
    public void loadData() {
        // Loading is also started from onViewCreated, so calling this after the view exists sends
        // a second request.
        pageNo = 1;
        // 加载数据
        loadSubmits(pageNo);
    }

    public void loadSubmits(int pageNo) {
        // Always requests the first page with 12 items; listMenusBean must already be set by
        // onCreateView, or the URL is built from null.
        final String url = UrlHelper.buildMenuUrl(listMenusBean, 1, 12);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                // Same fallback as the banner: the cache directory, then ".", then the key of this
                // url.
                if (workBean == null) {
                    workBean = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url)), WorkBean.class);
                }
                if (workBean == null) {
                    notifyLoadComplete("001");
                } else {
                    // An empty list counts as a failure here, unlike the banner component, which
                    // reports "000" for an empty list.
                    if (ValidationUtil.isListEmpty(workBean.getList())) {
                        notifyLoadComplete("001");
                    } else {
                        // If the view has not been created there is no adapter, so the data is
                        // dropped but success is still reported.
                        if (adapter != null) {
                            // The header is bound only after a successful non-empty load, so it
                            // keeps its layout default until data arrives.
                            bindHeader(rootView);
                            adapter.setNewData(workBean.getList());
                            adapter.loadMoreComplete();
                        }
                        notifyLoadComplete("000");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Marks the adapter's load-more state as failed when the adapter exists;
                // completion is reported either way.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused rootView must be detached from its old parent before it is returned, because a
        // view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            if (getArguments() != null) {
                listMenusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
            }
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
            // The adapter starts with null data and is filled by setNewData once a load succeeds.
            adapter = new CptHorizontalDragSubmitAdapter(R.layout.cpt_rv_item_horizontal_drag, null);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CptHorizontalDragSubmitFragment.this.onItemClick(adapter, view, position);
                }
            });
            // Horizontal and not reversed, so works scroll left to right in list order.
            recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, including reuse of the cached rootView, so the row is
        // fetched again each time.
        pageNo = 1;
        // 加载分类数据
        loadSubmits(pageNo);
    }
}
