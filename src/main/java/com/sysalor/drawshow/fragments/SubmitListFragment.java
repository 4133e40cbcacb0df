/*
 * Shows up to four submitted works for one menu in a two-column grid. onCreateView builds the list
 * and adapter once and reuses them. onViewCreated and loadData both reset pageNo to 1 and call
 * loadSubmits, which fetches the menu URL, binds the menu row through bindMenuItem when items
 * arrive, and reports "000" or "001" to the load listener. Tapping a cell opens its detail screen,
 * and tapping its child view marks the work liked once.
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
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptTianZiGeSubmitAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

public class SubmitListFragment extends BaseMenuFragment {

    private View listView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;

    private void loadSubmits(int pageNo) {
        // Built from menu, the pageNo field and the fixed value 8.
        String url = UrlHelper.buildMenuUrl(menu, this.pageNo, 8);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                if (workBean == null) {
                    notifyLoadComplete("001");
                    return;
                }

                String returnCode = "000";
                // A null response and an empty list both report "001". Only a non-empty list binds
                // the menu row and fills the adapter.
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    bindMenuItem(listView);

                    // Example: 10 works give subList(0, 4), the first four, while 3 works are
                    // shown whole. subList is a view backed by the response list.
                    if (workBean.getList().size() > 3)
                        adapter.setNewData(workBean.getList().subList(0, 4));
                    else adapter.setNewData(workBean.getList());

                    adapter.loadMoreComplete();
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
                notifyLoadComplete("001");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listView != null) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null)
                parent.removeView(listView);
        } else {
            // Built only on the first call. Later calls detach the cached view from its old parent
            // so it can be attached again with its adapter and data kept.
            listView = inflater.inflate(R.layout.view_recycler_view, container, false);
            RecyclerView recyclerView = (RecyclerView) listView.findViewById(R.id.recyclerView);
            DsGridLayoutManager dsLayoutManager = new DsGridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(dsLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new CptTianZiGeSubmitAdapter(R.layout.view_recycler_tian_zi_ge_item, null);
            adapter.setOnItemClickListener((adapter1, view1, position) -> {

                // Logs the menu's own id and name with the menu levels, not the id of the tapped
                // work.
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());

                WorkBean.ListBean workBean = (WorkBean.ListBean) adapter1.getItem(position);
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), workBean, false);
            });
            adapter.setOnItemChildClickListener((adapter, view, i) -> {
                WorkBean.ListBean workBean = (WorkBean.ListBean) adapter.getItem(i);
                // Liking is one-way: an already liked work ignores further taps, and the icon goes
                // straight to the selected drawable. Integer.parseInt throws NumberFormatException
                // if the id is not a decimal integer.
                if (!workBean.isLiked()) {
                    workBean.setLiked(true);

                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_collection);
                    imageView.setImageResource(workBean.isLiked() ? R.drawable.ic_like_selected : R.drawable.ic_like);

                    UserHelper.setCollectionType(Integer.parseInt(workBean.getId()));
                }
            });
            recyclerView.setAdapter(adapter);
        }

        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageNo = 1;
        loadSubmits(pageNo);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadSubmits(pageNo);
    }
}
