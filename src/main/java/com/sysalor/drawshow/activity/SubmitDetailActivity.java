/*
 * Shows one shared work in detail: the intent supplies a work bean, loadWorkDetail fetches its
 * full record, and the screen renders a header above a two-column list of comments followed by
 * works that share its labels. The header holds the preview image, labels, topped users,
 * related-work rows and an ad slot. The submitBean LiveData is the shared state: likes, favorites,
 * shares, follows and EventBus updates change its current object and call setValue, and one
 * observer redraws the header and bottom bar from it. loadWorkDetail must run first, because it
 * creates headerHolder, reviewAdapter and the observers before the server reply triggers
 * setupLabels, the menu rows and loadReviews. A comment travels through ReplyTransparentActivity
 * under request code 4, then submitWorkAction posts it and refreshReviewSection splices it into
 * the list.
 */
package com.sysalor.drawshow.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.adapters.DetailLabelsAdapter;
import com.sysalor.drawshow.adapters.DetailReviewAndSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.DetailLabelBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;
import com.sysalor.drawshow.bean.ToppedUserListBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.LabelAdditionDialog;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.TutorialDownloadDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.sysalor.drawshow.download.DownloadTask;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.HideOnScrollListener;
import com.sysalor.drawshow.glide.RecyclerViewGlideLoaderScrollListener;
import com.sysalor.drawshow.interfaces.AdListenerAdapter;
import com.sysalor.drawshow.interfaces.ScrollVisibilityCallback;
import com.sysalor.drawshow.interfaces.UriCallback;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.IntSize;
import com.sysalor.drawshow.service.MessageFlagPair;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.ThreadPoolUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.ReadMoreTextView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Implements UriCallback so the report dialog can hand an image back through onUri, and
 * RequestLoadMoreListener so the comment adapter asks this activity for further pages of works
 * that share this work's labels.
 */
