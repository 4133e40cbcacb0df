/*
 * Lists the users the logged-in account has blocked, with pull-to-refresh, load-more paging and
 * unblocking per row. initView wires the adapter and its click handling, then starts the first
 * load. onRefresh resets pageIndex to 1 and onLoadMoreRequested increments it; both end in
 * loadBlocks, which replaces the data for page 1 and appends it for any other page. Unblocking
 * goes through a confirmation dialog, and the row is removed only in that dialog's callback.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.BlockAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.ValidationUtil;

public class BlockListActivity extends BaseAppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BlockAdapter adapter;

    /**
     * Page counter shared by the refresh and load-more callbacks. A value of 1 makes the reply
     * replace the list; any other value appends to it.
     */
    private int pageIndex = 1;

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        getSupportActionBar().setTitle(R.string.setting_blacklist);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.android_questions);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new BlockAdapter(R.layout.item_block_list, null);
        // The footer drives load-more: loadMoreEnd stops it on an empty page, and loadMoreComplete
        // lets it fire again.
        adapter.setLoadMoreView(new LoadMoreFooterView());

        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_empty, mRecyclerView);

        // Child clicks on a row: the avatar opens that user's center, and the unblock area asks
        // for confirmation first.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            BlockBean.ListBean itemBean = (BlockBean.ListBean) baseQuickAdapter.getItem(i);
            switch (view.getId()) {
                case R.id.iv_head:
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) mContext, String.valueOf(itemBean.getId()));
                    break;
                case R.id.ll_unblock:
                    CommunityActions.getInstance().showCheckDialog(mContext, String.valueOf(itemBean.getId()), "cancelShield", b -> {
                        // Removes the row at its current position, looked up when the callback runs.
                        int pos = baseQuickAdapter.getData().indexOf(itemBean);
                        if (pos >= 0) {
                            baseQuickAdapter.remove(pos);
                        }
                    });
                    break;
            }

        });

        loadBlocks(pageIndex);
    }

    /**
     * PageIndex is captured when the request starts, so each reply chooses replace or append by
     * the page it was asked for, even if pageIndex has changed since.
     */
    private void loadBlocks(int PageIndex) {
        ServerApi.getInstance().loadBlockListForUser(this, true, new ApiSubscriber<BlockBean>() {
            @Override
            public void onNext(BlockBean blockBean) {
                // The spinner is stopped both here and in onError, so neither a reply nor a
                // failure leaves it spinning.
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty page ends paging and swaps in the "nothing" empty view without touching
                // the current rows. So a refresh that returns no entries keeps the rows already
                // shown.
                if (ValidationUtil.isListEmpty(blockBean.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        adapter.setEmptyView(R.layout.view_empty_nothing, mRecyclerView);
                    }
                    return;
                }

                if (PageIndex == 1) {
                    adapter.setNewData(blockBean.getList());
                } else {
                    adapter.addData(blockBean.getList());
                }

                // Marks this page as finished so the next scroll to the end can request another
                // page.
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, BlockListActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        showDrawer = false;
        pageName = getString(R.string.str_google_an_v9_mine_nv_block_page);
        initView();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex += 1;
        loadBlocks(pageIndex);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadBlocks(pageIndex);
    }
}
