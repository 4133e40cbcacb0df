/*
 * Shows one tutorial's detail screen as a single RecyclerView: six header views (cover with
 * download button, title and brief, labels, like/bookmark/share actions, an ad slot, and a
 * horizontal strip of related works) sit above a paged list of review sections. onCreate reads the
 * tutorial from the launching intent, builds the adapter in initReviewAdapter and loads page one,
 * where the most-liked reviews are zipped in front of the first page of regular reviews; later
 * pages arrive through onLoadMoreRequested. The pageNo field is shared by the loader, the error
 * rollback and both fetch methods. Reply text travels through replySubject to
 * ReplyTransparentActivity and back through onActivityResult before submitReply posts it. EventBus
 * handlers, registered in onCreate and unregistered in onDestroy, keep bookmark, like and review
 * rows in step with other screens.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.adapters.SubmitAndTutorialDetailReviewAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CltAndFavtBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.TutorialPraiseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.TutorialDownloadDialog;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.download.DownloadTask;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.interfaces.AdListenerAdapter;
import com.sysalor.drawshow.interfaces.BeanCallback;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.TypeCodes;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ThreadPoolUtils;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.WorkActionHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.IntSize;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.view.FlowLayout;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.ReadMoreTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;

/**
 * Implements RequestLoadMoreListener so the review adapter calls onLoadMoreRequested near the list
 * end; launch it through start, because onCreate expects the tutorial as a serializable extra
 * named TutorialBean.
 */
