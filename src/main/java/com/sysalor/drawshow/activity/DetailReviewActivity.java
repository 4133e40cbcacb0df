/*
 * Shows a paged, pull-to-refresh list of comments on one work passed in the launching Intent, and
 * lets the user like, answer, report, block or copy a comment and post a new one. initViews stores
 * the work in submitBean, wires the list and requests page 1. loadReviews fetches a page, drops
 * header sections and hands the rest to onLoaded, which replaces or appends rows depending on the
 * shared pageIndex field. EventBus registration in initViews is paired with unregistration in
 * onDestroy, and ReviewItemState events patch single rows in place.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.CommunityActions;
import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.SubmitAndTutorialDetailReviewAdapter;
import com.sysalor.drawshow.adapters.ReviewLoadMoreView;
import com.sysalor.drawshow.api.ApiClient;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReplyDialog;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作品详情中查看评论列表
 */
public class DetailReviewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created near the end of initViews, before the first load, because every load callback and
     * event handler writes to it.
     */
    private SubmitAndTutorialDetailReviewAdapter adapter;
    /**
     * Page last requested: 1 makes onLoaded replace the list, and anything higher makes it append.
     * Load-more increments it before the request, and a failed later page decrements it again, so
     * a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Work whose comments are shown, read from the "SubmitBean" extra. Its id drives every fetch
     * and post, and its name is passed to the reply screen.
     */
    private MutableLiveData<WorkBean.ListBean> submitBean = new MutableLiveData<>();
    /**
     * Sheet from the last more-button tap; showReport and showBlock dismiss it, so they rely on it
     * having been built by that tap.
     */
    private BottomSheetHolder actionDialog;

    /**
     * The work travels as a Serializable extra under "SubmitBean", the key initViews reads it back
     * with, so both places must use the same key.
     */
    public static void start(BaseActivity activity, WorkBean.ListBean bean) {
        Intent intent = new Intent(activity, DetailReviewActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("SubmitBean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_review);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_submit_review);
        pageFlag = false;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy, so onReviewPrased receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        submitBean.setValue((WorkBean.ListBean) getIntent().getSerializableExtra("SubmitBean"));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.review_2);
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One touch listener handles taps on child views, long presses and plain row taps.
        // Positions are data positions, so the header count is added whenever a row's view is
        // looked up.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The like counter is looked up by layout position, which is the data position
                // plus the header rows. It is null when the row is off screen, hence the check
                // before it is updated.
                TextView tv = (TextView) adapter.getViewByPosition(mRecyclerView, adapter.getHeaderLayoutCount() + position, R.id.review_comment_tv_like);
                ReviewSection item = (ReviewSection) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.content:
                        SubmitDetailCommentReplyActivity.start((BaseActivity) mContext, item.t, position, false, submitBean.getValue().getName());
                        break;
                    case R.id.item_in_review_rv_portrait:
                        if (item != null) {
                            CommunityActions.getInstance().toUserCenter(DetailReviewActivity.this, item.t.getCustId());
                        }
                        break;
                    case R.id.review_comment_ll_answer:
                        if (item != null) {
                            // Opens the same reply screen as a tap on the text, but with the
                            // boolean argument set to true.
                            SubmitDetailCommentReplyActivity.start((BaseActivity) mContext, item.t, position, true, submitBean.getValue().getName());
                        }
                        break;
                    case R.id.more_btn:
                        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(mContext);
                        // Block is offered only for other users' comments, while report is added
                        // for every comment.
                        if (item != null && !UserHelper.isCurrentUser(item.t.getCustId())) {
                            builder.addButton(R.string.block, v -> showBlock(item, v));
                        }
                        builder.addButton(R.string.report, v -> showReport(item, v));
                        actionDialog = builder.build();
                        // The sheet is shown only while the activity is not finishing.
                        if (!isFinishing()) {
                            actionDialog.show();
                        }
                        break;
                    case R.id.iv_review_like:
                        // Optimistic like: the flag, count, counter text and icon change before
                        // the request is sent. A comment already marked liked is ignored, so
                        // repeated taps send one request.
                        if (item != null && !item.t.isLiked()) {
                            item.t.setLiked(true);
                            item.t.setLikeCnt(NumberFormatUtil.increment(item.t.getLikeCnt()));
                            NoCrashImageView imageView = (NoCrashImageView) view.findViewById(R.id.iv_review_like);
                            if (tv != null) {
                                tv.setText(NumberFormatUtil.formatCount(item.t.getLikeCnt()));
                            }
                            imageView.setImageResource(R.mipmap.icon_review_s_praise);
                            ApiClient.getInstance().likeComment(DetailReviewActivity.this, item.t.getId(), false, position, item.t);
                        }
                        break;
                }
            }

            private void showReport(ReviewSection item, View v) {
                actionDialog.dismiss();
                if (!isFinishing() && item != null)
                    new ReportDialog().withReportDetail(String.valueOf(item.t.getId()))
                            .show(getSupportFragmentManager(), "report");
            }

            private void showBlock(ReviewSection item, View v) {
                actionDialog.dismiss();
                // CommunityActions shows the confirmation and sends the "putShield" request; its
                // result is passed to handleSendResult.
                CommunityActions.getInstance().showCheckDialog(mContext, item.t.getCustId(), "putShield", baseBean -> handleSendResult(baseBean));
            }

            private void handleSendResult(BaseBean bean) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ReviewSection item = (ReviewSection) adapter.getItem(position);
                // The text is highlighted as soon as the long press lands, and resetBackground
                // clears it when the copy popup closes.
                TextView textView = (TextView) adapter.getViewByPosition(mRecyclerView, adapter.getHeaderLayoutCount() + position, R.id.content);
                if (textView != null) {
                    textView.setBackgroundResource(R.color.button_off_color);
                }
                switch (view.getId()) {
                    case R.id.content:
                        // Kept in a field of the activity so the popup outlives this callback.
                        tipPopup = new TextCopyPopup(mContext);
                        if (item != null) {
                            tipPopup.setText(item.t.getContent())
                                    .setDismissListener(() -> resetBackground(textView))
                                    .showAt(textView, 0, 20);
                        }
                        break;
                }
            }

            private void resetBackground(TextView textView) {
                if (textView != null) {
                    textView.setBackgroundResource(android.R.color.transparent);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReviewSection item = (ReviewSection) adapter.getItem(position);
                SubmitDetailCommentReplyActivity.start((BaseActivity) mContext, item.t, position, false, submitBean.getValue().getName());
            }
        });
        // The adapter is bound to the list before load-more and the empty view are set. The
        // loading layout serves as the empty view until the first page arrives.
        adapter = new SubmitAndTutorialDetailReviewAdapter(R.layout.rv_item_detail_review, R.layout.layout_review_list_header_new1, null);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new ReviewLoadMoreView());
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnLoadMoreListener(this::onLoadMoreRequested, mRecyclerView);
        adapter.setEmptyView(R.layout.view_loading, mRecyclerView);
        loadReviews(pageIndex);
    }

    /**
     * Replaces the row at the event's position only if that row still has the same root comment
     * id. An event whose position now holds a different comment, for example after a refresh,
     * leaves the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(ReviewItemState reviewEvent) {
        if (reviewEvent.item.getRepayRootCommentId() == adapter.getItem(reviewEvent.position).t.getRepayRootCommentId()) {
            adapter.setData(reviewEvent.position, new ReviewSection(reviewEvent.item));
            adapter.notifyItemChanged(reviewEvent.position);
        }
    }

    /**
     * The parameter shadows the field. The field is touched only in onError, to step back after a
     * failed later page.
     */
    private void loadReviews(int pageIndex) {
        // flatten the page into single sections, drop the headers, collect them back into a list
        Observable observable = ApiClient.getInstance().getReviews(submitBean.getValue().getId(), pageIndex)
                .concatMap((Func1) (Func1<List, Observable>) DetailReviewActivity::toObservable)
                .filter((Func1<ReviewSection, Boolean>) DetailReviewActivity::isNotHeader)
                .toList();
        // onNext and onError both stop the refresh spinner, so a pull-to-refresh ends on either
        // outcome.
        RxUtil.subscribeManaged(this, observable, new ApiSubscriber<List<ReviewSection>>() {
            @Override
            public void onNext(List<ReviewSection> data) {
                mSwipeRefreshLayout.setRefreshing(false);
                DetailReviewActivity.this.onLoaded(data);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a failed later page rolls back pageIndex and reports load-more failure.
                // Example: a failure on page 3 sets pageIndex back to 2, so the next load-more
                // asks for page 3 again.
                if (pageIndex > 1) {
                    DetailReviewActivity.this.pageIndex--;
                    adapter.loadMoreFail();
                }
                adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
            }
        });
    }

    private static Boolean isNotHeader(ReviewSection section) {
        return !section.isHeader;
    }

    /**
     * Raw types let each page list be emitted one section at a time for the header filter in
     * loadReviews.
     */
    private static Observable toObservable(List list) {
        return Observable.from(list);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * An empty result ends load-more and shows the empty layout. Otherwise page 1, whether a
     * refresh or the first load, replaces all rows, and later pages append.
     */
    private void onLoaded(List<ReviewSection> dataList) {
        if (ValidationUtil.isListEmpty(dataList)) {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        } else {
            if (pageIndex == 1)
                adapter.setNewData(dataList);
            else
                adapter.addData(dataList);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // pageIndex must be 1 before the request so that onLoaded replaces the rows instead of
        // appending.
        pageIndex = 1;
        loadReviews(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onError in loadReviews steps it back if this page fails.
        pageIndex++;
        loadReviews(pageIndex);
    }


    /**
     * Reused across opens until a post succeeds, when it is set to null so the next open builds a
     * new dialog.
     */
    private ReplyDialog replyDialog;
    /**
     * Copy popup from the last long press on a comment's text.
     */
    private TextCopyPopup tipPopup;

    @OnClick(R.id.llinput)
    public void onClick(View view) {
        showReplyDialog();
    }

    private void showReplyDialog() {
        // The dialog does not open when the work extra was missing.
        if (null == submitBean.getValue()) {
            return;
        }
        final WorkBean.ListBean submitBean = this.submitBean.getValue();
        if (replyDialog == null) {
            replyDialog = new ReplyDialog();
        }
        // The listener is set again on every open and captures the work read just above.
        replyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting requires UserHelper.isTeacherAccount(); other users get a toast and are
                // sent to LoginActivity.
                if (!UserHelper.isTeacherAccount()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    LoginActivity.start((BaseActivity) mContext);
                    return;
                }

                String inputText = "";
                if (replyDialog != null)
                    inputText = replyDialog.getInputText();

                // Input shorter than 5 characters, for example "nice" with 4, is refused with a
                // hint, and the dialog stays open.
                if (TextUtils.isEmpty(inputText) || (inputText.length() < 5)) {
                    ToastUtil.makeText(getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
                    return;
                }

                if (replyDialog.getDialog() != null) {
                    if (replyDialog.getDialog().isShowing()) {
                        replyDialog.dismiss();
                    }
                }

                hideKeyboard();
                mPbLoading.setVisibility(View.VISIBLE);
                // The work id is held as a string and parsed here; a non-numeric id makes
                // Integer.parseInt throw NumberFormatException.
                ApiClient.getInstance().sendComment(DetailReviewActivity.this, Integer.parseInt(submitBean.getId()), inputText, null, new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        replyDialog = null;
                        mPbLoading.setVisibility(View.GONE);
                        // The assignment inside the call resets the field, so the reload takes the
                        // page-1 path and replaces the whole list.
                        loadReviews(pageIndex = 1);
                        ToastUtil toaster;
                        // Codes "000" and "004" get fixed messages, and any other code shows the
                        // message returned with the response.
                        switch (baseBean.getSuccess()) {
                            case "000":
                                toaster = ToastUtil.makeText(R.string.send_success);
                                break;
                            case "004":
                                //该用户被屏蔽禁止评论
                                toaster = ToastUtil.makeText(R.string.block_comment);
                                break;
                            default:
                                toaster = ToastUtil.makeText(baseBean.getMsg());
                                break;
                        }
                        toaster.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPbLoading.setVisibility(View.GONE);
                        ToastUtil.makeText(DetailReviewActivity.this.getString(R.string.feedback_fail)).show();
                    }
                });
            }
        });

        replyDialog.show(getSupportFragmentManager(), "reply");
    }
}
