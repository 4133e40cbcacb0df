/*
 * Shows one member's works as a paged three-column grid with pull-to-refresh and load-more, and
 * opens a work's detail screen on tap. onCreate registers a receiver that closes the screen, reads
 * the "flag" and "custId" extras, sets up the toolbar and grid, and then loads page 1.
 * loadWorksList asks DsApi for 12 works per page and appends each parsed WorksInfoBean to
 * mWorksInfoList, the list the adapter also reads. The first non-empty page creates and attaches
 * the adapter, and later pages only notify it. A refresh empties the list, drops the adapter and
 * starts again from page 1.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.JsonUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.PraviteWorksListAdapter;
import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.WorksInfoBean;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Utils;
import com.sysalor.drawshow.view.GridItemDecoration;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人成员的作品列表
 *
 */
public class PersonalWorksListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.main_content)
    CoordinatorLayout mMainContent;

    /**
     * Backing list handed to the adapter's constructor, so a grid position is also an index into
     * this list.
     */
    private List<WorksInfoBean> mWorksInfoList = new ArrayList<>();
    private PraviteWorksListAdapter mAdapter;
    /**
     * Footer shown once a page comes back empty; it is inflated and added at most once, guarded by
     * the null check in loadEnd.
     */
    private View notLoadingView;
    /**
     * One-based page number sent to the server. It goes up before each load-more request and down
     * again when that request fails.
     */
    private int mPageNo = 1;
    private String mUserId;
    /**
     * Compared with "PersonalCenterActivity" in initVIew to choose between the own-works title and
     * the other-user title.
     */
    private String mFlag = ""; //判断是否为自己的作品：PersonalCenterActivity：自己

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_works);
        ButterKnife.bind(this);

        // The receiver is registered before any loading starts and is unregistered in onDestroy.
        mRepeatedReceiver = new RepeatedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("repeated_UserWorksActivity");
        registerReceiver(mRepeatedReceiver, filter);

        mFlag = getIntent().getStringExtra("flag");
        initVIew();
        initDAta();
    }

    private void initDAta() {
        mSwipeLayout.setRefreshing(true);
        // The "custId" extra is the user id sent with every page request, including load-more and
        // refresh requests.
        String userId = getIntent().getStringExtra("custId");
        mUserId = userId;
        loadWorksList();
    }

    /**
     * 加载作品列表
     */
    private void loadWorksList() {
        // Asks for page mPageNo with 12 items per page. Both callbacks end the refresh spinner on
        // the paths where they run.
        DsApi.getInstance().getPraviteWorksList(mUserId, GlobalsUtil.APP_TYPE, mPageNo, 12, new CallBack() {
            @Override
            public void succecc(Object o) {
                String responInfo = o.toString();
                WorksInfoBean worksInfoBean;
                // An empty response body skips all parsing and UI updates.
                if (!TextUtils.isEmpty(responInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responInfo);
                        if (jsonObject != null) {
                            // getJSONArray throws JSONException when "list" is missing, which
                            // sends control to the catch block.
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    worksInfoBean = new WorksInfoBean();
                                    // Each field is copied as a string with "" as the fallback, so
                                    // a missing key gives an empty value rather than an error.
                                    worksInfoBean.setShareCnt(JsonUtils.optJsonString(object, "shareCnt",""));
                                    worksInfoBean.setCustId(JsonUtils.optJsonString(object, "custId",""));
                                    worksInfoBean.setDownloadCnt(JsonUtils.optJsonString(object, "downloadCnt",""));
                                    worksInfoBean.setCreateTime(JsonUtils.optJsonString(object, "createTime",""));
                                    worksInfoBean.setBytes(JsonUtils.optJsonString(object, "bytes",""));
                                    worksInfoBean.setLikeCnt(JsonUtils.optJsonString(object, "likeCnt",""));
                                    worksInfoBean.setUpdateTime(JsonUtils.optJsonString(object, "updateTime",""));
                                    worksInfoBean.setStatus(JsonUtils.optJsonString(object, "status",""));
                                    worksInfoBean.setReferWorksUrl(JsonUtils.optJsonString(object, "referWorksUrl",""));
                                    worksInfoBean.setType(JsonUtils.optJsonString(object, "type",""));
                                    worksInfoBean.setId(JsonUtils.optJsonString(object, "id",""));
                                    worksInfoBean.setReferRoleName(JsonUtils.optJsonString(object, "referRoleName",""));
                                    worksInfoBean.setName(JsonUtils.optJsonString(object, "name",""));
                                    worksInfoBean.setWorksBrief(JsonUtils.optJsonString(object, "worksBrief",""));
                                    worksInfoBean.setFileName(JsonUtils.optJsonString(object, "fileName",""));
                                    worksInfoBean.setTutorialType(JsonUtils.optJsonString(object, "tutorialType",""));
                                    worksInfoBean.setClickCnt(JsonUtils.optJsonString(object, "clickCnt",""));
                                    worksInfoBean.setAppType(JsonUtils.optJsonString(object, "appType",""));
                                    worksInfoBean.setReferWorksName(JsonUtils.optJsonString(object, "referWorksName",""));
                                    mWorksInfoList.add(worksInfoBean);
                                }
                                // The first page with items creates the adapter over
                                // mWorksInfoList and wires up load-more. Later pages only refresh
                                // the adapter, because the new items were already appended to the
                                // shared list.
                                if (mAdapter == null) {
                                    mAdapter = new PraviteWorksListAdapter(R
                                            .layout.square_view_item, mWorksInfoList);
                                    mAdapter.setEnableLoadMore(true);
                                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            // The page number is raised before the delayed
                                            // request, so a failed request must lower it again.
                                            // The 1000 ms delay postpones the fetch after the list
                                            // reaches its end.
                                            mPageNo++;
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadWorksList();
                                                }
                                            }, 1000);
                                        }
                                    });
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page when the adapter already exists means no more
                                // pages, so the end footer is shown and the method returns early.
                                // When the adapter is still null, the end of the method runs and
                                // leaves the grid empty.
                                stopRefresh();
                                if (mAdapter != null) {
                                    loadEnd();
                                    return;
                                }
                            }
                        }
                        // Reached after a non-empty page, or after an empty first page. This
                        // clears the load-more spinner only when a load-more request is in
                        // progress.
                        stopRefresh();
                        if (mAdapter != null && mAdapter.isLoading()) {
                            mAdapter.loadMoreComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefresh();
                        // Rolls back the increment made in onLoadMoreRequested so the next
                        // load-more asks for the same page again. For example, if page 3 fails,
                        // mPageNo goes back to 2 and the next request raises it to 3.
                        if (mAdapter != null && mAdapter.isLoading()) mPageNo--;
                        if (mAdapter != null) mAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void failure(Object obj) {
                // Handles failure the same way as a parse error: stop the spinner, undo the page
                // increment if loading more, and finish the load-more state.
                stopRefresh();
                if (mAdapter != null && mAdapter.isLoading()) mPageNo--;
                if (mAdapter != null) mAdapter.loadMoreComplete();
            }
        });
    }


    private void stopRefresh() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    private GridItemDecoration mDecoration;

    private void initVIew() {
        setSupportActionBar(mToolbar);
        // Own works show a fixed title. Anyone else's works show the "userName" extra followed by
        // a suffix string.
        if ("PersonalCenterActivity".equals(mFlag)) { //我的
            getSupportActionBar().setTitle(getResources().getString(R.string
                    .usercenter_5));
        } else {  //他人
            String userName = getIntent().getStringExtra("userName");
            getSupportActionBar().setTitle(userName + getResources().getString(R.string
                    .userworks_1));
        }
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Three columns, matching the column count given to GridItemDecoration so the spacing
        // lines up with the grid.
        DsGridLayoutManager manager = new DsGridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        int spaceH = getResources().getDimensionPixelSize(R.dimen.grid_item_h_margin);
        int spaceV = getResources().getDimensionPixelSize(R.dimen.grid_item_v_margin);
        // The null check keeps the spacing decoration from being added more than once, which would
        // stack the margins.
        if (mDecoration == null) {
            mDecoration = new GridItemDecoration(spaceH, spaceV, 3);
            mRecyclerView.addItemDecoration(mDecoration);
        }


        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View
                    view, int i) {

                // Sends the "repeated_UserWorksInfoActivity" action before opening the detail
                // screen, so any receiver listening for it reacts first.
                Intent broadCast = new Intent();
                broadCast.setAction("repeated_UserWorksInfoActivity");
                sendBroadcast(broadCast);

                // Uses the click position as an index into mWorksInfoList. This works because the
                // adapter displays that same list.
                WorksInfoBean worksInfoBean = mWorksInfoList.get(i);
                Intent intent = new Intent(PersonalWorksListActivity.this,
                        SubmissionDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean is passed to SubmissionDetailsActivity under the "worksdatabean"
                // key.
                bundle.putSerializable("worksdatabean", worksInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the adapter is dropped, so
                // the grid empties right away. The next successful load then builds a new adapter
                // and re-attaches it from page 1.
                mWorksInfoList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                mAdapter = null;
                mPageNo = 1;
                loadWorksList();
            }
        });
    }

    /**
     * Called only when an adapter exists. It marks load-more as finished and adds the "not
     * loading" footer once; the footer is inflated with the swipe layout's parent only to resolve
     * layout params.
     */
    public void loadEnd() {
        mAdapter.loadMoreEnd(true);
        if (notLoadingView == null) {
            notLoadingView = LayoutInflater.from(this).inflate(R.layout.not_loading, (ViewGroup) mSwipeLayout
                    .getParent(), false);
            mAdapter.addFooterView(notLoadingView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate through the base class's unRegistReceiver.
        unRegistReceiver(mRepeatedReceiver);
    }

    private RepeatedReceiver mRepeatedReceiver;


    /**
     * Closes this screen when another component broadcasts the "repeated_UserWorksActivity"
     * action.
     */
    class RepeatedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Filters on the action even though the registration filter accepts only this one
            // action.
            if ("repeated_UserWorksActivity".equals(action)) {
                finish();
            }
        }
    }
}