public class TutorialDetailActivity extends BaseAppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.send)
    NoBlockedImageView mSend;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.menu)
    NoCrashImageView mMenu;
    @BindView(R.id.back)
    NoCrashImageView mBack;
    @BindView(R.id.llall)
    LinearLayout mLlall;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;

    /**
     * Created in createCoverHeader; DownloadTask callbacks show it on start and push progress
     * values into it.
     */
    private TutorialDownloadDialog downloadDialog;
    /**
     * Read from the intent in onCreate; header builders, fetches and event handlers dereference
     * it, and initReviewAdapter stops early when it is null.
     */
    WorkBean.ListBean tutorial;
    /**
     * Holder of the action header, kept in a field so async responses and EventBus handlers can
     * update the like and bookmark views after the header is built.
     */
    private BaseViewHolder headerViewHolder;
    /**
     * Computed by isDownloaded when the cover header is built and set to true after a successful
     * download; openOrDownload branches on it.
     */
    private boolean downloaded;
    private FloatingActionButton downloadFab;
    /**
     * The current download, cancelled by the dialog's cancel button and by onStop while it is
     * running.
     */
    private DownloadTask downloadTask;
    private SubmitAndTutorialDetailReviewAdapter reviewAdapter;
    /**
     * Page of regular reviews last requested, starting at 1; onLoadMoreRequested raises it, a
     * failed load lowers it, and a posted comment resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Holds the reply draft: filled from the reply screen's result, read by submitReply, and
     * passed back to the reply screen as its starting text.
     */
    private MutableLiveData<String> replySubject = new MutableLiveData<>();
    /**
     * Last bottom sheet built; kept in a field so button listeners created before build() can
     * dismiss that same instance.
     */
    private BottomSheetHolder actionDialog;
    private RecyclerView copyRecyclerView;
    private BaseQuickAdapter copyAdapter;
    private RelativeLayout adContainer;
    private View adContainerView;
    /**
     * When true, createAdHeader returns an empty container and any ad that arrives later is
     * dropped.
     */
    boolean adCancelled;

    /**
     * Page 1 replaces the list, so footers (such as the no-more-reviews footer) are removed first
     * and the most-liked block is fetched alongside the regular page; other pages fetch only
     * regular reviews. The branch tests the parameter while the fetches read the pageNo field, and
     * every caller passes the field, so both match.
     */
    private void loadReviews(int pageNo) {
        Observable<List<ReviewSection>> obs;
        if (pageNo == 1) {
            //Most likes
            if (reviewAdapter != null) {
                reviewAdapter.removeAllFooterView();
            }
            // zip waits for both requests and emits one combined list, most-liked sections first;
            // if either request fails, the error reaches the subscriber's onError instead.
            obs = Observable.zip(
                    fetchMostLikedReviews(),
                    fetchReviews(this.pageNo), new Func2<List<ReviewSection>, List<ReviewSection>, List<ReviewSection>>() {
                        @Override
                        public List<ReviewSection> call(List<ReviewSection> sections, List<ReviewSection> reviewSections) {
                            List<ReviewSection> items = new ArrayList<>();
                            // Each source maps an empty result to null, so both are checked before
                            // adding; if both are empty the combined list is empty and the
                            // subscriber treats it as the end of the list.
                            if (!ValidationUtil.isListEmpty(sections)) {
                                items.addAll(sections);
                            }
                            if (!ValidationUtil.isListEmpty(reviewSections)) {
                                items.addAll(reviewSections);
                            }
                            return items;
                        }
                    });
        } else {
            obs = fetchReviews(this.pageNo);
        }

        RxUtil.subscribeManaged(this, obs, createReviewSubscriber());
    }

    /**
     * Posts the draft in replySubject as a comment on this tutorial, showing the progress bar
     * until a response or error arrives.
     */
    private void submitReply() {
        mPb.setVisibility(View.VISIBLE);
        // Falls back to "0" when there is no tutorial so Integer.parseInt still gets a number.
        String tutorialId = "0";
        if (this.tutorial != null) {
            tutorialId = this.tutorial.getId();
        }
        ServerApi.getInstance().submitTutorialComment(this, Integer.parseInt(tutorialId), replySubject.getValue(),null, new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // The draft is cleared on any server response, even a rejected one; onError leaves
                // it in place so the same text can be sent again.
                replySubject.setValue("");
                mPb.setVisibility(View.GONE);
                // "000" resets pageNo to 1 and reloads so the new comment shows up, "004" shows
                // the suspended-account toast, and any other code shows the server's message.
                switch (baseBean.getSuccess()) {
                    case "000":
                        pageNo = 1;
                        loadReviews(pageNo);
                        CustomToast.makeTextRes(R.string.activity_commetn_send_suc).show();
                        break;
                    case "004":
                        CustomToast.makeTextRes(R.string.activity_suspend_account).show();
                        break;
                    default:
                        CustomToast.makeText(baseBean.getMsg()).show();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPb.setVisibility(View.GONE);
                CustomToast.makeTextRes(R.string.activity_commetn_send_fail).show();

            }
        });
    }

    /**
     * One subscriber serves page 1 and later pages; it reads the pageNo field to decide between
     * replacing and appending.
     */
    private Subscriber<List<ReviewSection>> createReviewSubscriber() {
        return new Subscriber<List<ReviewSection>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed load marks load-more as failed and steps pageNo back, so a retry
                // requests the same page again.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                if (reviewAdapter != null) {
                    reviewAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(final List<ReviewSection> reviewInfos) {
                // An empty page 1 adds the no-more-reviews footer, which the next page-1 load
                // removes; loadMoreEnd then stops further load-more requests for every page.
                if (ValidationUtil.isListEmpty(reviewInfos)) {
                    if (pageNo == 1) {
                        View footer = View.inflate(TutorialDetailActivity.this.context, R.layout.footer_tutorial_no_more_reviews, null);
                        reviewAdapter.addFooterView(footer);
                    }
                    reviewAdapter.loadMoreEnd();
                } else {
                    // Replacing on page 1 keeps a reload after posting from duplicating rows;
                    // later pages are appended.
                    if (pageNo == 1) {
                        reviewAdapter.setNewData(reviewInfos);
                    } else {
                        reviewAdapter.addData(reviewInfos);
                    }
                    reviewAdapter.loadMoreComplete();
                }
            }
        };
    }

    /**
     * Handles taps on child views inside review rows, dispatched by the clicked view's id.
     */
    private BaseQuickAdapter.OnItemChildClickListener onPraisedHandler = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // getViewByPosition works in adapter positions, which include the header layout, so
            // the header layout count is added to the data position to find the row's like-count
            // text.
            final TextView praisedView = (TextView) adapter.getViewByPosition(mRecyclerView, adapter.getHeaderLayoutCount() + position, R.id.review_comment_tv_like);
            final ReviewSection review = (ReviewSection) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.content:
                    if (review != null) {
                        // Tapping the content opens the reply screen with the review and its
                        // position, with the reply flag false.
                        TutorialCommentReplyAcvtivity.launch((BaseAppCompatActivity) context, review.t, position, false, tutorial);
                    }
                    break;
                case R.id.iv_review_like:
                    // Liking is one-way: an already-liked review is ignored, and the count and
                    // icon change locally before the server request is sent.
                    if (review != null && !review.t.isLiked()) {
                        review.t.setLiked(true);
                        int count = review.t.getLikeCnt();
                        review.t.setLikeCnt(NumberFormatUtil.increment(count));
                        NoCrashImageView likeIcon = (NoCrashImageView) view.findViewById(R.id.iv_review_like);
                        if (praisedView != null) {
                            praisedView.setText(NumberFormatUtil.formatCount(review.t.getLikeCnt()));
                        }
                        likeIcon.setImageResource(R.mipmap.ds_ic_zan_light);
                        ServerApi.getInstance().praiseTutorialComment(TutorialDetailActivity.this, review.t.getId(), false, position, review.t);
                    }
                    break;
                case R.id.review_comment_ll_answer:
                    if (review != null) {
                        // The answer area opens the same screen as the content tap, with the reply
                        // flag true.
                        TutorialCommentReplyAcvtivity.launch((BaseAppCompatActivity) context, review.t, position, true, tutorial);
                    }
                    break;
                case R.id.item_in_review_rv_portrait:
                    if (review != null) {
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) context, review.t.getCustId());
                    }
                    break;
                case R.id.more_btn:
                    BottomSheetHolder.Builder dialogBuilder = new BottomSheetHolder.Builder(TutorialDetailActivity.this.context);
                    // The shield option is offered only for reviews written by other users; report
                    // is offered for all.
                    if (!UserHelper.isCurrentUser(review.t.getCustId())) {
                        dialogBuilder.addButton(R.string.activity_dialog_shield, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionDialog.dismiss();
                                CommunityActions.getInstance().showCheckDialog(context, review.t.getCustId(), "putShield", new BeanCallback() {
                                    @Override
                                    public void onBean(BaseBean response) {
                                    }
                                });
                            }
                        });
                    }
                    dialogBuilder.addButton(R.string.activity_dialog_report, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionDialog.dismiss();
                            // Skips showing the report fragment when the activity is already
                            // closing.
                            if (!isFinishing()) {
                                ReportDialog reportDialog = new ReportDialog();
                                reportDialog.withReportCategory(String.valueOf(review.t.getId()));
                                reportDialog.show(getSupportFragmentManager(), "report");
                            }
                        }
                    });
                    // The sheet is stored before the listeners above can run, so their
                    // actionDialog.dismiss() closes this sheet.
                    actionDialog = dialogBuilder.build();
                    if (!isFinishing()) {
                        actionDialog.show();
                    }
                    break;
            }
        }
    };
    /**
     * A long press on review content highlights it, shows a copy popup with the comment text 20
     * pixels below, and restores a transparent background when the popup closes; returning true
     * consumes the press.
     */
    private BaseQuickAdapter.OnItemChildLongClickListener onReviewLongClickHandler = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            ReviewSection review = (ReviewSection) adapter.getItem(position);
            // The highlight is applied before the id check; when the pressed view is the content
            // view itself, findViewById returns that same view.
            final TextView contentView = view.findViewById(R.id.content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.color.bg_btn_select);
            }
            switch (view.getId()) {
                case R.id.content:
                    TextCopyPopup popup = new TextCopyPopup(context);
                    if (review != null) {
                        popup.setText(review.t.getContent());
                        popup.setDismissListener(() -> {
                            if (contentView != null) {
                                contentView.setBackgroundResource(android.R.color.transparent);
                            }
                        });
                        popup.showAt(contentView, 0, 20);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Fills like and share counts from the tutorial immediately, then two requests refresh the
     * bookmark state and count and the like state and count; it also wires the bookmark, like and
     * share taps.
     */
    private View createActionHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_tutorial_actions, null);
        headerViewHolder = new BaseViewHolder(headerView);
        headerViewHolder.setText(R.id.tv_favored, NumberFormatUtil.formatCount(tutorial.getLikeCnt()));
        headerViewHolder.setText(R.id.share_count, NumberFormatUtil.formatCount(tutorial.getShareCnt()));
        if (tutorial != null) {
            ServerApi.getInstance().loadCollectList(this, tutorial.getId(), new ApiSubscriber<CltAndFavtBean>() {
                @Override
                public void onNext(CltAndFavtBean cltAndFavtBean) {
                    // The bookmark count comes back as a string and is parsed before being stored
                    // and shown.
                    tutorial.setFavoritedCnt(Integer.parseInt(cltAndFavtBean.getData().getCollectTutorialCnt()));
                    tutorial.setFavorited(cltAndFavtBean.getData().isFavoritedTutorial());
                    headerViewHolder.setText(R.id.tv_bookmarked, NumberFormatUtil.formatCount(tutorial.getFavoritedCnt()));
                    headerViewHolder.setImageResource(R.id.iv_bookmark, tutorial.isFavorited() ? R.mipmap.ds_ic_bookmark_light_selected : R.mipmap.ds_ic_bookmark_light_normal);
                }
            });
        }

        ServerApi.getInstance().loadTutorialPraise(this, App.getInstance().getsUser().getCustInfo().getId(), Integer.parseInt(tutorial.getId()), new ApiSubscriber<TutorialPraiseBean>() {
            @Override
            public void onNext(TutorialPraiseBean tutorialPraiseBean) {
                // Only an isLiked value of "1" counts as liked; a null response or any other value
                // shows the unliked icon and clears the flag.
                if (tutorialPraiseBean != null && "1".equals(tutorialPraiseBean.getIsLiked())) {
                    headerViewHolder.setImageResource(R.id.iv_favored, R.mipmap.ds_ic_tutorial_favorite_selected);
                    tutorial.setLiked(true);
                } else {
                    headerViewHolder.setImageResource(R.id.iv_favored, R.mipmap.ds_ic_discover_favorite_normal);
                    tutorial.setLiked(false);
                }
                if (tutorialPraiseBean != null) {
                    headerViewHolder.setText(R.id.tv_favored, NumberFormatUtil.formatCountStr(tutorialPraiseBean.getLikeCnt()));
                }
            }
        });

        // Bookmarking is limited to teacher accounts; the state toggles locally first, e.g. a
        // count of 4 becomes 5 on bookmark or 3 on removal via decrementNonNegative, and the new
        // state is then sent with a FavoriteSubscriber.
        View.OnClickListener onFavoriteHandler = view -> {
            if (!UserHelper.isTeacherAccount()) {
                CustomToast.makeTextRes(R.string.activity_account_teacher).show();
                return;
            }
            tutorial.setFavorited(!tutorial.isFavorited());
            int favoritedCnt = tutorial.isFavorited() ? NumberFormatUtil.increment(tutorial.getFavoritedCnt()) : NumberFormatUtil.decrementNonNegative(tutorial.getFavoritedCnt());
            tutorial.setFavoritedCnt(favoritedCnt);

            headerViewHolder.setImageResource(R.id.iv_bookmark, tutorial.isFavorited() ? R.mipmap.ds_ic_bookmark_light_selected : R.mipmap.ds_ic_bookmark_light_normal);
            headerViewHolder.setText(R.id.tv_bookmarked, NumberFormatUtil.formatCount(tutorial.getFavoritedCnt()));

            ServerApi.getInstance().putCollectTutorial(this, tutorial.isFavorited(), tutorial.getId(), new FavoriteSubscriber(this));
        };
        headerViewHolder.getView(R.id.ll_bookmark).setOnClickListener(onFavoriteHandler);
        View tvFavoredView = headerViewHolder.getView(R.id.ll_favored);
        // Acts only when the tutorial is not yet liked: it marks it liked, shows likeCnt plus one
        // without storing the new count, and passes the tutorial id to UserHelper.setSortOrder; no
        // request is made here.
        tvFavoredView.setOnClickListener(view -> {
            if (!tutorial.isLiked()) {
                tutorial.setLiked(true);
                headerViewHolder.setImageResource(R.id.iv_favored, R.mipmap.ds_ic_tutorial_favorite_selected);
                UserHelper.setSortOrder(Integer.parseInt(tutorial.getId()));
                headerViewHolder.setText(R.id.tv_favored, NumberFormatUtil.formatCount(NumberFormatUtil.increment(tutorial.getLikeCnt())));
            }
        });
        View shareView = headerViewHolder.getView(R.id.ll_share);
        // The share count is raised and shown before the share flow starts.
        shareView.setOnClickListener(view -> {
            int shareCount = tutorial.getShareCnt();
            tutorial.setShareCnt(NumberFormatUtil.increment(shareCount));
            headerViewHolder.setText(R.id.share_count, NumberFormatUtil.formatCount(tutorial.getShareCnt()));
            WorkActionHelper.getInstance().shareWork(context, tutorial);
        });
        return headerView;
    }

    /**
     * Builds the title header: name, a creation date that is set and then hidden through
     * setGone(true), and a report button; the brief is shown only when non-empty and can be copied
     * by long press.
     */
    private View createTitleHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_submit_detail_title, null);
        BaseViewHolder headerViewHolder = new BaseViewHolder(headerView);
        headerViewHolder.setText(R.id.tv_title, tutorial.getName())
                .setText(R.id.tv_time, DateUtils.formatDotDate(tutorial.getCreateTime()))
                .setGone(R.id.tv_time, true)
                .setOnClickListener(R.id.iv_report, v -> {
                    ReportDialog reportDialog = new ReportDialog();
                    reportDialog.withReportSubject(tutorial.getId());
                    reportDialog.show(getSupportFragmentManager(), "report");
                });
        ReadMoreTextView briefView = (ReadMoreTextView) headerViewHolder.getView(R.id.summary);
        if (TextUtils.isEmpty(tutorial.getWorksBrief())) {
            briefView.setVisibility(View.GONE);
        } else {
            briefView.setVisibility(View.VISIBLE);
            briefView.setText(tutorial.getWorksBrief());
            briefView.setOnLongClickListener(v -> {
                TextCopyPopup popup = new TextCopyPopup(context);
                briefView.setBackgroundResource(R.color.bg_btn_select);
                popup.setText(tutorial.getWorksBrief());
                popup.setDismissListener(() -> briefView.setBackgroundResource(android.R.color.transparent));
                popup.showAt(briefView, 0, 0);
                return true;
            });
        }
        return headerView;
    }

    /**
     * Splits the comma-separated labels into chips, e.g. "a,b,c" gives three; with no labels the
     * header stays empty.
     */
    private View createLabelHeader() {
        View labelView = LayoutInflater.from(context).inflate(R.layout.view_submit_detail_labels, null);
        BaseViewHolder headerViewHolder = new BaseViewHolder(labelView);
        FlowLayout labels = (FlowLayout) headerViewHolder.getView(R.id.label_flow);
        List<String> labelArray = new ArrayList<>();
        if (!TextUtils.isEmpty(tutorial.getLabels())) {
            String[] tempLabels = tutorial.getLabels().split(",");
            for (String labelTemp : tempLabels) {
                labelArray.add(labelTemp);
            }
            fillLabels(labels, labelArray, true);
        }
        return labelView;
    }

    /**
     * The container is always inflated so the header slot exists; an ad view is added only when
     * loading succeeds, the ad is not cancelled, and the container fields are still set.
     */
    private View createAdHeader() {
        adContainerView = LayoutInflater.from(App.getContext()).inflate(R.layout.submit_list_ad_view_container, null);
        if (adCancelled) {
            return adContainerView;
        }
        BaseViewHolder headerViewHolder = new BaseViewHolder(adContainerView);
        adContainer = (RelativeLayout) headerViewHolder.getView(R.id.activity_collect_adbanner);
        List<DsAdBean> adConfigs = AdManager.getInstance().getConfigs("1");

        AdManager.getInstance().load(adConfigs, new AdListenerAdapter() {
            @Override
            public void onSuccess(Object object, DsAdBean adBean) {
                if (object == null || adBean == null || adCancelled) {
                    return;
                }
                Object adView = AdManager.getInstance().getAdView(object, adBean);
                if (adView != null && adView instanceof View) {
                    // Checked again after getAdView because onDestroy clears adContainer, so a
                    // callback that arrives after the screen is gone returns here.
                    if (adCancelled || adContainer == null || adContainerView == null) {
                        return;
                    }
                    // Clearing first means a repeated success replaces the ad instead of stacking
                    // a second one.
                    adContainer.removeAllViews();
                    adContainer.addView((View) adView);
                    adContainerView.setVisibility(View.VISIBLE);
                }
            }
        });
        return adContainerView;
    }

    /**
     * Builds a horizontal strip of works returned for this tutorial's id by the copy-list
     * endpoint; tapping an entry opens SubmitDetailActivity for it.
     */
    private View createCopyHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_submit_detail_more, null);
        headerView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        BaseViewHolder headerViewHolder = new BaseViewHolder(headerView);
        copyRecyclerView = (RecyclerView) headerViewHolder.getView(R.id.recyclerView);
        // A menu entry built locally; it supplies the request URL here and, through bindCopyItem,
        // the title row that opens ListActivity.
        MenusConfigBean.MenusBean bean = new MenusConfigBean.MenusBean();
        bean.setStyleType("4");
        bean.setIsFolder("2");
        bean.setNewUrl("/mobile/uploadImage/uploadListOfCopyTutorial?" + "&copyTutorialId=" + tutorial.getId());
        bean.setName(App.getInstance().getString(R.string.adapter_more_copy));
        copyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBean.ListBean entry = (WorkBean.ListBean) adapter.getItem(position);
                if (entry != null) {
                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) TutorialDetailActivity.this.context, entry, false);
                }
            }
        });
        DsLinearLayoutManager manager = new DsLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        copyRecyclerView.setLayoutManager(manager);

        // Builds the request from the menu entry with arguments 1 and 12.
        String url = UrlHelper.buildMenuUrl(bean, 1, 12);

        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (copyAdapter != null) {
                    copyAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean workBean) {
                // The title row and its link are bound only when at least one work came back.
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    bindCopyItem(headerView, bean);
                }
                // The adapter is created on the first response; later responses only refresh it.
                if (copyAdapter == null) {
                    copyAdapter = new CptHorizontalDragSubmitAdapter(R.layout.item_submit_detail_more, workBean.getList());
                    copyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    copyRecyclerView.setAdapter(copyAdapter);
                } else {
                    copyAdapter.notifyDataSetChanged();
                }
            }
        });
        return headerView;
    }

    /**
     * Builds the cover: image sized to the tutorial's aspect ratio, tap to view the original, and
     * the download button with its progress dialog.
     */
    private View createCoverHeader() {
        View coverView = LayoutInflater.from(context).inflate(R.layout.view_submit_detail_cover, null);
        BaseViewHolder headerViewHolder = new BaseViewHolder(coverView);
        NoCrashImageView coverImage = (NoCrashImageView) headerViewHolder.getView(R.id.cover);
        // Height is the ratio times the default item width, e.g. 1200 high by 600 wide with a
        // 300px default gives 600px; a height that is not positive leaves the layout height
        // unchanged.
        double ratio = tutorial.getHeight() / tutorial.getWidth();
        double widthPx = getResources().getDimension(R.dimen.ds_l_submission_item_default_width);
        float height = (float) (ratio * widthPx);
        if (height > 0) {
            coverImage.getLayoutParams().height = (int) height;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ds_default_image_light)
                .fitCenter()
                .error(R.mipmap.image_failed_state);
        // Glide shows the thumbnail URL as a quick preview while the full snapshot loads, with a
        // placeholder meanwhile and an error image on failure.
        GlideHelper.with(this).load(UrlHelper.buildLessonSnapshotUrl(tutorial.getFileName()))
                .thumbnail(GlideHelper.with(this)
                        .load(UrlHelper.buildLessonThumbnailUrl(tutorial.getFileName())))
                .apply(options)
                .into(coverImage);
        coverImage.setOnClickListener(view -> TutorialOriginalImageActivity.openImage((BaseAppCompatActivity) context, tutorial, coverImage));

        downloadDialog = new TutorialDownloadDialog();
        downloadDialog.setOnEnterClickListener(new TutorialDownloadDialog.DownloadListener() {
            @Override
            public void onCancel() {
                // Only a running task that has not been cancelled is cancelled and dropped; the
                // event is logged and the dialog dismissed in every case.
                if (downloadTask != null && !downloadTask.isCancelled() && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_cancel");
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }

            @Override
            public void onOk() {
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_trace");
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // Confirming passes true, which only skips the learn-click analytics event in
                // openOrDownload.
                openOrDownload(true);
            }
        });
        downloadFab = (FloatingActionButton) headerViewHolder.getView(R.id.download);
        // Evaluated once when the header is built; afterwards only a successful download changes
        // it.
        downloaded = isDownloaded();
        downloadFab.setOnClickListener(v -> {
            // Clears Glide's memory cache before opening the drawing screen or starting a
            // download.
            Glide.get(App.getContext()).clearMemory();
            try {
                openOrDownload(false);
            } catch (Exception e) {
                CustomToast.makeTextDuration("教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, DownloadListActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                finish();
            }
            // An empty id is mapped to "0" before parsing.
            String id = TextUtils.isEmpty(tutorial.getId()) ? "0" : tutorial.getId();
            ServerApi.getInstance().collectTutorial(Integer.parseInt(id));
        });
        return coverView;
    }

    /**
     * Opens the lesson when it is on disk and starts a download otherwise; StorageUtils.init runs
     * first when the lesson directory is missing.
     */
    private void openOrDownload(boolean confrim) {
        String fileName = tutorial.getFileName();
        String dirPath = StorageUtils.getTeacherLessonsDir() + fileName + "/";
        if (!new File(dirPath).exists()) {
            StorageUtils.init();
        }
        if (downloaded) {
            if (!confrim) {
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_learn_click");
            }
            // The lesson directory path and the parsed tutorial id go to DrawActivity.
            openDrawActivity(dirPath, Integer.parseInt(tutorial.getId()));
        } else {
            AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_click");
            // The listener shows the dialog on start and passes progress to it; on success it
            // marks the tutorial downloaded and writes the tutorial as JSON on a pool thread. The
            // lesson is not opened automatically; the next tap opens it.
            downloadTask = new DownloadTask(context, new DownloadTask.DownloadListener() {
                @Override
                public void onProgress(int value) {
                    try {
                        if (downloadDialog != null) {
                            downloadDialog.updateProgress(value);
                        }
                    } catch (Exception e) {
                        // If updating the dialog throws, a running download is cancelled.
                        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                        }
                    }
                }

                @Override
                public void onStart() {
                    if (downloadDialog != null) {
                        downloadDialog.show(getSupportFragmentManager(), "tutorial_dowload");
                    }
                }

                @Override
                public void onFinish(boolean success, String message) {
                    if (success) {
                        downloaded = true;
                        ThreadPoolUtils.execute(() -> {
                            StorageUtils.init();
                            FileUtils.writeFileText(StorageUtils.getWorkPath(tutorial), JsonUtils.toJson(tutorial));
                        });
                    }
                }
            });
            // The task receives the download URL and the file name, and the zip download is
            // reported to the server.
            downloadTask.execute(UrlHelper.buildDownloadUrl(fileName, false), fileName);
            ServerApi.getInstance().reportZipDownload(fileName);
        }
    }

    /**
     * Sample lessons always count as downloaded; otherwise the tutorial id must appear in the
     * saved work list and its lesson directory must pass isTutorialReady.
     */
    private boolean isDownloaded() {
        if (UrlHelper.isSampleLesson(tutorial.getFileName())) {
            return true;
        }
        try {
            List<String> tutorialIds = new ArrayList<>();
            List<WorkBean.ListBean> workList = FileUtils.getWorkList();
            if (workList == null || workList.size() == 0) {
                return false;
            }
            for (WorkBean.ListBean entry : workList) {
                try {
                    tutorialIds.add(entry.getId());
                } catch (Exception e) {
                    FileUtils.clearFileTree(new File(StorageUtils.getTutorialDataDir()), true);
                    e.printStackTrace();
                    throw new Exception(e);
                }
            }
            if (tutorialIds.contains(tutorial.getId())) {
                String fileName = tutorial.getFileName();
                String dirPath = StorageUtils.getTeacherLessonsDir() + fileName + "/";
                return StorageUtils.isTutorialReady(dirPath);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requests one page of 12 reviews, drops blocked ones through filterBlockedReviews, and maps
     * the rest to sections; an empty page maps to null.
     */
    private Observable<List<ReviewSection>> fetchReviews(int pageNo) {
        ApiService service = ApiClient.getService();
        Map<String, Object> params = new HashMap<>();
        params.put("tutorialId", tutorial == null ? "0" : tutorial.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", 12);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        return service.fetchReviewInfo("getCommentInfo", params)
                .flatMap(ServerApi.getInstance().filterBlockedReviews())
                .map(new Func1<ReviewInfoBean, List<ReviewSection>>() {
                    @Override
                    public List<ReviewSection> call(ReviewInfoBean info) {
                        List<ReviewSection> sections = new ArrayList<>();
                        if (!ValidationUtil.isListEmpty(info.getList())) {
                            if (pageNo == 1) {
                                // Page 1 starts with a header showing the total, e.g. 37 gives the
                                // review-list title followed by " (37)" as formatted by
                                // formatCount.
                                sections.add(new ReviewSection(true, getString(R.string.activity_tutorial_review_list) + " (" + NumberFormatUtil.formatCount(info.getTotal()) + ")", "#FF757575"));
                            }
                            for (ReviewInfoBean.ListBean review : info.getList()) {
                                sections.add(new ReviewSection(review));
                            }
                            return sections;
                        }
                        return null;
                    }
                });
    }

    /**
     * Requests up to 5 most-liked reviews under a pink header; it reads the pageNo field and is
     * called only from loadReviews' page-1 branch.
     */
    private Observable<List<ReviewSection>> fetchMostLikedReviews() {
        ApiService service = ApiClient.getService();
        Map<String, Object> params = new HashMap<>();
        params.put("tutorialId", tutorial == null ? "0" : tutorial.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", 5);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        return service.fetchReviewInfo("getMostLikeCommentOfOnePage", params)
                .flatMap(ServerApi.getInstance().filterBlockedReviews())
                .map(new Func1<ReviewInfoBean, List<ReviewSection>>() {
                    @Override
                    public List<ReviewSection> call(ReviewInfoBean info) {
                        List<ReviewSection> sections = new ArrayList<>();
                        if (!ValidationUtil.isListEmpty(info.getList())) {
                            sections.add(new ReviewSection(true, getString(R.string.submit_list_sort_order_most_likes), "#EC407A"));
                            for (ReviewInfoBean.ListBean review : info.getList()) {
                                sections.add(new ReviewSection(review));
                            }
                            return sections;
                        }
                        return null;
                    }
                });
    }

    /**
     * Taps on section headers are ignored; a tapped review opens the reply screen with the reply
     * flag false.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ReviewSection item = (ReviewSection) adapter.getItem(position);
            if (item != null && !item.isHeader) {
                final ReviewInfoBean.ListBean info = item.t;
                TutorialCommentReplyAcvtivity.launch((BaseAppCompatActivity) context, info, position, false, tutorial);
            }
        }
    };

    /**
     * Opens DrawActivity in student mode for the lesson at path, with recording off and this
     * page's name for tracking.
     */
    public void openDrawActivity(String path, int tutorialId) {
        Intent intent = new Intent(context, DrawActivity.class);
        intent.putExtra("tutorialPath", path);
        intent.putExtra("mActionSelectType", AppConstant.ACTION_TYPE_STUDENT);
        intent.putExtra("tutorialId", tutorialId);
        intent.putExtra("isFromLessons", true);
        intent.putExtra("canRecord", false);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

    /**
     * Always reveals view_window; list entries and entries whose folder code equals
     * TypeCodes.codeThree stop there, others get a padded title, a click that opens ListActivity,
     * and a hidden icon when none is set.
     */
    protected void bindCopyItem(View view, MenusConfigBean.MenusBean item) {
        view.findViewById(R.id.view_window).setVisibility(View.VISIBLE);
        if (item.isList() || TypeCodes.codeThree.equals(item.getIsFolder())) {
            return;
        }
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView nameView = (TextView) view.findViewById(R.id.title);
        nameView.setPadding((int) getResources().getDimension(R.dimen.ds_l_submission_horizontal_item_padding_left), 0, 0, 0);
        nameView.setText(item.getName());
        view.setOnClickListener(v -> {
            AnalyticsLogger.getInstance().logDetailClickMoreSubmit("0", "0");
            Intent intent = new Intent(TutorialDetailActivity.this.context, ListActivity.class);
            // The JSON round trip makes a separate copy, so setList(true) changes only the copy
            // sent in the intent and leaves item as it was for later clicks.
            MenusConfigBean.MenusBean bean = JsonUtils.fromJson(JsonUtils.toJson(item), MenusConfigBean.MenusBean.class);
            if (bean == null) {
                return;
            }
            bean.setList(true);
            intent.putExtra("menusBean", bean);
            intent.putExtra("prePageName", pageName);
            TutorialDetailActivity.this.startActivity(intent);
        });
        if (TextUtils.isEmpty(item.getIco())) {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the label chips; the loop breaks once i passes 5, so at most six are shown, e.g.
     * eight labels show the first six. Each chip gets a random background and text color pair and
     * opens a search when tapped.
     */
    public void fillLabels(final FlowLayout labels, List<String> labelArray, boolean clickVisit) {
        labels.removeAllViews();

        for (int i = 0; i < labelArray.size(); i++) {

            if (i > 5) {
                break;
            }
            View labelView = LayoutInflater.from(context).inflate(R.layout.view_label, null);
            TextView labelText = (TextView) labelView.findViewById(R.id.text);
            PressAnimationHelper.attachPressAnimation(labelText);

            labelText.setText(labelArray.get(i));
            String[] colors = ColorPalette.getRandomColorPair();
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.label_shape);
            if (drawable != null) {
                // mutate() gives this chip its own drawable state, so tinting it does not recolor
                // other chips that use label_shape.
                drawable = (GradientDrawable) drawable.mutate();
                // setTint is used from Lollipop on and setColor on older releases; setBackground
                // likewise needs Jelly Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.setTint(Color.parseColor(colors[0]));
                } else {
                    drawable.setColor(Color.parseColor(colors[0]));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                labelText.setBackground(drawable);
            } else {
                labelText.setBackgroundDrawable(drawable);
            }
            labelText.setTextColor(Color.parseColor(colors[1]));
            // A tap toggles the activated state, reports the keyword through reportPageTime, and
            // opens the submission search results for that keyword.
            labelText.setOnClickListener(v -> {
                labelText.setActivated(!labelText.isActivated());
                String keyWord = labelText.getText().toString().trim();
                ServerApi.getInstance().reportPageTime(TutorialDetailActivity.this, keyWord, 999, 0L);
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                intent.putExtra("searchKeyWords", keyWord);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
            });
            labels.addView(labelView);
        }
    }

    /**
     * With request code 4, RESULT_OK stores the returned text and posts it, while RESULT_CANCELED
     * only stores it as a draft, so the reply screen opens with it next time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Request code 4 matches the one passed to ReplyTransparentActivity.startForResult
                // in onClick.
                if (requestCode == 4) {
                    if (data != null && data.hasExtra("REPLY_DATA")) {
                        String reply = data.getStringExtra("REPLY_DATA");
                        replySubject.setValue(reply);
                        submitReply();
                    }

                }
                break;
            case RESULT_CANCELED:
                if (requestCode == 4) {
                    if (data != null && data.hasExtra("REPLY_DATA")) {
                        String reply = data.getStringExtra("REPLY_DATA");
                        replySubject.setValue(reply);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.llinput, R.id.back, R.id.menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.menu:
                BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
                builder.addButton(R.string.activity_submit_detail_copyright_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
                        dialogBuilder.setTitle(getString(R.string.tutorial_detail_dialog_title));
                        dialogBuilder.setMessage(tutorial.getName());
                        dialogBuilder.setNote(tutorial.getReferWorksName());
                        dialogBuilder.setHint(tutorial.getReferWorksUrl());
                        dialogBuilder.setFooter(DateUtils.formatDotDate(tutorial.getCreateTime()));
                        dialogBuilder.build();
                        dialogBuilder.show();
                    }
                });
                actionDialog = builder.build();
                if (!isFinishing()) {
                    actionDialog.show();
                }
                break;
            case R.id.ll_input:
                ReplyTransparentActivity.startForResult((BaseAppCompatActivity) context, replySubject.getValue(), 4);
                break;
        }
    }

    /**
     * Packs the tutorial as a serializable extra along with the caller's page name for tracking.
     */
    public static void start(BaseAppCompatActivity activity, WorkBean.ListBean tutorialBean) {
        Intent intent = new Intent(activity, TutorialDetailActivity.class);
        intent.putExtra("TutorialBean", tutorialBean);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    /**
     * The layout and ButterKnife binding must come before initReviewAdapter, which attaches to
     * mRecyclerView, and the tutorial must be read before it because every header builder uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_tutorial_detail);
        ButterKnife.bind(this);
        pageName = getString(R.string.track_detail);
        EnjoyStaInternal.getInstance().eventReportNormal("detail_large_detail");
        showDrawer = false;
        EventBus.getDefault().register(this);
        tutorial = (WorkBean.ListBean) getIntent().getSerializableExtra("TutorialBean");

        initReviewAdapter();
        loadReviews(pageNo);
    }

    /**
     * Clearing adContainer makes a late ad callback return at its null check; unregistering
     * matches the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Headers are added in on-screen order: cover, title, labels, actions, ad, then related works;
     * load-more is bound to mRecyclerView.
     */
    private void initReviewAdapter() {
        if (tutorial == null) {
            return;
        }
        reviewAdapter = new SubmitAndTutorialDetailReviewAdapter(R.layout.viste_submit_review_item, R.layout.footer_submit_no_info, null);
        reviewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        reviewAdapter.setLoadMoreView(new LoadMoreFooterView());
        reviewAdapter.setOnLoadMoreListener(this, mRecyclerView);
        reviewAdapter.addHeaderView(createCoverHeader());
        reviewAdapter.addHeaderView(createTitleHeader());
        reviewAdapter.addHeaderView(createLabelHeader());
        reviewAdapter.addHeaderView(createActionHeader());
        reviewAdapter.addHeaderView(createAdHeader());
        reviewAdapter.addHeaderView(createCopyHeader());
        reviewAdapter.setOnItemClickListener(onItemClickListener);
        reviewAdapter.setOnItemChildLongClickListener(onReviewLongClickHandler);
        reviewAdapter.setOnItemChildClickListener(onPraisedHandler);
        DsLinearLayoutManager manager = new DsLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(reviewAdapter);
    }

    /**
     * Raises the page and loads it; a failed load lowers pageNo again in the subscriber's onError.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNo += 1;
        loadReviews(pageNo);
    }

    /**
     * Applies a changed review from another screen only when it is marked selected and the row at
     * that position still has the same root comment id, so a list that changed meanwhile is left
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(final ReviewItemState itemState) {
        if (itemState.selected) {
            final ReviewSection originalReview = reviewAdapter.getItem(itemState.position);
            if (itemState.item.getRepayRootCommentId() != originalReview.t.getRepayRootCommentId()) {
                return;
            }
            reviewAdapter.setData(itemState.position, new ReviewSection(itemState.item));
            reviewAdapter.notifyItemChanged(itemState.position);
        }
    }

    /**
     * Cancels a running download when the screen stops, before calling super.
     */
    @Override
    public void onStop() {
        if (downloadTask != null) {
            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                downloadTask.cancel(true);
            }
        }
        super.onStop();
    }

    /**
     * For a matching tutorial id, sets the bookmark icon, adjusts the count (e.g. 4 becomes 5 when
     * favorited) and stores the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialFavorited(Events.Favorited event) {
        if (event.tutorialId == Integer.parseInt(tutorial.getId())) {
            headerViewHolder.setImageResource(R.id.iv_bookmark, event.isFavorited ? R.mipmap.ds_ic_bookmark_light_selected : R.mipmap.ds_ic_bookmark_light_normal);
            int favoritedCnt = event.isFavorited ? NumberFormatUtil.increment(tutorial.getFavoritedCnt()) : NumberFormatUtil.decrementNonNegative(tutorial.getFavoritedCnt());
            tutorial.setFavoritedCnt(favoritedCnt);
            headerViewHolder.setText(R.id.tv_bookmarked, NumberFormatUtil.formatCount(tutorial.getFavoritedCnt()));
            tutorial.setFavorited(event.isFavorited);
        }
    }

    /**
     * The event's width field is compared with the tutorial id; on a match the like icon is set,
     * likeCnt raised by one and shown, and the tutorial marked liked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialPraise(IntSize event) {
        if (event.width == Integer.parseInt(tutorial.getId())) {
            headerViewHolder.setImageResource(R.id.iv_favored, R.mipmap.ds_ic_tutorial_favorite_selected);
            tutorial.setLikeCnt(NumberFormatUtil.increment(tutorial.getLikeCnt()));
            headerViewHolder.setText(R.id.tv_favored, NumberFormatUtil.formatCount(tutorial.getLikeCnt()));
            tutorial.setLiked(true);
        }
    }
}
