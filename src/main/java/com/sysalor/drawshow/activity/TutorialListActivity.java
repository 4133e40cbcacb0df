/*
 * Shows a paged three-column grid of lessons loaded from a URL passed in the launching intent,
 * acting as the view side of a presenter pair. onCreate reads the intent extras and sets up the
 * toolbar; initControl then builds the refresh, spacing, empty-state and create-button parts, and
 * initData wires the presenter, adapter and layout manager and starts the first load. The
 * presenter reports back through showLoading, showData, showError, showEmpty and the progress
 * methods. Swipe refresh reloads from the URL, scrolling to the end asks for the next page, and a
 * footer marks the end of the list. A like tap sends a praise request, and its result arrives as a
 * subscribed event that bumps the liked lesson's count in place.
 */
package com.sysalor.drawshow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DetailPageAdapter;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IVPTutorialList;
import com.sysalor.drawshow.presenter.TutorialListPresenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.EmptyLayout;
import com.sysalor.drawshow.view.GridItemDecoration;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class TutorialListActivity extends BaseActivity implements IVPTutorialList.IView, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "TutorialListActivity";

    /**
     * Identifies the guide sequence to the showcase library when the sequence is built in
     * showGuide.
     */
    private static final String SHOWCASE_ID = "guide_list_1";
    private GridItemDecoration mDecoration;
    GridLayoutManager mGridLayoutManager;
    private ProgressDialog mProgressDialog;

    protected EmptyLayout mEmptyLayout;
    protected SwipeRefreshLayout mSwipeLayout;
    protected RecyclerView mRefreshRecyclerView;


    private String mTitle;
    private String mUrl;
    private Toolbar mToolbar;
    private IVPTutorialList.IPresenter mPresenter;
    private DetailPageAdapter mAdapter;
    private FloatingActionButton mFloatingActionButton;
    /**
     * The value comes from the "startPos" extra and defaults to 4. It is handed unchanged to the
     * presenter before any load starts.
     */
    private int startPos;
    /**
     * The value comes from the "interval" extra and defaults to 9. Like startPos, it is passed to
     * the presenter in initData.
     */
    private int interval;

    /**
     * Holds the lesson whose like icon was tapped most recently. A later tap overwrites it, so
     * onLikeInfo can only update the count of the latest tapped lesson, and it checks the id
     * before doing so.
     */
    private LessonInfo likeLessonInfo = null;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_tutorial_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(this, getResources().getString(R.string.tipcontent));

        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        startPos = intent.getIntExtra("startPos", 4);
        interval = intent.getIntExtra("interval", 9);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mTitle);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The order matters: initData uses mRefreshRecyclerView and its first load can call
        // showLoading, which needs mEmptyLayout. Both are set up in initControl.
        initControl();
        initData();

        // Must be found before showGuide runs, because it is the view the showcase highlights.
        mGuide_itme = (Button) findViewById(R.id.item);
        // The list guide is shown only once; the stored flag 1 marks it as seen
        final int value = PrefsUtils.getInt(this, "GUIDELIST", 100);
        // A missing key reads as 100, so the first visit shows the guide. The flag is written at
        // once rather than on dismiss, so leaving before the guide appears still counts as seen.
        if (value != 1) {
            showGuide(1000);
            PrefsUtils.putInt(this, "GUIDELIST", 1);
        }
    }

    @Override
    public void setPresenter(IVPTutorialList.IPresenter presenter) {

    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the main looper so that posted work runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void initControl() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting runs the reload in a later message instead of inside the refresh
                    // listener callback itself.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSwipeRefresh();
                        }
                    });
                }
            });
        }

        mRefreshRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The guard ensures the decoration is added only once; adding it a second time would stack
        // the spacing.
        if (mDecoration == null) {
            int spaceH = getResources().getDimensionPixelSize(R.dimen.grid_item_h_margin);
            int spaceV = getResources().getDimensionPixelSize(R.dimen.grid_item_v_margin);
            // The 3 matches the column count of the grid layout manager set up in initData.
            mDecoration = new GridItemDecoration(spaceH, spaceV, 3);
            mRefreshRecyclerView.addItemDecoration(mDecoration);
        }

        if (mEmptyLayout == null) {
            // Wraps the swipe layout, so mSwipeLayout must already have been looked up.
            mEmptyLayout = new EmptyLayout(getCurrentActivity(), mSwipeLayout);
        }

        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.newFloatingBtn);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengUtil.addSelfEvent(TutorialListActivity.this, "event_create_new");
                // The global select type must be set before DrawActivity starts, since it is read
                // from AppState rather than from the intent.
                AppState.getInstance().selectType = ActionSelectType.NEW;
                Intent it = new Intent(TutorialListActivity.this, DrawActivity.class);
                it.putExtra("YES/NO", "yes");
                startActivity(it);
            }
        });
    }

    private void initData() {
        // Each null guard lets initData run again without building a second presenter, adapter or
        // listener.
        if (mPresenter == null) {
            mPresenter = new TutorialListPresenter();
            mPresenter.setStartPos(startPos);
            mPresenter.setInterval(interval);
            mPresenter.setView(this);
        }

        if (mAdapter == null) {
            mAdapter = new DetailPageAdapter();
            mAdapter.setOnLoadMoreListener(this);
        }

        // This one guard also covers attaching the adapter and the touch listener, so each is
        // attached to the RecyclerView only once.
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new DsGridLayoutManager(this, 3);
            mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
            mRefreshRecyclerView.setAdapter(mAdapter);
            mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // A tap on the whole item is passed to the presenter by adapter position; the
                    // presenter decides what opens.
                    mPresenter.onItemClick(position);
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case R.id.imageview_like:
                            // The null check covers a position that has no backing item in the
                            // adapter's data.
                            likeLessonInfo = mAdapter.getItem(position);
                            if (likeLessonInfo != null) {
                                UserUtil.tutorialPraise(likeLessonInfo.getId());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The adapter is always non-null here, so the initial load starts only while the list has
        // no items.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mPresenter.startLoading(mUrl);
        }
    }

    private void onSwipeRefresh() {
        // Stops a running fling before reloading, so the old list doesn't keep scrolling while the
        // first page is fetched again.
        mRefreshRecyclerView.stopScroll();
        mPresenter.startLoading(mUrl);
        // Removes the end-of-list footer that loadEnd added.
        mAdapter.removeAllFooterView();
    }

    private View notLoadingView;

    private void loadEnd() {
        // Ends load-more so that no further page requests fire. The argument hides the library's
        // own end view in favour of the custom footer below.
        mAdapter.loadMoreEnd(true);
        if (notLoadingView == null && getCurrentActivity() != null) {
            // Inflated with the RecyclerView's parent only to obtain layout params, and not
            // attached to it; the adapter owns the view as a footer.
            notLoadingView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.not_loading, (ViewGroup) mRefreshRecyclerView
                    .getParent(), false);
            mAdapter.addFooterView(notLoadingView);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Deferred to the RecyclerView's queue rather than run inside the adapter's callback. A
        // false result from loadNextPage means there is no further page, so the list is closed
        // off.
        mRefreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!mPresenter.loadNextPage(mUrl)) {
                    loadEnd();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The full-screen loading state is shown only while the list is empty, so a refresh or a
        // page load over existing items leaves them visible.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            mEmptyLayout.showLoading();
        }
    }

    @Override
    public void showError() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // Load-more is closed after an error, so scrolling to the end does not keep retrying.
        mAdapter.loadMoreEnd(true);

        // The error view replaces the list only when nothing has loaded yet. Otherwise the items
        // already shown stay in place.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            mEmptyLayout.showError();
        }
    }

    @Override
    public void showEmpty() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        mAdapter.loadMoreEnd(true);
        // Unlike showError and showLoading, this shows the empty state whether or not the adapter
        // already holds items.
        mEmptyLayout.showEmpty();
    }

    @Override
    public void showData(List<LessonInfo> data, boolean isAdd) {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        mEmptyLayout.hide();
        mSwipeLayout.setVisibility(View.VISIBLE);
        // When isAdd is true, the page is appended for paging. When it is false, the data replaces
        // the whole list, as for a first load or a refresh.
        if (isAdd) {
            mAdapter.addData(data);
        } else {
            mAdapter.setNewData(data);
        }

        // With no more pages, the footer is added. Otherwise loadMoreComplete re-arms load-more
        // for the next scroll to the end.
        if (!mPresenter.hasMore()) {
            loadEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showNoMoreData() {
        Snackbar.make(mRefreshRecyclerView, "No more datas!", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Created once and reused. It stays indeterminate until the first updateProgress call, can
        // be cancelled with Back, but not by touching outside it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getCurrentActivity());
            mProgressDialog.setMessage(getCurrentActivity().getString(R.string.downloading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        // Treats progress as a percentage of 100, so 45 shows as 45/100. A call made before
        // showProgress creates the dialog is ignored.
        if (mProgressDialog != null) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public boolean dimissProgress() {
        // Returns true only if a visible dialog was closed. Clearing the field makes the next
        // showProgress build a fresh indeterminate dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            return true;
        }
        return false;
    }

    @Subscribe
    public void onLikeInfo(Events.LikeInfo info) {
        // The result message shows for every like event, including replies for an earlier tap.
        Snackbar.make(mRefreshRecyclerView, info.isSuccess ? R.string.send_success : R.string.send_fail, Snackbar.LENGTH_SHORT).show();
        // The count changes only when the event's tutorialId matches the last tapped lesson; for
        // example, a favorCnt of 7 becomes 8. The whole list is then rebound so the new count is
        // drawn.
        if (info.isSuccess && likeLessonInfo != null && likeLessonInfo.getId() == info.tutorialId) {
            int favorCnt = likeLessonInfo.getFavorCnt();
            likeLessonInfo.setFavorCnt(favorCnt + 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showGuide(int withDelay) {
        ShowcaseConfig config = new ShowcaseConfig();
        // This sequence-level delay of withDelay milliseconds is applied through the config, and
        // the item below sets its own 1000 ms delay as well.
        config.setDelay(withDelay);
        final MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(mGuide_itme)
                .setDelay(1000)
                .setDismissText("GOT IT")
                .setOnDissmissListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the library's queue on dismiss ends the sequence after this
                        // item, so no later items would show.
                        sequence.mShowcaseQueue.clear();
                    }
                })
                .setContentText(getResources().getString(R.string.guide_lesson))
                .setDismissOnTouch(true)
                .withCircleShape()
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {

                    }
                })
                .build()
        );
        sequence.start();
    }

    /**
     * The view that the one-time guide points at; it is looked up in onCreate.
     */
    private Button mGuide_itme;
}
