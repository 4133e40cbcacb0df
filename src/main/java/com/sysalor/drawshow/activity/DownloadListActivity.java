/*
 * Shows locally stored works in a three-column grid and lets the user open a work or mark several
 * for deletion. Each resume reloads the full list into allItems, and the list is then handed to
 * the adapter 12 items at a time as the user scrolls. A long press toggles an item's mark.
 * deleteMode is true while any item is marked, and it decides the delete menu item, what a tap
 * does and what back does.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DownloadListAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DownloadListActivity extends BaseAppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private DownloadListAdapter adapter;
    /**
     * The page most recently added to the adapter, starting at 1. It is reset on every reload.
     */
    private int pageNo = 1;
    /**
     * True while at least one item is marked. toggleSelection recomputes it by scanning all items.
     */
    private boolean deleteMode;
    /**
     * Scratch list reused for each page handed to the adapter.
     */
    private List<ListBean> pageItems = new ArrayList<>();
    /**
     * The whole local list, replaced on each load.
     */
    private List<ListBean> allItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_download_list);

        pageName = getString(com.sysalor.drawshow.R.string.page_downloadList);

        initToolbar();
        initViews();
    }

    /**
     * Shows the loading view and fetches the work list through an Observable. On the result it
     * drops delete mode, replaces allItems and shows either the empty view or page 1.
     */
    private void loadData() {
        showLoading();
        RxUtil.subscribeManaged(this, Observable.create(new Observable.OnSubscribe<List<ListBean>>() {
            @Override
            public void call(Subscriber<? super List<ListBean>> subscriber) {
                subscriber.onNext(FileUtils.getWorkList());
            }
        }), new ApiSubscriber<List<ListBean>>() {
            @Override
            public void onNext(List<ListBean> result) {
                deleteMode = false;
                allItems.clear();
                allItems.addAll(result);
                if (allItems.isEmpty()) {
                    showEmpty();
                } else {
                    showList();
                }
            }
        });
    }

    /**
     * Reloads on every resume, so changes made while this screen was hidden appear when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.sysalor.drawshow.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(com.sysalor.drawshow.R.string.title_activity_download_list));
        toolbar.setNavigationIcon(com.sysalor.drawshow.R.mipmap.selector_back_btn);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        ImageView mLoadingView = (ImageView) loadingLayout.findViewById(R.id.loadingView);

        FloatingActionButton btnNewCanvas = findViewById(R.id.btn_new_canvas);
        btnNewCanvas.setOnClickListener(v -> {

            // Opens a new blank canvas and passes this page's name as the previous page.
            Intent it = new Intent(this, DrawActivity.class);
            it.putExtra("mActionSelectType", 1);
            it.putExtra("createNew", 1);
            it.putExtra("prePageName", pageName);
            startActivity(it);
            AnalyticsLogger.getInstance().logRawEvent("button_new_canvas_click");
        });

        recyclerView = (RecyclerView) findViewById(com.sysalor.drawshow.R.id.downloadlist_recyclerView);
        DsGridLayoutManager gridLayoutManager = new DsGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DownloadListAdapter(R.layout.item_download_list, null);
        // In delete mode a tap toggles the item's mark. Otherwise a work with a tutorial opens
        // SubmitDetailActivity and any other work opens TutorialDetailActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (deleteMode) {
                toggleSelection(position);
            } else {
                if (this.adapter.getItem(position).hasTutorial()) {
                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) context, this.adapter.getItem(position), false);
                } else {
                    TutorialDetailActivity.start((BaseAppCompatActivity) context, this.adapter.getItem(position));
                }
            }
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            toggleSelection(position);
            return true;
        });
        // The footer and load-more listener call onLoadMoreRequested when the list is scrolled to
        // its end.
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds items from (pageNo - 1) * 12 up to pageNo * 12 to the adapter. With 30 items, page 1
     * adds 0-11 and page 2 adds 12-23, each ending with loadMoreComplete. Page 3 adds 24-29 and
     * calls loadMoreEnd because 30 <= 36, so no further page is requested.
     */
    private void loadPage(int pageNo) {
        pageItems.clear();
        int size = allItems.size();
        if (size <= pageNo * 12) {
            for (int index = (pageNo - 1) * 12; index < size; index++) {
                pageItems.add(allItems.get(index));
            }
            adapter.addData(pageItems);
            adapter.loadMoreEnd();
        } else {
            for (int index = (pageNo - 1) * 12; index < pageNo * 12; index++) {
                pageItems.add(allItems.get(index));
            }
            adapter.addData(pageItems);
            adapter.loadMoreComplete();
        }

    }

    /**
     * Empties the adapter and restarts at page 1, so a reload never duplicates items.
     */
    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        this.adapter.setNewData(null);

        pageNo = 1;
        loadPage(pageNo);
    }

    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the item's mark, then rescans every item so deleteMode stays true while any mark
     * remains. The menu is rebuilt to show or hide the delete item.
     */
    private void toggleSelection(final int position) {
        deleteMode = false;
        ListBean item = adapter.getData().get(position);
        item.setDelete(!item.isDelete());
        for (int index = 0; index < adapter.getData().size(); index++) {
            if (adapter.getData().get(index).isDelete()) {
                deleteMode = true;
            }
        }
        adapter.notifyItemChanged(position);
        invalidateOptionsMenu();
    }

    /**
     * In delete mode, back clears every mark instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (deleteMode) {
            for (int index = 0; index < adapter.getData().size(); index++) {
                adapter.getData().get(index).setDelete(false);
            }
            deleteMode = false;
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // With an empty list there is nothing to delete, so the empty view is shown. Otherwise a
        // confirmation dialog deletes the marked items.
        if (item.getItemId() == com.sysalor.drawshow.R.id.action_delete) {
            if (adapter.getData().size() == 0) {
                showEmpty();
            } else {

                final CheckDialog dialog = new CheckDialog();
                dialog.setMessage(com.sysalor.drawshow.R.string.delete_local);
                dialog.setOkListener(v -> {
                    // Walks from the end so that removing an item does not shift indices still to
                    // be visited. Each marked item's files are deleted before the item leaves the
                    // list.
                    for (int index = adapter.getData().size()
                            - 1; index >= 0; index--) {
                        if (adapter.getData().get(index).isDelete()) {
                            FileUtils.deleteMaterialDir(adapter.getData().get(index));
                            adapter.getData().remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                    deleteMode = false;

                    if (adapter.getData().size() == 0) {
                        showEmpty();
                    }
                    dialog.dismiss();
                    invalidateOptionsMenu();
                });
                dialog.show(getSupportFragmentManager(), "check");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (deleteMode) {
            MenuItem edit = menu.findItem(com.sysalor.drawshow.R.id.action_edit);
            edit.setVisible(false);
            MenuItem delete = menu.findItem(com.sysalor.drawshow.R.id.action_delete);
            delete.setVisible(true);
        } else {
            MenuItem edit = menu.findItem(com.sysalor.drawshow.R.id.action_edit);
            edit.setVisible(false);
            MenuItem delete = menu.findItem(com.sysalor.drawshow.R.id.action_delete);
            delete.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Called by the adapter when the list reaches its end, to add the next 12 items.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNo++;
        loadPage(pageNo);
    }
}
