/*
 * Shows one menu's tutorial categories in a three-column grid. The view, recycler and adapter are
 * built once and kept in rootView. Every onViewCreated then fetches page 1 of the menu through
 * ApiClient, fills the adapter and calls bindMenuItem on the root. A tap logs the two menu levels
 * and the menu, then hands the tapped item to openCategory. menu, pageSize and the level ids and
 * names are inherited from BaseMenuFragment.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscriber;

/**
 * Category menu (style 9, folder 7): the menu's tutorial categories as a grid; a tap opens the
 * category's list.
 */
public class CategoryMenuFragment extends BaseMenuFragment {
    private View rootView;
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the adapter and its items when the fragment's view is created
        // again, so nothing is inflated twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_menu, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new DsGridLayoutManager(getContext(), 3));
            adapter = new CptTianZiGeAdapter<>(R.layout.cpt_rv_item_tianzige, null);
            adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                        firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
                openCategory(adapter.getItem(position));
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on each view creation, including when rootView was reused, so the categories are
        // fetched again every time.
        loadData();
    }

    @Override
    public void loadData() {
        RxUtil.subscribeManaged(this,
                ApiClient.getService().fetchTutorialsSortByUrl(UrlHelper.buildMenuUrl(menu, 1, pageSize)),
                new Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onNext(TutorialsSortBean bean) {
                        // A null or empty reply leaves the old items and the menu binding
                        // untouched.
                        if (bean != null && !ValidationUtil.isListEmpty(bean.getList())) {
                            adapter.setNewData(bean.getList());
                            bindMenuItem(rootView);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // An rx subscription ends with exactly one of onCompleted or onError, so
                        // notifyLoadComplete runs once per load, with a different code for each
                        // outcome.
                        notifyLoadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete("001");
                    }
                });
    }
}