public class SubmitDetailActivity extends BaseAppCompatActivity  implements UriCallback, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    NoCrashImageView mBack;
    @BindView(R.id.iv_user_head)
    NoCrashImageView mIvUserHead;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.menu)
    NoCrashImageView mMenu;
    @BindView(R.id.follow)
    NoCrashImageView mFollow;
    /**
     * ButterKnife injects these views, some by numeric id, during bind in onCreate, so they are
     * unset before setContentView and bind have run. The submitBean observer writes the comment,
     * share and favorite counts and the favorite icon into them on every redraw.
     */
    @BindView(2131362773)
    TextView  tvReview;

    @BindView(2131362783)
    TextView  mShareCount;
    @BindView(2131362696)
    TextView  mCollectCount;
    @BindView(2131362287)
    ImageView mReview;
    @BindView(2131362292)
    ImageView mShare;
    @BindView(2131362232)
    ImageView mCollect;
    @BindView(R.id.input_layout)
    ConstraintLayout mInputLayout;
    @BindView(R.id.input_review)
    TextView mInputReview;
    @BindView(R.id.ll_noti)
    LinearLayout mllMedal;

    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab_parise)
    FloatingActionButton mFabParise;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    // 评论/回复
    private DetailReviewAndSubmitAdapter reviewAdapter;
    /**
     * Created on the first tap of the add-label entry and reused afterwards; its completion
     * listener is reassigned on every tap, so it always feeds the adapter passed to that click.
     */
    LabelAdditionDialog labelAdditionDialog;
    /**
     * Holds whichever bottom sheet was built last. The sheet's own button handlers dismiss it
     * through this field, which is why each builder result is stored here before show is called.
     */
    private BottomSheetHolder moreDialog;
    /**
     * Assigned only in setupLabels, which runs once the work info reply arrives; the label reloads
     * in onResume and onActivityResult write into this adapter.
     */
    DetailLabelsAdapter labelsAdapter;

    /**
     * Set by loadToppedUsers only for a successful, non-empty reply; its observer rebuilds the
     * avatar row inside the header.
     */
    private MutableLiveData<List<CustInfoBean>> toppedUsers = new MutableLiveData<>();

    /**
     * Wraps the header view inflated in loadWorkDetail. Header listeners, both observers, the
     * label list, the menu rows and the ad slot all reach their views through it, so it must exist
     * before any of them run.
     */
    private BaseViewHolder headerHolder;

    /**
     * The work being shown. Callers change fields on the same object and then call setValue again,
     * which makes the observer redraw the header and bottom bar from the updated bean.
     */
    MutableLiveData<WorkBean.ListBean> submitBean = new MutableLiveData<>();
    /**
     * Last image the report dialog returned through onUri; it is passed back as the initial image
     * the next time the report dialog opens.
     */
    private MutableLiveData<Uri> selectedUri = new MutableLiveData<>();
    /**
     * Built only for a published work with a tutorial, in setupTutorialDialog; startTutorial's
     * download listener shows it on start and updates its progress.
     */
    private TutorialDownloadDialog tutorialDialog;
    /**
     * The running tutorial download; the dialog's cancel handler cancels it and clears this field
     * when it is still running.
     */
    private DownloadTask tutorialDownloadTask;
    /**
     * Cached result of isTutorialDownloaded, re-read on each header redraw and set true when a
     * download succeeds; startTutorial uses it to choose between launching the lesson and
     * downloading it.
     */
    private boolean tutorialDownloaded;
    /**
     * Set first thing in onDestroy; loadAd and its callback check it so an ad that arrives after
     * teardown is not attached to the header.
     */
    boolean destroyed;
    /**
     * Page counter for the label-matched works under the comments; it is pre-incremented in
     * onLoadMoreRequested, so the first request asks for page 1, then 2, and so on.
     */
    private int reviewPage = 0;
    // 发布评论
    private MutableLiveData<String> replyLiveData = new MutableLiveData<>();
    /**
     * Read from the intent; when true, onCreate opens the reply screen once after a short timer
     * and flips the flag.
     */
    private boolean openReply;

    /**
     * Record which gated action opened the watch-ad dialog: the add-label entry sets fromTag, the
     * topped button sets fromRecommend, and each clears the other. Together they pick the cached
     * ad slot key and the analytics event names used in showWatchAdDialog.
     */
    boolean fromTag;
    boolean fromRecommend;

    /**
     * Opens a detail screen for the given work. The bean travels as a Serializable extra and may
     * be partial, since the new screen fetches the full record by id; this screen also uses it for
     * related, copied and listed works.
     */
    public static void startDetail(BaseAppCompatActivity parentActivity, WorkBean.ListBean bean, boolean openReply) {
        Intent intent = new Intent(parentActivity, SubmitDetailActivity.class);
        intent.putExtra("SubmitBean", bean);
        intent.putExtra("openReply", openReply);
        intent.putExtra("prePageName", parentActivity.pageName);
        parentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // The layout has to be set before ButterKnife.bind, otherwise the bound fields would find
        // no views.
        setContentView(R.layout.activity_sumbit_detil);
        ButterKnife.bind(this);
        pageName = getString(R.string.s8_bi_detial_workPage);
        EnjoyStaInternal.getInstance().eventReportNormal("detail_large_detail");
        // Registered here and unregistered in onDestroy; the @Subscribe methods below update the
        // shown work and individual comment rows on the main thread.
        EventBus.getDefault().register(this);

        // The intent's bean drives the first render; loadWorkDetail later replaces it with the
        // server copy.
        submitBean.setValue((WorkBean.ListBean) getIntent().getSerializableExtra("SubmitBean"));
        openReply = getIntent().getBooleanExtra("openReply", false);
        loadWorkDetail();
        if (openReply) {
            // The reply screen opens after an 80 ms timer whose subscription is managed against
            // this activity; its result returns under request code 4 and is handled in
            // onActivityResult.
            RxUtil.subscribeManaged(this, Observable.timer(80L, TimeUnit.MILLISECONDS), new ApiSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    openReply = !openReply;
                    ReplyTransparentActivity.startForResult((BaseAppCompatActivity) mContext, "", 4);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are reloaded on every resume only below Lollipop; on newer versions they load in
        // setupLabels and reload after the login result with request code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WorkBean.ListBean value = submitBean.getValue();
            if (value != null) {
                ServerApi.getInstance().loadWorkLabels(this, value, new ApiSubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> multiItemEntities) {
                        labelsAdapter.setNewData(multiItemEntities);
                    }


                });
            }
        }
    }

    private void loadWorkDetail() {
        // Without a bean nothing is built: no header, adapter or observers, so the screen stays
        // empty.
        if (submitBean.getValue() == null) {
            return;
        }
        // The request is asynchronous, so the rest of this method runs first: headerHolder,
        // reviewAdapter and the observers are in place before onNext calls setupLabels and the
        // menu builders.
        ServerApi.getInstance().loadWorkInfo(this, submitBean.getValue().getId(), new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                // A reply without the work keeps the intent's bean and skips labels, menu rows and
                // comments entirely.
                if (workBean.getUploadShareImage() != null) {
                    workBean.getUploadShareImage().init();
                    // init runs on the fresh bean before setValue hands it to the header observer
                    // registered further down.
                    submitBean.setValue(workBean.getUploadShareImage());
                    setupLabels();
                    // Each builder appends its row to the header container, so the tutorial row
                    // sits above the creator's-works row in the order of these calls.
                    addTutorialMenu();
                    addShareImageMenu();
                    loadReviews();
                    // The download dialog is prepared only for a work that has a tutorial and
                    // status "1", the same test the header uses to show the tutorial button.
                    if (workBean.getUploadShareImage().hasTutorial() && "1".equals(workBean.getUploadShareImage().getStatus())) {
                        setupTutorialDialog();
                    }
                    // A view is recorded only when the viewer is not the author; the work id must
                    // be numeric because it is parsed as an int.
                    if (!App.getInstance().getsUser().getCustInfo().getId().equals(workBean.getUploadShareImage().getCreateCustId())) {
                        ServerApi.getInstance().recordShareImageView(Integer.parseInt(workBean.getUploadShareImage().getId()));
                    }
                }
            }
        });
        loadToppedUsers();
        // The header layout is inflated without a parent and handed to the comment adapter below
        // as its header view.
        View headerView = LayoutInflater.from(mContext).inflate(2131558697, null);
        headerHolder = new BaseViewHolder(headerView);
        // Header listeners read submitBean at tap time, so binding them before the server reply
        // still uses whichever bean is current when tapped.
        bindHeaderListeners();
        loadAd();
        // Comments and related works share one two-column staggered grid beneath the header.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The like button hides and shows with scroll direction; onScrollStateChanged is
        // overridden to do nothing, so only the scroll callbacks drive it.
        mRecyclerView.addOnScrollListener(new HideOnScrollListener(new ScrollVisibilityCallback() {
            @Override
            public void onHide() {
                mFabParise.hide();
            }

            @Override
            public void onShow() {
                mFabParise.show();
            }
        }) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 不处理滚动状态变化
            }
        });
        reviewAdapter = new DetailReviewAndSubmitAdapter(null);
        // Row taps route by entity type: a type-1 title row opens the full comment list only when
        // flagged as more, a type-2 comment opens its reply thread, and a type-3 row opens that
        // work's detail screen.
        reviewAdapter.setOnItemClickListener((adapter, view, position) -> {
            SubmitDetailMultipleEntity item = (SubmitDetailMultipleEntity) adapter.getItem(position);
            switch (item.getType()) {
                case 1:
                    if (item.isMore()) {
                        SubmitDetailReviewActivity.start((BaseAppCompatActivity) mContext, submitBean.getValue());
                    }
                    break;
                case 2:
                    SubmitDetailCommentReplyActivity.start(this, item.getReviewBean(), position, false, submitBean.getValue().getName());
                    break;
                case 3:
                    startDetail((BaseAppCompatActivity) mContext, item.getListBean(), false);
                    break;
                default:
                    break;
            }
            if (item.getType() != 2) {
                item.getType();
            }
        });
        reviewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row's reviewBean is read before the switch and can be absent on rows that are
            // not comments, so each branch that needs it checks for null first.
            ReviewInfoBean.ListBean reviewBean = ((SubmitDetailMultipleEntity) adapter.getItem(position)).getReviewBean();
            switch (view.getId()) {
                // For this child id the creator of the row's work is opened, when the row carries
                // a work.
                case 2131361997: {
                    WorkBean.ListBean listBean = ((SubmitDetailMultipleEntity) adapter.getItem(position)).getListBean();
                    if (listBean != null) {
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) mContext, listBean.getCreateCustId());
                    }
                    break;
                }
                case R.id.content:
                    SubmitDetailCommentReplyActivity.start(this, reviewBean, position, false, submitBean.getValue().getName());
                    break;
                case R.id.iv_user_head:
                    if (reviewBean != null) {
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) mContext, reviewBean.getCustId());
                    }
                    break;
                // For this child id the reply thread opens with the flag set to true, unlike the
                // plain content tap which passes false.
                case 2131362482:
                    if (reviewBean != null) {
                        SubmitDetailCommentReplyActivity.start((BaseAppCompatActivity) mContext, reviewBean, position, true,
                                submitBean.getValue().getName());
                    }
                    break;
                case 2131362487: {
                    // A fresh bottom sheet is built on every tap: a block option only when the
                    // comment is by someone other than the viewer, and a report option that is
                    // always added.
                    BottomSheetHolder.Builder sheetBuilder = new BottomSheetHolder.Builder(mContext);
                    if (reviewBean != null && !UserHelper.isCurrentUser(reviewBean.getCustId())) {
                        sheetBuilder.addButton(R.string.add_black_list, v -> {
                            moreDialog.dismiss();
                            CommunityActions.getInstance().showCheckDialog(mContext, reviewBean.getCustId(), "putShield", result -> {
                            });
                        });
                    }
                    sheetBuilder.addButton(2131821023, v -> {
                        moreDialog.dismiss();
                        if (!isFinishing() && reviewBean != null) {
                            ReportDialog reportDialog = new ReportDialog();
                            reportDialog.withReportDetail(String.valueOf(reviewBean.getId()));
                            reportDialog.show(getSupportFragmentManager(), "report");
                        }
                    });
                    // Stored before show because both buttons dismiss the sheet through
                    // moreDialog.
                    moreDialog = sheetBuilder.build();
                    if (!isFinishing()) {
                        moreDialog.show();
                    }
                    break;
                }
                case 2131362896: {
                    // The count view is looked up by layout position, which includes header rows:
                    // with one header, the comment at adapter position 3 sits at layout position
                    // 4. It is null when that row is not laid out.
                    TextView likeCountView = (TextView) adapter.getViewByPosition(mRecyclerView,
                            adapter.getHeaderLayoutCount() + position, 2131362895);
                    // A comment is liked at most once from here; the flag, count and icon change
                    // locally first, then praiseComment is sent with the row position and bean.
                    if (reviewBean != null && !reviewBean.isLiked()) {
                        reviewBean.setLiked(true);
                        reviewBean.setLikeCnt(NumberFormatUtil.increment(reviewBean.getLikeCnt()));
                        AppCompatImageView likeView = (NoCrashImageView) view.findViewById(2131362896);
                        if (likeCountView != null) {
                            likeCountView.setText(NumberFormatUtil.formatCount(reviewBean.getLikeCnt()));
                        }
                        likeView.setImageResource(2131689679);
                        ServerApi.getInstance().praiseComment(this, reviewBean.getId(), false, position, reviewBean);
                    }
                    break;
                }
                default:
                    break;
            }
        });
        // Only a long press on the content view is handled: the text is highlighted and a copy
        // popup shows the comment, and dismissing the popup restores the transparent background.
        // Returning true consumes the press.
        reviewAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() != R.id.content) {
                return false;
            }
            ReviewInfoBean.ListBean reviewBean = ((SubmitDetailMultipleEntity) adapter.getItem(position)).getReviewBean();
            TextView contentView = (TextView) view.findViewById(R.id.content);
            if (contentView != null) {
                contentView.setBackgroundResource(2131099705);
            }
            TextCopyPopup copyPopup = new TextCopyPopup(mContext);
            if (reviewBean != null) {
                copyPopup.setText(reviewBean.getContent());
                copyPopup.setDismissListener(() -> {
                    if (contentView != null) {
                        contentView.setBackgroundResource(android.R.color.transparent);
                    }
                });
                copyPopup.showAt(contentView, 0, 20);
            }
            return true;
        });
        // Load-more calls onLoadMoreRequested on this activity; loadMoreComplete and loadMoreEnd
        // in the review callbacks decide whether it fires again.
        reviewAdapter.setLoadMoreView(new LoadMoreFooterView());
        reviewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        reviewAdapter.bindToRecyclerView(mRecyclerView);
        reviewAdapter.setOnLoadMoreListener(this, mRecyclerView);
        reviewAdapter.setHeaderView(headerView);
        // Runs on every setValue while the activity is at least started, redrawing the header and
        // bottom bar from the bean; a null bean leaves the views untouched.
        submitBean.observe(this, bean -> {
            if (bean != null) {
                BaseViewHolder holder = headerHolder.setText(2131362794, bean.getName());
                boolean empty = TextUtils.isEmpty(bean.getWorksBrief());
                // setGone's second argument is the visible state here, so the brief shows only
                // when the bean has text.
                holder.setGone(2131362705, !empty);
                // The brief text is written only while the view is still empty, so later redraws
                // do not reset it.
                if (TextUtils.isEmpty(((ReadMoreTextView) headerHolder.getView(2131362705)).getText().toString())) {
                    headerHolder.setText(2131362705, bean.getWorksBrief());
                }
                headerHolder.setImageResource(R.id.toppedButton, bean.isTopped() ? 2131689579 : 2131689583);
                // The copied-template and copied-work rows show only when their ids are set; the
                // referred name falls back to a single space when empty.
                if (TextUtils.isEmpty(bean.getCopyMaterialId())) {
                    headerHolder.setGone(2131362160, false);
                } else {
                    headerHolder.setGone(2131362160, true);
                    String referWorksName = bean.getReferWorksName();
                    headerHolder.setText(R.id.copy_template_name,
                            getString(2131820900, TextUtils.isEmpty(referWorksName) ? " " : referWorksName));
                }
                String copyBackgroundId = bean.getCopyBackgroundId();
                headerHolder.setGone(2131362159, !TextUtils.isEmpty(copyBackgroundId));
                if (TextUtils.isEmpty(bean.getCopyUploadId())) {
                    headerHolder.setGone(2131362161, false);
                } else {
                    headerHolder.setGone(2131362161, true);
                    String referWorksName = bean.getReferWorksName();
                    headerHolder.setText(R.id.copy_work_name,
                            getString(2131821169, !TextUtils.isEmpty(referWorksName) ? referWorksName : " "));
                }
                headerHolder.setText(2131362734, NumberFormatUtil.formatCount(bean.getClickCnt()))
                        .setText(2131362732, NumberFormatUtil.formatCount(bean.getLikeCnt()))
                        .setImageResource(2131362263, bean.isLiked() ? 2131689675 : 2131689507);
                mShareCount.setText(NumberFormatUtil.formatCount(bean.getShareCnt()));
                mCollectCount.setText(NumberFormatUtil.formatCount(bean.getCollectCnt()));
                mCollect.setImageResource(bean.isFavorited() ? 2131689575 : 2131689576);
                tvReview.setText(String.valueOf(bean.getCommentCnt()));
                // Tint and icon follow the liked state; hiding and then showing the button makes
                // every redraw run its show transition.
                mFabParise.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(mContext,
                        bean.isLiked() ? 2131099766 : 2131099765)));
                mFabParise.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(mContext, bean.isLiked() ? 2131689578 : 2131689577));
                mFabParise.hide();
                mFabParise.show();

                // 按中图宽高比计算预览图高度
                ImageView previewView = headerHolder.getView(R.id.layout_review_top1);
                // Preview height keeps the middle image's aspect ratio against a fixed width
                // dimension. Example: a 600 x 1200 middle image gives 2.0, so a 400 px width
                // yields 800 px. A non-positive result keeps the layout's own height.
                double ratio = bean.getMidHeight() / bean.getMidWidth();
                double previewWidth = getResources().getDimension(2131165701);
                float previewHeight = (float) (ratio * previewWidth);
                if (previewHeight > 0.0F) {
                    previewView.getLayoutParams().height = (int) previewHeight;
                }
                // The middle-size file is preferred; the full file is used when there is no middle
                // name.
                String fileName = TextUtils.isEmpty(bean.getMidFileName()) ? bean.getFileName() : bean.getMidFileName();
                // A zero width or height becomes Integer.MIN_VALUE, Glide's SIZE_ORIGINAL marker,
                // so that side loads at source size; the small file loads as a thumbnail while the
                // larger image arrives.
                RequestOptions options = new RequestOptions().placeholder(2131689544)
                        .override((int) bean.getMidWidth() == 0 ? Integer.MIN_VALUE : (int) bean.getMidWidth(),
                                (int) bean.getMidHeight() != 0 ? (int) bean.getMidHeight() : Integer.MIN_VALUE);
                GlideHelper.with(this).load(UrlHelper.buildWorkImageUrl(fileName))
                        .thumbnail(GlideHelper.with(this).load(UrlHelper.buildWorkImageUrl(bean.getMinFileName())))
                        .apply(options).into(previewView);

                FloatingActionButton tutorialButton = headerHolder.getView(R.id.tutorial);
                // For a published work with a tutorial the button shows and the download state is
                // re-read from disk on each redraw; otherwise the button is gone.
                if (bean.hasTutorial() && "1".equals(bean.getStatus())) {
                    tutorialButton.show();
                    tutorialDownloaded = isTutorialDownloaded();
                }
                headerHolder.setGone(R.id.tutorial, bean.hasTutorial() && "1".equals(bean.getStatus()));
                bindAuthorInfo(bean);
            }
        });
        // Rebuilds the avatar row from scratch on each update: the first avatar loads plainly,
        // later ones get a translucent white color filter and a circle crop, and each one gets its
        // pendant decoration. The title string depends on whether the list has entries.
        toppedUsers.observe(this, list -> {
            int topTitleRes;
            if (!ValidationUtil.isListEmpty(list)) {
                LinearLayout topContainer = headerHolder.getView(R.id.ll_top_12);
                topContainer.removeAllViews();
                for (int index = 0; index < list.size(); index++) {
                    DecorationHeadView headView = (DecorationHeadView) LayoutInflater.from(this).inflate(2131558616, null);
                    if (index > 0) {
                        GlideHelper.with(this).load(UrlHelper.buildUserAvatarUrl(list.get(index).getImage()))
                                .error(BitmapUtils.randomResId())
                                .transform(new jp.wasabeef.glide.transformations.ColorFilterTransformation(Color.parseColor("#90FFFFFF")),
                                        new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                .into(headView.getHeadView());
                    } else {
                        headView.loadHead(UrlHelper.buildUserAvatarUrl(list.get(index).getImage()));
                    }
                    headView.loadDecoration(UrlHelper.buildWorkImageUrl(list.get(index).getPendant()));
                    topContainer.addView(headView);
                }
                topTitleRes = 2131821009;
            } else {
                topTitleRes = 2131821010;
            }
            headerHolder.setText(2131362766, topTitleRes);
        });
    }

    /**
     * Wires header taps once, right after the header is inflated; every handler reads submitBean
     * when tapped rather than when bound.
     */
    private void bindHeaderListeners() {
        ReadMoreTextView briefView = headerHolder.getView(2131362705);
        // A long press highlights the brief and shows a copy popup with the current bean's brief;
        // dismissing the popup clears the highlight.
        briefView.setOnLongClickListener(v -> {
            TextCopyPopup copyPopup = new TextCopyPopup(mContext);
            briefView.setBackgroundResource(2131099705);
            copyPopup.setText(submitBean.getValue().getWorksBrief())
                    .setDismissListener(() -> briefView.setBackgroundResource(android.R.color.transparent));
            copyPopup.showAt(briefView, 0, 0);
            return true;
        });

        headerHolder.setOnClickListener(R.id.tutorial, v -> {
            // Any exception while starting the tutorial is treated as a damaged download: a toast
            // asks to delete and download it again, the download list opens and this screen
            // finishes. collectTutorial still runs afterwards, with id 0 when the work id is
            // empty.
            try {
                startTutorial(false);
            } catch (Exception e) {
                CustomToast.makeTextDuration("教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, DownloadListActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                finish();
            }

            String workIds = TextUtils.isEmpty(submitBean.getValue().getId()) ? "0" : submitBean.getValue().getId();
            ServerApi.getInstance().collectTutorial(Integer.parseInt(workIds));
        });

        headerHolder.setOnClickListener(R.id.report, v -> {
            // The report dialog starts with the image chosen last time and sends a new choice back
            // through onUri.
            ReportDialog reportDialog = new ReportDialog()
                    .withReportSource(submitBean.getValue().getId())
                    .withInitialImage(selectedUri.getValue());
            reportDialog.setDismissListener(this::onUri);
            reportDialog.show(getSupportFragmentManager(), "report");
        });

        headerHolder.setOnClickListener(R.id.layout_review_top1, v -> {
            // Logs the tap and opens the full image, passing the preview view for the transition.
            AnalyticsLogger.getInstance().logDetailClickImage(submitBean.getValue().getId(),
                    submitBean.getValue().getName());
            SubmitOriginalImageActivity.launch(((BaseAppCompatActivity) mContext), submitBean.getValue(),
                    headerHolder.getView(R.id.layout_review_top1));
        });

        headerHolder.setOnClickListener(R.id.ll_top_12, v -> {
            // The topped-users row opens a list built by MenuConfigFactory from this work's id.
            Intent intent = new Intent(mContext, ListActivity.class);
            intent.putExtra("menusBean", MenuConfigFactory.createTopMenu(submitBean.getValue().getId()));
            intent.putExtra("prePageName", pageName);
            startActivity(intent);
        });

        headerHolder.setOnClickListener(R.id.copy_work_name, v -> {
            // Only the copied work's id is set; the new detail screen fetches everything else
            // itself.
            WorkBean.ListBean listBean = new WorkBean.ListBean();
            listBean.setId(submitBean.getValue().getCopyUploadId());
            startDetail(this, listBean, false);
        });

        headerHolder.setOnClickListener(R.id.copy_template_name, v -> {
            Intent intent = new Intent(this, MaterialibraryActivity.class);
            intent.putExtra("prePageName", pageName);
            intent.putExtra("isFromDraw", false);
            startActivity(intent);
        });

        headerHolder.setOnClickListener(R.id.toppedButton, v -> {
            // The prompt source and fromRecommend are set before any check so a non-VIP user gets
            // the ad dialog for the recommend slot. Then UserHelper.isTeacherAccount must hold or
            // the login screen opens, non-VIP users see the ad dialog, the author and an already
            // topped work get a toast, and only then is topWork sent.
            App.getInstance().setVipPromptSource(2);
            fromTag = false;
            fromRecommend = true;
            if (!UserHelper.isTeacherAccount()) {
                CustomToast.makeTextRes(R.string.s8_bi_login_require).show();
                LoginActivity.start((BaseAppCompatActivity) mContext);
                return;
            }
            if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                showWatchAdDialog();
                return;
            }

            WorkBean.ListBean bean = submitBean.getValue();
            if (App.getInstance().getsUser().getCustInfo().getId().equals(bean.getCreateCustId())) {
                CustomToast.makeTextRes(R.string.s8_is_Original).show();
                return;
            }
            if (bean.isTopped()) {
                CustomToast.makeTextRes(R.string.s8_am_quitedTopped).show();
                return;
            }
            ServerApi.getInstance().topWork(this,
                    bean.getId(),
                    new TopWorkSubscriber(this, bean));

        });

    }

    /**
     * Starts the label request and then builds the adapter it fills; the reply replaces the whole
     * adapter data.
     */
    private void setupLabels() {
        ServerApi.getInstance().loadWorkLabels(this, submitBean.getValue(), new ApiSubscriber<List<MultiItemEntity>>() {
            @Override
            public void onNext(List<MultiItemEntity> labelBeans) {
                labelsAdapter.setNewData(labelBeans);
            }
        });
        RecyclerView labelsList = headerHolder.getView(R.id.rv_labels);
        // Labels flow in wrapping rows; vertical scrolling is disabled so the list lays out inside
        // the header instead of scrolling on its own.
        FlexboxLayoutManager flexBlockLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        labelsList.setLayoutManager(flexBlockLayoutManager);
        labelsAdapter = new DetailLabelsAdapter(null);
        // The list starts with a single type-1 item, the add entry, so it is visible before the
        // labels arrive.
        labelsAdapter.addData(new DetailLabelBean(1));
        labelsAdapter.bindToRecyclerView(labelsList);
        labelsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        labelsAdapter.setOnItemClickListener((adapter, view, position) -> {
            DetailLabelBean bean = (DetailLabelBean) adapter.getItem(position);
            // Type 1 is the add entry: login is required (request code 2 reloads labels
            // afterwards), and only VIP users or the work's author get the add dialog, while
            // others get the watch-ad dialog for the tag slot. Type 0 is an existing label and
            // opens a submission search for its name.
            switch (bean.getItemType()) {
                case 1:
                    App.getInstance().setVipPromptSource(1);
                    fromTag = true;
                    fromRecommend = false;

                    if (!UserHelper.isTeacherAccount()) {
                        CustomToast.makeTextRes(R.string.s8_bi_login_require).show();
                        LoginActivity.startForResult((BaseAppCompatActivity) mContext, 2);
                        return;
                    }
                    boolean isSelfWork = App.getInstance().getsUser().getCustInfo().getId().equals(submitBean.getValue().getCreateCustId());
                    if (App.getInstance().getsUser().getCustInfo().isVip() || isSelfWork) {
                        if (labelAdditionDialog == null) {
                            labelAdditionDialog = new LabelAdditionDialog();
                        }
                        labelAdditionDialog.setOnLabelAddedCompleteListener(labelName -> {
                            addLabel(labelName, adapter);
                            labelAdditionDialog.clearInput();
                        });
                        labelAdditionDialog.show(getSupportFragmentManager(), "addLabel");
                    } else {
                        showWatchAdDialog();
                    }

                    break;
                case 0:
                    ServerApi.getInstance().reportPageTime(this, bean.getLabelName(), 999, 0L);
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                    intent.putExtra("searchKeyWords", bean.getLabelName());
                    intent.putExtra("prePageName", pageName);
                    startActivity(intent);
                    break;
            }


        });
        labelsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DetailLabelBean bean = (DetailLabelBean) labelsAdapter.getItem(position);
            // Only the delete icon on a label row reacts; other child taps are ignored.
            if (view.getId() == R.id.iv_delete) {
                final NewCheckDialog dialog = new NewCheckDialog();
                dialog.setMessage(getString(R.string.s8_bi_label_delete));
                dialog.setGravity(Gravity.LEFT);
                // The dialog is dismissed before the request; the subscriber receives the row's
                // position when the removal is confirmed.
                dialog.setPositiveListener(v -> {
                    dialog.dismiss();
                    // indexOf runs when confirm is tapped, so rows added or removed while the
                    // dialog was open do not shift the position; it is -1 once the label is no
                    // longer in the list.
                    ServerApi.getInstance().removeLabel(this,
                            bean.getLabelName(),
                            submitBean.getValue().getId(),
                            new RemoveLabelSubscriber(this, adapter, adapter.getData().indexOf(bean)));
                });
                dialog.show(getSupportFragmentManager(), "check");
            }
        });
    }


    /**
     * Pages beyond the comments list works sharing this work's labels; reviewLoadCallback appends
     * each page or ends paging.
     */
    private void loadMoreReviews(int page) {
        WorkBean.ListBean workBean = submitBean.getValue();
        Observable<List<SubmitDetailMultipleEntity>> subject = ServerApi.getInstance()
                .searchWorksPaged(workBean.getLabels(), page);
        ApiSubscriber<List<SubmitDetailMultipleEntity>> subscriber = reviewLoadCallback();
        RxUtil.subscribeManaged(this, subject, subscriber);
    }

    private void loadReviews() {
        // Zip waits for both comment requests and appends the latest comments after the hot ones
        // in the hot list; if either request fails the zipped stream fails and the list is not
        // set. loadMoreComplete re-arms paging so onLoadMoreRequested can fire.
        RxUtil.subscribeManaged(this,
                Observable.zip(ServerApi.getInstance().loadHotComments(submitBean.getValue().getId()),
                        ServerApi.getInstance().loadShareImageComments(submitBean.getValue().getId()),
                        (hotComments, latestComments) -> {
                            hotComments.addAll(latestComments);
                            return hotComments;
                        }),
                new ApiSubscriber<List<SubmitDetailMultipleEntity>>() {
                    @Override
                    public void onNext(List<SubmitDetailMultipleEntity> list) {
                        reviewAdapter.setNewData(list);
                        reviewAdapter.loadMoreComplete();
                    }
                });
    }


    /**
     * Re-fetches the latest comments after a post and splices one into the daily section instead
     * of reloading the whole list. The section begins after the type-1 row titled with the daily
     * string and ends before the type-1 row of the related works that follow it.
     */
    private void refreshReviewSection() {
        RxUtil.subscribeManaged(this,
                ServerApi.getInstance().loadShareImageComments(submitBean.getValue().getId()),
                new ApiSubscriber<List<SubmitDetailMultipleEntity>>() {
                    @Override
                    public void onNext(List<SubmitDetailMultipleEntity> list) {
                        // 加每日最新
                        int insertNewestPosition = 0;
                        // Both positions start at 0, and the scan stops at the first type-3 row,
                        // so titles after the first related work are never looked at.
                        int getNewestPosition = 0;
                        for (int index = 0; index < reviewAdapter.getData().size(); index++) {
                            SubmitDetailMultipleEntity data = reviewAdapter.getData().get(index);
                            if (data.getType() == 1) {
                                if (getString(R.string.s8_bi_submit_detail_daily).equals(data.getTitle().toString())) {
                                    insertNewestPosition = index + 1;
                                } else if (getString(R.string.related_works).equals(data.getTitle().toString())){
                                    getNewestPosition = index - 1;
                                }
                            }
                            if (data.getType() == 3) {
                                break;
                            }
                        }
                        // When no related-works row follows the daily row, getNewestPosition is below
                        // the insert point. In that case a review row (or the no-comment row) at the
                        // very end of the list is taken as the last entry of the section.
                        if (getNewestPosition < insertNewestPosition) {
                            SubmitDetailMultipleEntity lastData = reviewAdapter.getData().get(reviewAdapter.getData().size() - 1);
                            if (lastData.getType() == 2 || lastData.getType() == 4) {
                                getNewestPosition = reviewAdapter.getData().size() - 1;
                            }
                        }
                        // Example: a daily title at 5 gives insert 6, and a related-works title at 11
                        // gives 10. A type-4 row at 10 is always dropped. A review at 10 is
                        // dropped only when 10 - 6 == 4, so the five rows 6..10 are still five
                        // after the insert. Any other type at that spot leaves the list unchanged.
                        if (reviewAdapter.getItem(getNewestPosition).getType() == 4) {
                            reviewAdapter.remove(getNewestPosition);
                        } else if (reviewAdapter.getItem(getNewestPosition).getType() == 2) {
                            if (getNewestPosition - insertNewestPosition == 4) {
                                reviewAdapter.remove(getNewestPosition);
                            }
                        } else {
                            return;
                        }
                        // The fresh list must hold at least two entries; the one at index 1 is
                        // inserted at the top of the daily section.
                        reviewAdapter.addData(insertNewestPosition, list.get(1));
                    }
                });
    }

    final void loadToppedUsers() {
        // Only a "000" reply with a non-empty list updates toppedUsers, so a failed or empty reply
        // leaves the current avatar row as it is.
        ServerApi.getInstance().loadToppedUsers(this, 1, 4, submitBean.getValue().getId(), new ApiSubscriber<ToppedUserListBean>() {
            @Override
            public void onNext(ToppedUserListBean toppedUserListBean) {
                if ("000".equals(toppedUserListBean.getSuccess())) {
                    if (ValidationUtil.isListNotEmpty(toppedUserListBean.getList())) {
                        toppedUsers.setValue(toppedUserListBean.getList());
                    }
                }


            }
        });
    }

    final void addLabel(String labelName, BaseQuickAdapter adapter) {

        // labelBeans is the adapter's own data list, so its size is read again later when the
        // reply arrives.
        List<DetailLabelBean> labelBeans = adapter.getData();

        // 已经存在标签
        boolean isDuplicateExists = false;
        // The duplicate check compares the raw input with existing type-0 names before commas are
        // stripped. Example: entering "cat," while "cat" exists passes this check and is then sent
        // as "cat".
        for (DetailLabelBean labelBean : labelBeans) {
            if (labelBean.getItemType() != 0) {
                continue;
            }
            if (labelName.equals(labelBean.getLabelName())) {
                isDuplicateExists = true;
                break;
            }
        }
        if (isDuplicateExists) {
            CustomToast.makeTextRes(R.string.submit_detail_duplicated_label_name).show();
            return;
        }

        // 去除逗号
        String label = labelName.replace(",", "").trim();
        ServerApi.getInstance().addLabel(this, label, submitBean.getValue().getId(), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("000".equals(baseBean.getSuccess())) {
                    // The work's isVip value selects a random color pair for the new label;
                    // otherwise it gets the black background and text tints.
                    boolean isTopped = submitBean.getValue().isVip();
                    boolean isSelfWork = App.getInstance().getsUser().getCustInfo().getId().equals(submitBean.getValue().getCreateCustId());
                    DetailLabelBean bean = new DetailLabelBean();
                    bean.setLabelName(label);
                    // The delete icon shows only on labels the author adds to their own work.
                    bean.setShowDelete(isSelfWork);
                    bean.setItemType(0);
                    String[] colors = ColorPalette.getRandomColorPair();

                    bean.setLabelBgColor(isTopped ? Color.parseColor(colors[0]) : androidx.core.content.ContextCompat.getColor(mContext, R.color.black_10));
                    bean.setLabelTextColor(isTopped ? Color.parseColor(colors[1]) : androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    // The new label goes just before the last row, using the size before
                    // insertion: four labels plus the add entry give size 5 and index 4. Once the
                    // list reaches 16 rows the last row is removed, so at most 15 remain.
                    adapter.addData(labelBeans.size() - 1, bean);
                    if (adapter.getData().size() >= 16) {
                        adapter.remove(adapter.getData().size() - 1);
                    }
                } else if ("002".equals(baseBean.getSuccess())) {
                    CustomToast.makeTextRes(R.string.s8_bi_label_limit).show();
                } else if ("003".equals(baseBean.getSuccess())) {
                    final NewCheckDialog dialog = new NewCheckDialog();
                    dialog.setGravity(Gravity.LEFT);
                    dialog.setMessage(getString(R.string.s8_bi_label_duplicate));
                    dialog.setPositiveListener(v -> dialog.dismiss());
                    dialog.show(getSupportFragmentManager(), "check");
                } else if ("004".equals(baseBean.getSuccess())) {
                    CustomToast.makeTextRes(2131820608).show();
                } else {
                    CustomToast.makeText(baseBean.getMsg()).show();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(SubmitDetailActivity.class.getSimpleName(), "requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2, the login from the add-label entry, reloads the user's info and the labels.
        // Request 4, the reply screen, with RESULT_OK stores the text and posts it; on any other
        // result a non-empty draft is kept so reopening the reply screen shows it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                ServerApi.getInstance().loadUserInfoSafely(this, App.getInstance().getsUser().getCustInfo().getId(), new ApiSubscriber<>());
                ServerApi.getInstance().loadWorkLabels(this, submitBean.getValue(), new ApiSubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> multiItemEntities) {
                        labelsAdapter.setNewData(multiItemEntities);
                    }
                });
                return;
            }
            if (requestCode == 4) {
                String reply = data.getStringExtra("REPLY_DATA");
                replyLiveData.setValue(reply);
                submitWorkAction();
                LogUtil.logDebug("SubmitDetailActivity", reply);
            }
        } else if (requestCode == 4 && data.hasExtra("REPLY_DATA")) {
            String reply = data.getStringExtra("REPLY_DATA");
            if (!TextUtils.isEmpty(reply)) {
                replyLiveData.setValue(reply);
            }
        }
    }


    /**
     * Posts the draft as a comment on this work, whose id must be numeric. Any server reply clears
     * the draft, hides the progress bar, toasts by success code and refreshes the comment section;
     * an error keeps the draft and only toasts.
     */
    private void submitWorkAction() {
        WorkBean.ListBean freshBean = submitBean.getValue();
        AnalyticsLogger.getInstance().logDetailInputComment(freshBean.getId(), freshBean.getName());
        mPbLoading.setVisibility(View.VISIBLE);
        if (freshBean != null) {
            AnalyticsLogger.getInstance().logDetailSubmitComment(freshBean.getId(),
                    freshBean.getName());
        }

        ServerApi.getInstance().submitReplyComment(this,
                Integer.parseInt(freshBean.getId()),
                replyLiveData.getValue(),
                null,
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        replyLiveData.setValue("");
                        mPbLoading.setVisibility(View.GONE);
                        CustomToast toast;
                        switch (baseBean.getSuccess()) {
                            case "000":
                                toast = CustomToast.makeTextRes(R.string.s8_bi_comment_35);
                                break;
                            case "004":
                                toast = CustomToast.makeTextRes(2131820606);
                                break;
                            default:
                                toast = CustomToast.makeText(baseBean.getMsg());
                                break;
                        }
                        toast.show();
                        // The section is refreshed whatever the success code was, after the toast.
                        refreshReviewSection();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mPbLoading.setVisibility(View.GONE);
                        CustomToast.makeTextRes(R.string.s8_bi_comment_36).show();
                    }
                });

    }


    /**
     * For a published work with a tutorial, adds a horizontal row of works listed by this work's
     * copy upload id under the learn-from-others title; tapping the title opens the full list and
     * tapping an item opens its detail.
     */
    private void addTutorialMenu() {
        WorkBean.ListBean bean = submitBean.getValue();
        if (bean.hasTutorial() && "1".equals(bean.getStatus())) {
            MenusConfigBean.MenusBean menuBean = new MenusConfigBean.MenusBean();
            menuBean.setStyleType("4");
            menuBean.setIsFolder("2");
            menuBean.setNewUrl("/mobile/uploadImage/uploadListOfCopyUpload?&copyUploadId=" + bean.getId());
            menuBean.setName(App.getInstance().getString(R.string.s8_me_record_learn_others));

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_list_4, null);
            BaseViewHolder holder = new BaseViewHolder(view);
            RecyclerView recyclerView = holder.getView(R.id.rv_recyclerView);

            holder.setOnClickListener(R.id.title, v -> {
                openMenuList(menuBean);
            });
            setupHorizontalList(recyclerView);
            BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder>
                    adapter = new CptHorizontalDragSubmitAdapter(R.layout.item_cpt_drag_horizontal_recycler_rv,
                    null);
            adapter.bindToRecyclerView(recyclerView);
            loadWorkList(menuBean,
                    adapter,
                    holder.getView(R.id.title),
                    holder.getView(R.id.title));

            ((LinearLayout) headerHolder.getView(R.id.ll_parent)).addView(view);
        }
    }

    /**
     * The follow button shows only when the viewer is not the author and does not follow yet. The
     * author's VIP flag, ranks and name are copied into a fresh CustInfoBean so RankBadgeHelper
     * can build the name text and the badge row.
     */
    private void bindAuthorInfo(WorkBean.ListBean workBean) {
        boolean isSelfWork = App.getInstance().getsUser().getCustInfo().getId().equals(workBean.getCreateCustId());
        if (!isSelfWork) {
            if (!workBean.isFollow()) {
                mFollow.setVisibility(View.VISIBLE);
                mFollow.setImageResource(R.drawable.icon_submit_header_follow_add);
            } else {
                mFollow.setVisibility(View.GONE);
            }
        } else {
            mFollow.setVisibility(View.GONE);
        }

        RankBadgeHelper rankBadgeHelper = new RankBadgeHelper(mContext.getResources().getDimension(R.dimen.sp_14));
        CustInfoBean custInfo = new CustInfoBean();
        custInfo.setIsVip(workBean.getIsVip());
        custInfo.setUploadRank(workBean.getUploadRank());
        custInfo.setFollowRank(workBean.getFollowRank());
        custInfo.setLikeRank(workBean.getLikeRank());
        custInfo.setUserName(TextUtils.isEmpty(workBean.getUserName()) ? "" : workBean.getUserName());

        mUserName.setText(rankBadgeHelper.buildVipName(mContext, custInfo));
        rankBadgeHelper.showRankBadges(mContext, mllMedal, custInfo);
        mUserName.setVisibility(View.VISIBLE);
        GlideUtils.loadImageWithAlphaValue(mIvUserHead, 0,
                BitmapUtils.randomResId(),
                UrlHelper.buildUserAvatarUrl(workBean.getImage()),
                1f);
        mIvUserHead.setVisibility(View.VISIBLE);
    }


    /**
     * The folder name is the zip name with ".zip" and "/lessons/" removed: "/lessons/abc.zip"
     * gives "abc", so the path is the lessons dir plus "abc/". isProductDemo only suppresses the
     * learn-click event.
     */
    private void startTutorial(boolean isProductDemo) {


        String rawZipName = submitBean.getValue().getZipFileName().replace(".zip", "").replace("/lessons/", "");

        String tutorialPath = StorageUtils.getTeacherLessonsDir() + rawZipName + "/";
        File scriptsDir = new File(tutorialPath);
        // StorageUtils.init runs when the lesson folder does not exist yet.
        if (!scriptsDir.exists()) {
            StorageUtils.init();
        }

        if (tutorialDownloaded) {
            if (!isProductDemo) {
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_learn_click");
            }
            startDrawActivity(tutorialPath, Integer.parseInt(submitBean.getValue().getId()));
        } else {
            AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_click");

            // Progress shows one below the reported value, so 100 appears as 99 until onFinish
            // sets 100 on success. An exception while updating cancels the task if it is still
            // running.
            tutorialDownloadTask = new DownloadTask(mContext, new DownloadTask.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    try {
                        if (tutorialDialog != null) {
                            tutorialDialog.updateProgress(progress > 0 ? progress - 1 : progress);

                        }
                    } catch (Exception e) {
                        if (tutorialDownloadTask != null
                                && tutorialDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            tutorialDownloadTask.cancel(true);
                        }
                    }
                }

                @Override
                public void onStart() {
                    if (!isFinishing() && tutorialDialog != null) {
                        tutorialDialog.show(getSupportFragmentManager(), "tutorial_download");
                    }
                }


                @Override
                public void onFinish(boolean success, String saveDir) {
                    if (success) {
                        // On success the flag flips so the next tap launches the lesson, and the
                        // work's JSON is written to its work path on a pool thread.
                        tutorialDownloaded = true;
                        if (tutorialDialog != null) {
                            tutorialDialog.updateProgress(100);
                        }
                        ThreadPoolUtils.execute(() -> {
                            StorageUtils.init();
                            FileUtils.writeFileText(StorageUtils.getWorkPath(submitBean.getValue()),
                                    JsonUtils.toJson(submitBean.getValue()));
                        });

                    }
                }

            });
            String downloadUrl = UrlHelper.buildDownloadUrl(rawZipName, false);
            tutorialDownloadTask.execute(downloadUrl, rawZipName);
            ServerApi.getInstance().reportZipDownload(rawZipName);
        }
    }

    private void showWatchAdDialog() {
        // The cached bean for the slot is cleared before loadAdAndStore runs for that slot.
        if (fromTag) {
            CacheManager.get(App.getContext()).remove("dsad_tag");
            loadAdAndStore(AdManager.getInstance().getConfigs("9"), "dsad_tag");
        }
        if (fromRecommend) {
            CacheManager.get(App.getContext()).remove("dsad_recommend_drawings");
            loadAdAndStore(AdManager.getInstance().getConfigs("10"), "dsad_recommend_drawings");
        }

        // The unlock button reads the cached ad bean for the active slot; with no cached
        // RewardedVideoAd the dialog switches to its loading state, otherwise the ad shows and
        // TagRewardListener receives its events.
        WatchAdDialog watchAdDialog = new WatchAdDialog();
        watchAdDialog.setUnlockListener(v -> {

            DsAdBean adBean = null;
            if (fromTag) {
                adBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsad_tag");
            }

            if (fromRecommend) {
                adBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsad_recommend_drawings");
            }

            Object cacheAd = null;
            if (adBean != null) {
                cacheAd = AdManager.getInstance().getCache(adBean);
            }

            RewardedVideoAd ad = null;
            if (cacheAd != null && cacheAd instanceof RewardedVideoAd) {
                ad = (RewardedVideoAd) cacheAd;
            }

            if (ad == null) {
                watchAdDialog.setLoading(true);
            } else {
                if (fromTag) {
                    AnalyticsLogger.getInstance().logRawEvent("prmt_tag_watch_click");
                }
                if (fromRecommend) {
                    AnalyticsLogger.getInstance().logRawEvent("prmt_rcmd_watch_click");
                }
                ad.show();
                ad.setRewardedVideoAdListener(new TagRewardListener(SubmitDetailActivity.this, watchAdDialog));
            }
        });
        // Only non-VIP users are sent to the purchase screen, under request code 3, with the
        // slot's try event logged.
        watchAdDialog.setVipListener(v -> {
            if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                VipPurchaseActivity2.startForResult((BaseAppCompatActivity) mContext, false, 3);
                if (fromTag) {
                    AnalyticsLogger.getInstance().logRawEvent("prmt_tag_try");
                }
                if (fromRecommend) {
                    AnalyticsLogger.getInstance().logRawEvent("prmt_rcmd_try");
                }
            }
        });
        watchAdDialog.setCancelListener(v -> {
            if (fromTag) {
                AnalyticsLogger.getInstance().logRawEvent("prmt_tag_cancel");
            }
            if (fromRecommend) {
                AnalyticsLogger.getInstance().logRawEvent("prmt_rcmd_cancel");
            }
        });

        watchAdDialog.show(getSupportFragmentManager(), WatchAdDialog.TAG);
    }


    /**
     * A sample lesson always counts as downloaded. Otherwise the work id must appear in
     * FileUtils.getWorkList and the lesson folder must pass isTutorialReady. Any exception yields
     * false; one raised while reading an id first clears the tutorial data folder.
     */
    private boolean isTutorialDownloaded() {


        String rawTutorialName = submitBean.getValue().getZipFileName().replace(".zip", "").replace("/lessons/", "");
        if (UrlHelper.isSampleLesson(rawTutorialName)) {
            return true;
        }
        try {
            List<WorkBean.ListBean> workList = FileUtils.getWorkList();

            if (workList == null || workList.size() == 0) {
                return false;
            }
            List<String> workBeanIds = new ArrayList<>();
            for (WorkBean.ListBean listBean : workList) {
                try {
                    workBeanIds.add(listBean.getId());
                } catch (Exception e) {

                    File jsonFileDir = new File(StorageUtils.getTutorialDataDir());
                    FileUtils.clearFileTree(jsonFileDir, true);
                    e.printStackTrace();
                    throw new Exception(e);
                }
            }
            if (workBeanIds.contains(submitBean.getValue().getId())) {
                String exsitTutorialPath = StorageUtils.getTeacherLessonsDir() + rawTutorialName + "/";
                return StorageUtils.isTutorialReady(exsitTutorialPath);
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * A non-empty page is appended and paging re-armed; an empty page or an error calls
     * loadMoreEnd, which stops further load-more requests.
     */
    private ApiSubscriber<List<SubmitDetailMultipleEntity>> reviewLoadCallback() {
        return new ApiSubscriber<List<SubmitDetailMultipleEntity>>() {
            @Override
            public void onNext(List<SubmitDetailMultipleEntity> bean) {
                if (!ValidationUtil.isListEmpty(bean)) {
                    reviewAdapter.addData(bean);
                    reviewAdapter.loadMoreComplete();
                } else {
                    if (reviewAdapter != null) {
                        reviewAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (reviewAdapter != null) {
                    reviewAdapter.loadMoreEnd();
                }
            }
        };
    }


    /**
     * Horizontal list for the header rows. The Glide scroll handling is skipped once the activity
     * is finishing, and a tapped item is logged and opens that work's detail.
     */
    private void setupHorizontalList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new DsLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(new RecyclerViewGlideLoaderScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!isFinishing()) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
                AnalyticsLogger.getInstance().logDetailClickOtherSubmit(bean.getId(),
                        bean.getName());
                startDetail((BaseAppCompatActivity) mContext, bean, false);
            }
        });
    }


    /**
     * Adds a row of the creator's works, requested with the viewer's id in the path and the
     * creator id as otherCustId, or "0" when that id is empty. The layout and list setup match the
     * tutorial row.
     */
    private void addShareImageMenu() {
        WorkBean.ListBean bean = submitBean.getValue();
        MenusConfigBean.MenusBean menuBean = new MenusConfigBean.MenusBean();
        menuBean.setStyleType("4");
        menuBean.setIsFolder("2");
        menuBean.setNewUrl("/mobile/custInfo/getShareImage?&mySelfId=" + App.getInstance().getsUser().getCustInfo().getId());
        menuBean.setOtherCustId(TextUtils.isEmpty(bean.getCreateCustId()) ? "0" : bean.getCreateCustId());//创作者id
        menuBean.setName(App.getInstance().getString(R.string.s8_me_local_have));

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_list_4, null);
        BaseViewHolder holder = new BaseViewHolder(view);
        RecyclerView recyclerView = holder.getView(R.id.rv_recyclerView);

        holder.setOnClickListener(R.id.title, v -> {
            openMenuList(menuBean);
        });
        setupHorizontalList(recyclerView);
        BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder>
                adapter = new CptHorizontalDragSubmitAdapter(R.layout.item_cpt_drag_horizontal_recycler_rv,
                null);
        adapter.bindToRecyclerView(recyclerView);
        loadWorkList(menuBean,
                adapter,
                holder.getView(R.id.title),
                holder.getView(R.id.title));

        ((LinearLayout) headerHolder.getView(R.id.ll_parent)).addView(view);
    }


    private void openMenuList(MenusConfigBean.MenusBean expandBean) {
        AnalyticsLogger.getInstance().logDetailClickMoreSubmit("0", "0");
        Intent intent = new Intent(mContext, ListActivity.class);
        // The JSON round trip copies the menu bean so setList(true) does not change the bean the
        // row keeps for later taps; a null copy cancels navigation.
        MenusConfigBean.MenusBean toMoreMenuBean = JsonUtils.fromJson(JsonUtils.toJson(expandBean), MenusConfigBean.MenusBean.class);
        if (toMoreMenuBean == null) {
            return;
        }
        toMoreMenuBean.setList(true);
        intent.putExtra("menusBean", toMoreMenuBean);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);

    }


    /**
     * Loads slot "1" ads and puts the first View result into the header's ad container, replacing
     * anything already there. destroyed is checked before loading and twice in the callback, so
     * nothing is attached after onDestroy.
     */
    private void loadAd() {
        if (destroyed) {
            return;
        }

        List<DsAdBean> dsAdBeans = AdManager.getInstance().getConfigs("1");
        AdManager.getInstance().load(dsAdBeans, new AdListenerAdapter() {
            @Override
            public void onSuccess(Object ad, DsAdBean adBean) {
                if (ad == null || adBean == null) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                RelativeLayout rlAddContainer = headerHolder.getView(R.id.rl_add_container);
                Object adView = AdManager.getInstance().getAdView(ad, adBean);
                if (adView == null || !(adView instanceof View)) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                if (rlAddContainer == null) {
                    return;
                }
                rlAddContainer.removeAllViews();
                rlAddContainer.addView(((View) adView));
                rlAddContainer.setVisibility(View.VISIBLE);


            }
        });
    }


    /**
     * 初始化教程下载dialog
     */
    private void setupTutorialDialog() {
        tutorialDialog = new TutorialDownloadDialog();

        // Cancel stops a running download, clears the task field and dismisses; OK dismisses and
        // calls startTutorial with isProductDemo true.
        tutorialDialog.setOnEnterClickListener(new TutorialDownloadDialog.DownloadListener() {
            @Override
            public void onCancel() {
                if (tutorialDownloadTask != null) {
                    if (tutorialDownloadTask != null && !tutorialDownloadTask.isCancelled()) {
                        if (tutorialDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            tutorialDownloadTask.cancel(true);
                            tutorialDownloadTask = null;
                        }
                    }
                }
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_cancel");
                if (tutorialDialog != null) {
                    tutorialDialog.dismiss();
                }
            }

            @Override
            public void onOk() {
                AnalyticsLogger.getInstance().logRawEvent("button_tutorial_dl_trace");
                if (tutorialDialog != null) {
                    tutorialDialog.dismiss();
                }
                startTutorial(true);
            }
        });

    }

    /**
     * Pulses the view to 1.3 times its size on both axes and back over 400 ms.
     */
    private void playTeacherCheckAnim(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(400L).start();
    }

    @Override
    public void onUri(Uri uri) {
        // Stores the report dialog's image so the next report dialog opens with it.
        selectedUri.setValue(uri);
    }

    /**
     * Fetches the first 12 works for the menu. A null reply falls back to the file cached under
     * the URL's cache key; if that yields nothing too the row stays hidden. The row is shown and
     * titled only for a non-empty list; both callers pass the title view as otherView.
     */
    public void loadWorkList(MenusConfigBean.MenusBean menu, final BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter,
                             TextView otherView, TextView title) {
        String menuRequestUrl = UrlHelper.buildMenuUrl(menu, 1, 12);
        ServerApi.getInstance().loadWorkDetail(this, menuRequestUrl, new ApiSubscriber<WorkBean>() {
            @Override
            public void onError(Throwable t) {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean workBean) {
                if (workBean == null) {
                    String path = StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(menuRequestUrl);
                    String text = FileUtils.readFileText(path);
                    workBean = JsonUtils.fromJson(text, WorkBean.class);
                }
                if (workBean == null) {
                    return;
                }
                boolean listEmpty = ValidationUtil.isListEmpty(workBean.getList());
                if (!listEmpty) {
                    otherView.setVisibility(View.VISIBLE);
                    title.setText(menu.getName());
                    adapter.setNewData(workBean.getList());
                    adapter.loadMoreComplete();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // destroyed is set before super so callbacks running during teardown already see it.
        destroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitFavorited(Events.Favorited favoriteEvent) {
        // Matches the event's id against the numeric work id; the collect count rises or falls
        // with the new state, using decrementNonNegative for removals.
        if (favoriteEvent.submitId == Integer.parseInt(submitBean.getValue().getId())) {
            WorkBean.ListBean bean = submitBean.getValue();
            bean.setCollectCnt(favoriteEvent.isFavorited
                    ? NumberFormatUtil.increment(bean.getCollectCnt())
                    : NumberFormatUtil.decrementNonNegative(bean.getCollectCnt()));
            bean.setFavorited(favoriteEvent.isFavorited);
            submitBean.setValue(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFollowStatus(MessageFlagPair followEvent) {
        // Matches when the event's message equals the creator id, then redraws the follow button.
        if (submitBean.getValue().getCreateCustId().equals(followEvent.message)) {
            WorkBean.ListBean bean = submitBean.getValue();
            bean.setFollow(followEvent.enabled);
            submitBean.setValue(bean);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment, so the first load-more request asks for page 1.
        loadMoreReviews(++reviewPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(ReviewItemState itemState) {
        // An updated comment is applied only if the row at that position is still a comment with
        // the same root comment id, so a shifted list does not overwrite another row.
        SubmitDetailMultipleEntity bean = reviewAdapter.getItem(itemState.position);

        if (bean.getType() != 2) {
            return;
        }
        ReviewInfoBean.ListBean item = bean.getReviewBean();
        if (itemState.item.getRepayRootCommentId() != item.getRepayRootCommentId()) {
            return;
        }

        reviewAdapter.setData(itemState.position,
                new SubmitDetailMultipleEntity(2,
                        itemState.item));
        reviewAdapter.notifyItemChanged(itemState.position);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPraise(IntSize shareImageIdAndCount) {
        // The IntSize height field carries the work id; a match adds one like locally and marks
        // the work liked.
        if (shareImageIdAndCount.height == Integer.parseInt(submitBean.getValue().getId())) {
            WorkBean.ListBean bean = submitBean.getValue();
            bean.setLikeCnt(NumberFormatUtil.increment(bean.getLikeCnt()));
            bean.setLiked(true);
            submitBean.setValue(bean);
        }
    }

    /**
     * Routes taps from the header bar, bottom bar and like button; several targets are bound by
     * numeric id.
     */
    @OnClick({R.id.back,
            R.id.input_review,
            R.id.fab_parise,
            2131362344,
            2131362335,
            R.id.menu,
            R.id.iv_user_head,
            2131362345,
            R.id.follow,
            R.id.ll_noti})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.input_review: {
                // Opens the reply screen with the current draft; its result returns as request
                // code 4.
                WorkBean.ListBean freshBean = submitBean.getValue();
                AnalyticsLogger.getInstance().logDetailInputComment(freshBean.getId(), freshBean.getName());
                ReplyTransparentActivity.startForResult(this, replyLiveData.getValue(), 4);
                break;
            }
            case 2131362344:
                SubmitDetailReviewActivity.start((BaseAppCompatActivity) mContext, submitBean.getValue());
                break;
            case 2131362345: {
                // Sharing bumps the share count locally only for status "1"; any other status lets
                // the bean show its own status toast.
                if ("1".equals(submitBean.getValue().getStatus())) {
                    WorkBean.ListBean bean1 = submitBean.getValue();
                    bean1.setShareCnt(NumberFormatUtil.increment(submitBean.getValue().getShareCnt()));
                    submitBean.setValue(bean1);
                    CommunityActions.getInstance().shareWithTransition(mContext, submitBean.getValue(), headerHolder.getView(R.id.layout_review_top1));
                    AnalyticsLogger.getInstance().logDetailClickShare(submitBean.getValue().getId(), submitBean.getValue().getName());
                } else submitBean.getValue().judgmentSubmitStatusAndToast();
                break;
            }
            case 2131362335:
                // Favorite toggling requires login; the callback pulses the icon, flips the local
                // state and adjusts the count from the new state, then redraws.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.s8_bi_login_require).show();
                    LoginActivity.start((BaseAppCompatActivity) mContext);
                    return;
                }

                CommunityActions.getInstance().toggleFavorite(this, submitBean.getValue(), isFavorite -> {
                    playTeacherCheckAnim(mCollect);

                    WorkBean.ListBean bean1 = submitBean.getValue();
                    if (bean1 == null) {
                        return;
                    }
                    bean1.setFavorited(!bean1.isFavorited());
                    bean1.setCollectCnt(submitBean.getValue().isFavorited()
                            ? NumberFormatUtil.increment(submitBean.getValue().getCollectCnt())
                            : NumberFormatUtil.decrementNonNegative(submitBean.getValue().getCollectCnt()));
                    AnalyticsLogger.getInstance().logDetailClickCollect(submitBean.getValue().getId(), submitBean.getValue().getName());
                    submitBean.setValue(bean1);
                });

                break;
            case R.id.fab_parise: {
                WorkBean.ListBean bean = submitBean.getValue();
                if (bean == null) {
                    return;
                }
                // 只允许点赞未赞过的
                if (!bean.isLiked()) {
                    bean.setLiked(true);
                    bean.setLikeCnt(NumberFormatUtil.increment(bean.getLikeCnt()));
                    AnalyticsLogger.getInstance().logDetailClickLike(bean.getId(), bean.getName());
                    UserHelper.setCollectionType(TextUtils.isEmpty(bean.getId()) ? 0 : Integer.parseInt("" + bean.getId()));
                    submitBean.setValue(bean);

                    mFabParise.hide();
                    mFabParise.show();
                }
                break;
            }
            case R.id.follow:


                // Following requires login; the toggle callback flips the local follow state and
                // the observer updates the button.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.s8_bi_login_require).show();
                    LoginActivity.start((BaseAppCompatActivity) mContext);
                    return;
                }
                AnalyticsLogger.getInstance().logDetailClickFollow(submitBean.getValue().getId(), submitBean.getValue().getName());
                CommunityActions.getInstance().toggleFollow((BaseAppCompatActivity) mContext, submitBean.getValue(), isFollow -> {
                    WorkBean.ListBean bean1 = submitBean.getValue();
                    bean1.setFollow(!bean1.isFollow());
                    submitBean.setValue(bean1);
                });
                break;
            case R.id.iv_user_head:
                if (submitBean.getValue() != null) {
                    AnalyticsLogger.getInstance().logDetailClickUserIcon(submitBean.getValue().getId(),
                            submitBean.getValue().getName());
                    CommunityActions.getInstance().toUserCenter(((BaseAppCompatActivity) mContext), submitBean.getValue().getCreateCustId());
                }
                break;
            case R.id.menu: {

                // The sheet always offers work details; unfollow appears only when the viewer
                // follows and is not the author, and block only for a non-empty creator id other
                // than the viewer. Confirming a block leaves this screen.
                BottomSheetHolder.Builder sheetBuilder = new BottomSheetHolder.Builder(mContext);
                sheetBuilder.addButton(R.string.s8_bi_fun_works_details, v2 -> {
                    AnalyticsLogger.getInstance().logDetailClickDetail(submitBean.getValue().getId(),
                            submitBean.getValue().getName());
                    moreDialog.dismiss();
                    MessageDialogBuilder messageDialog = new MessageDialogBuilder(mContext);
                    messageDialog.setMessage(submitBean.getValue().getName());
                    messageDialog.setNote(submitBean.getValue().getReferWorksName());
                    messageDialog.setHint(submitBean.getValue().getReferWorksUrl());
                    messageDialog.setFooter(DateUtils.formatDotDate(submitBean.getValue().getCreateTime()));
                    messageDialog.build();
                    messageDialog.show();
                });
                boolean followerContain = submitBean.getValue().isFollow() &&
                        !App.getInstance().getsUser().getCustInfo().getId().equals(submitBean.getValue().getCreateCustId());
                if (followerContain) {
                    sheetBuilder.addButton(R.string.s8_bi_fun_unfollow, v2 -> {
                        moreDialog.dismiss();
                        AnalyticsLogger.getInstance().logDetailClickUnfollow(submitBean.getValue().getId(), submitBean.getValue().getName());
                        CommunityActions.getInstance().confirmFollow(getSupportFragmentManager(),
                                (BaseAppCompatActivity) mContext,
                                submitBean.getValue(),
                                false,
                                isFollow -> {
                                    WorkBean.ListBean bean1 = submitBean.getValue();
                                    bean1.setFollow(!bean1.isFollow());
                                    submitBean.setValue(bean1);
                                });
                    });
                }

                // 加入黑名单
                boolean insertToBlackContains = !TextUtils.isEmpty(submitBean.getValue().getCreateCustId())
                        && !UserHelper.isCurrentUser(submitBean.getValue().getCreateCustId());
                if (insertToBlackContains) {
                    sheetBuilder.addButton(R.string.add_black_list, v2 -> {
                        moreDialog.dismiss();
                        CommunityActions.getInstance().showCheckDialog(mContext, submitBean.getValue().getCreateCustId(), "putShield", result -> {
                            BaseAppCompatActivity baseAppCompatActivity = (BaseAppCompatActivity) mContext;
                            if (baseAppCompatActivity == null) {
                                return;
                            }
                            baseAppCompatActivity.onBackPressed();
                        });
                    });
                }

                moreDialog = sheetBuilder.build();
                if (!isFinishing()) {
                    moreDialog.show();
                }
                break;
            }
            case R.id.ll_medal:
                if (mllMedal.getChildCount() != 0) {
                    AchievementActivity.start((BaseAppCompatActivity) mContext, submitBean.getValue().getCreateCustId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the drawing screen in student mode on the tutorial folder, passing the upload id and
     * the lessons flag.
     */
    public void startDrawActivity(String tutorialPath, int uploadId) {
        Intent intent = new Intent(mContext, DrawActivity.class);
        intent.putExtra("tutorialPath", tutorialPath);
        intent.putExtra("mActionSelectType", AppConstant.ACTION_TYPE_STUDENT);
        intent.putExtra("uploadId", uploadId);
        intent.putExtra("isFromLessons", true);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);

    }

}
