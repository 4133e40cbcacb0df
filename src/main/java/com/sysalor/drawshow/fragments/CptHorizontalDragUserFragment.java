/*
 * Shows a menu's users as a horizontally scrolling row with a divider appended below it. Tapping a
 * user logs an analytics event and opens that user's page. The root view is inflated and bound
 * only once and then reused: later onCreateView calls just detach it from its old parent. Users
 * are loaded when the view is created and whenever loadData runs. If the server returns no data,
 * the saved JSON cache is read instead, and the outcome is reported to notifyLoadComplete as "000"
 * when users were shown or "001" otherwise.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class CptHorizontalDragUserFragment extends BaseMenuFragment {
    /**
     * Kept across view recreations so the inflated layout, divider and adapter are built only
     * once.
     */
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.ll)
    LinearLayout mLinearLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<CustInfoBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to a previous container, and Android refuses to add
        // a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_cpt_horizontal_drag_user, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // Divider line: full width, with its height taken from the w_0_75 dimension and its
            // colour from color_line.
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.w_0_75)));
            view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_line));
            mLinearLayout.addView(view);

            DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setBackgroundResource(android.R.color.white);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new CptHorizontalDragAdapter<>(R.layout.item_fragment_cpt_horizontal_drag_and_drawing, null);
            // The event logs the first and second level menu ids and names together with the
            // current menu's id and name. The clicked item's id is then used to open that user's
            // centre.
            adapter.setOnItemClickListener((adapter, view1, position) -> {
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
                CustInfoBean custInfoBean = (CustInfoBean) adapter.getItem(position);
                CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), custInfoBean.getId());
            });
            mRecyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null-checked and cleared so that a repeated onDestroyView does not unbind twice, since
        // the binder throws on a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadUsers();
    }

    @Override
    public void loadData() {
        loadUsers();
    }

    public void loadUsers() {
        // Built from the menu with arguments 1 and 12. The same URL is turned into the cache key
        // for the fallback below.
        final String url = UrlHelper.buildMenuUrl(menu, 1, 12);
        ServerApi.getInstance().loadUserWorks(this, url, new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // A null response falls back to the file at the cache directory plus "." plus the
                // key. If that also yields nothing, "001" is reported and the method returns.
                if (userBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheJson = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + cacheKey);
                    userBean = JsonUtils.fromJson(cacheJson, UserBean.class);
                }
                if (userBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                String code = "001";
                // With an empty list, the adapter keeps any earlier data and the result stays
                // "001". Only a non-empty list binds the menu item, replaces the data and reports
                // "000".
                if (!ValidationUtil.isListEmpty(userBean.getList())) {
                    bindMenuItem(rootView);
                    adapter.setNewData(userBean.getList());
                    adapter.loadMoreComplete();
                    code = "000";
                }
                notifyLoadComplete(code);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The adapter check guards against an error arriving before onCreateView has built
                // the adapter.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }
        });
    }
}
