/*
 * Shows up to four works for a menu in a two-column non-scrolling grid. Tapping a cell opens its
 * submission detail, and tapping the praise view marks the work liked locally. loadPage requests
 * the list through ApiManager with a callback that binds the header, fills the adapter and reports
 * "000" or "001" through notifyLoadComplete. The view and adapter are built on the first
 * onCreateView and reused, and both onViewCreated and loadData reload page 1.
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
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptTianZiGeSubmitAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

/**
 * Cpt田字格作品
 */

public class CptTianzigeSubmitFragment extends BaseCptFragment {

    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    private void loadPage(final int page) {
        // The URL uses the pageNo field with a page size of 8. The page argument is not part of
        // the request.
        final String url = UrlHelper.buildMenuUrl(menusBean, pageNo, 8);
        ApiManager.getInstance().getWorkList(CptTianzigeSubmitFragment.this, url, new ApiCallback() {

            // Set when a null or empty result was already reported as "001", so onCompleted adds
            // no "000" after it.
            private boolean failed;

            public void onDataLoaded(WorkBean data) {
                if (data == null) {
                    failed = true;
                    notifyLoadComplete("001");
                    return;
                }
                if (!ValidationUtil.isListEmpty(data.getList())) {
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (adapter != null) {
                        bindHeader(rootView);
                        // At most four rows are shown: more than three keeps the first four. For
                        // example, 8 rows become 4, and 3 rows stay 3.
                        if (data.getList().size() > 3)
                            adapter.setNewData(data.getList().subList(0, 4));
                        else
                            adapter.setNewData(data.getList());
                        adapter.loadMoreComplete();
                    }
                    notifyLoadComplete("000");
                } else {
                    failed = true;
                    notifyLoadComplete("001");
                }
            }

            @Override
            public void onCompleted() {
                if (!failed)
                    notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object o) {
                onDataLoaded((WorkBean) o);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());
        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        // The context is cast to BaseAppCompatActivity, so the host activity must be of that type
        // or this throws ClassCastException.
        SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
    }

    /**
     * 点击赞
     */
    private static void onPraiseClick(final BaseQuickAdapter adapter, View view, int position) {
        // Liking is one-way: a work already liked returns at once. After setLiked(true) the
        // ternary always picks icon_praise.
        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        if(listBean.isLiked()) return;
        listBean.setLiked(true);
        ImageView imageView = (ImageView) view.findViewById(R.id.NIVPraisedOrFavorite);
        imageView.setImageResource(listBean.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);
        // A non-numeric id makes parseInt throw NumberFormatException.
        UserHelper.setCollectionType(Integer.parseInt(listBean.getId()));
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused root view is detached from its old parent before being returned, since a
            // view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
            recyclerView.setLayoutManager(new DsGridLayoutManager(getContext(), 2));
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new CptTianZiGeSubmitAdapter(R.layout.cpt_rv_item_tianzige, null);
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            // Child-view taps from the adapter's rows go to the praise handler, and whole-row taps
            // go to onItemClick.
            adapter.setOnItemChildClickListener((adapter, view, position) -> onPraiseClick(adapter, view, position));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each view creation reloads page 1, including when a kept rootView is returned.
        super.onViewCreated(view, savedInstanceState);
        pageNo = 1;
        loadPage(1);
    }
}
