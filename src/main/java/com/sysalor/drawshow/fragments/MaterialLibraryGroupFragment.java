/*
 * Shows the online material library as a two-column grid that pages in 12 items at a time from
 * ServerApi. Pull-to-refresh restarts at page 1, and the adapter's load-more footer asks for the
 * next page. The page field is shared by onLoadMoreRequested, onRefresh and the error path of
 * loadPage, which rolls it back when a later page fails. Tapping a group opens
 * MaterialGroupActivity for a result, while tapping a single material downloads its image and
 * hands the file back through the host MaterialibraryActivity. Setup happens only when arguments
 * are present; without them no adapter, listener or request is created.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MaterialGroupActivity;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.MaterialibraryAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.ValidationUtil;

import java.io.File;

public class MaterialLibraryGroupFragment extends RxBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.vp_material_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Unbinder unbinder;
    /**
     * Next page to request, counted from 1; advanced by load-more, reset by refresh and
     * decremented when a later page fails.
     */
    private int page = 1;
    private MaterialibraryAdapter adapter;
    /**
     * Read from the "isFromDraw" argument and passed on to MaterialGroupActivity when a group is
     * opened.
     */
    private boolean isFromDraw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_library_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views back to null, which is what the null checks in loadPage's
        // callbacks detect once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // The field is advanced before the request is sent; a failed request sets it back, so a
        // retry asks for the same page.
        loadPage(++page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        isFromDraw = bundle.getBoolean("isFromDraw", false);
        final com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager layoutManager = new com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                final MaterialLibraryBean.ListBean item = (MaterialLibraryBean.ListBean) baseQuickAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                // groups open their own list, single materials are loaded directly
                if ("1".equals(item.getIsGroup())) {
                    Intent intent = new Intent(getContext(), MaterialGroupActivity.class);
                    intent.putExtra("MaterialBean", item);
                    intent.putExtra("isFromDraw", isFromDraw);
                    intent.putExtra("material_bean", item);
                    if (getActivity() != null) {
                        // Started from the activity rather than the fragment, so the result for
                        // request code 3 is delivered to the activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 3);
                    }
                } else {
                    // The saved image name joins name and id; for example, name "cat" and id 7
                    // give "mater_cat_7".
                    String bitmapName = "mater_" + item.getName() + "_" + item.getId();
                    // The file arrives asynchronously, and the usage record below is sent right
                    // away without waiting for it.
                    FileUtils.loadMaterialImage(MaterialLibraryGroupFragment.this, item.getFileName(), bitmapName, new ApiSubscriber<File>() {
                        @Override
                        public void onNext(File file) {
                            Uri uri = Uri.fromFile(file);
                            LogUtil.logDebug("material uri", uri.getPath());
                            // The host is cast to MaterialibraryActivity, so this branch needs the
                            // fragment to sit in that activity; it uses the same request code 3 as
                            // the group branch.
                            if (getActivity() != null) {
                                ((MaterialibraryActivity) getActivity()).returnMaterial(uri, 3, item);
                            }
                        }
                    });
                    //上报素材使用记录
                    ServerApi.getInstance().recordMaterialUse(MaterialLibraryGroupFragment.this, item.getId());
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.base_color);
        // Starts with no data; the first page replaces it through setNewData.
        adapter = new MaterialibraryAdapter(null);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Ties the footer to the list so that scrolling near the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        // Shown while the adapter holds no data; loadPage swaps in the no-result layout if page 1
        // comes back empty.
        adapter.setEmptyView(R.layout.empty_page, mRecyclerView);
        // The spinner is switched on by hand because setRefreshing does not call onRefresh;
        // loadPage's callbacks switch it off.
        mSwipeRefreshLayout.setRefreshing(true);
        loadPage(page);
    }

    /**
     * The parameter shadows the field, so the callbacks can compare the page they asked for with
     * the field's current value.
     */
    private void loadPage(final int page) {

        ServerApi.getInstance().loadMaterialLibrary(this, page, 12,
                new ApiSubscriber<MaterialLibraryBean>() {
                    @Override
                    public void onNext(MaterialLibraryBean materialLibraryBean) {
                        // A response can arrive after onDestroyView has cleared the views; it is
                        // then dropped.
                        if (mSwipeRefreshLayout == null || mRecyclerView == null) {
                            return;
                        }
                        if (!ValidationUtil.isListEmpty(materialLibraryBean.getList())) {
                            // Page 1 replaces the whole list, so a refresh discards pages loaded
                            // earlier; any later page is appended.
                            if (page == 1) {
                                adapter.setNewData(materialLibraryBean.getList());
                            } else {
                                adapter.addData(materialLibraryBean.getList());
                            }
                            adapter.loadMoreComplete();
                        } else {
                            if (page == 1) {
                                adapter.setEmptyView(R.layout.empty_page_no_result, mRecyclerView);
                            }
                            // An empty page ends loading in the footer, so no further pages are
                            // requested until a refresh.
                            adapter.loadMoreEnd();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Only load-more failures are rolled back; a failed page 1 just stops the
                        // spinner and keeps the current list.
                        if (page > 1) {
                            // Rolls back only if the field still holds the failed page. With the
                            // field at 3 and page 3 failing, it becomes 2, so the next load-more
                            // asks for 3 again. If a refresh has already reset it to 1, it stays
                            // 1.
                            if (MaterialLibraryGroupFragment.this.page == page) {
                                MaterialLibraryGroupFragment.this.page = page - 1;
                            }
                            // Puts the footer into its failed state so the user can ask for the
                            // page again.
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reset before loading so that the next load-more continues from page 2.
        page = 1;
        loadPage(page);
    }
}
