/*
 * Shows one submitted work: init() zips the work detail with its hot and full review lists, then
 * addHead() stacks header views (image, title and brief, labels, share/like/favorite bar, and
 * horizontal strips of related works) above a paged review list. Because both results arrive
 * together, addHead() sets mWorkBean before addReviewToList() runs, and most later handlers read
 * mWorkBean assuming it is set. Paging is driven by the mPage field: onLoadMoreRequested() bumps
 * it and load() fetches hot plus all reviews for page 1, or only all reviews for later pages.
 * Header taps lead to label editing, tutorial download into DrawActivity, follow, block and report
 * menus, and a reply dialog. EventBus events from other screens update the like, favorite, follow
 * and review-praise state through the shared viewHolder and mWorkBean.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.util.BitmapUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.activity.BigPictureActivity;
import com.sysalor.drawshow.activity.DownloadListActivity;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity;
import com.sysalor.drawshow.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.adapters.DetailLabelsAdapter;
import com.sysalor.drawshow.adapters.SubmitAndTutorialDetailReviewAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.DetailLabelBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.LabelAdditionDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ReplyDialogFragment;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.SubmitDetailDialog;
import com.sysalor.drawshow.dialog.TutorialDownloadDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.interfaces.OnSubmitButtonListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.ColorUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ImageLoader;
import com.sysalor.drawshow.util.MedalUtil;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.SubmitUtil;
import com.sysalor.drawshow.util.ThreadPoolUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.ReadMoreTextView;
import com.sysalor.drawshow.windows.CopyWindow;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements RequestLoadMoreListener so the review adapter can call onLoadMoreRequested() when the
 * list is scrolled to its load-more footer; the registration happens in init() through
 * setOnLoadMoreListener.
 */
public class SubmitDetailFragment extends BaseDetailFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Used only as the log tag in onActivityResult().
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Read from the "submitId" argument in init() and used only for the first detail and review
     * requests; later reloads use mWorkBean.getId() instead.
     */
    private String submitId;
    /**
     * Kept across view recreations so onCreateView() can hand back the same inflated tree instead
     * of inflating a second copy.
     */
    private View rootView;
    private Unbinder unbinder;

    /**
     * Null until addHead() runs with the detail response; click handlers, label code, download
     * code and event handlers dereference it, so they rely on the detail having loaded.
     */
    public WorkBean.ListBean mWorkBean;
    /**
     * Set once from fileIsExist() when the image header is built, and set to true by a successful
     * download, which makes enterEdit() open the tutorial directly instead of downloading again.
     */
    private boolean mIsDownloaded;
    /**
     * Taken from the "openReply" argument; when true, the first review result scrolls past the
     * headers and opens the reply dialog, after which it is flipped to false so this happens only
     * once.
     */
    private boolean openReply;
    /**
     * The running tutorial download, if any; cancelled from the dialog's cancel button, from
     * onProgUpdate on failure, and from onStop().
     */
    private DownloadTask downloadTask;
    /**
     * Progress dialog shown while a tutorial downloads; created only when the work has a tutorial
     * and its status is "1".
     */
    private TutorialDownloadDialog mDialog;

    private SubmitAndTutorialDetailReviewAdapter mAdapter;
    /**
     * Current review page, starting at 1; page 1 replaces the list and later pages append to it in
     * addReviewToList().
     */
    private int mPage = 1;
    /**
     * Holder for the share/like/favorite header; the click handlers there and the Praise and
     * Favorited event handlers update the counts and icons through it.
     */
    private BaseViewHolder viewHolder;

    @BindView(R.id.back)
    NoCrashImageView mBack;
    @BindView(R.id.headView)
    NoCrashImageView mHeadView;
    @BindView(R.id.tv_userName)
    TextView mUserName;
    @BindView(R.id.iv_menu)
    NoCrashImageView mMenu;
    @BindView(R.id.iv_follow)
    NoCrashImageView mFollow;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.send)
    NoBlockedImageView mSend;
    @BindView(R.id.llall)
    LinearLayout mLlall;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.loadingPage)
    LinearLayout mLoadingPage;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Not bound by ButterKnife; both image views are looked up in detailImageView() from the
     * inflated header, and mEnter only when the work has a tutorial.
     */
    private NoCrashImageView mEnter;
    private NoCrashImageView mLessonPic;
    @BindView(R.id.ll_medal)
    LinearLayout mMedal;

    public SubmitDetailFragment() {
    }

    /**
     * On the first call the layout is inflated and options-menu participation is enabled. On later
     * calls the cached rootView is rebound to fresh ButterKnife bindings, because onDestroyView()
     * unbinds them each time.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Options setup runs only for the first inflation. Later calls rebind and reuse the cached
        // view after detaching it from its old parent.
        if (rootView != null) {//缓存rootView,利用Fragment生命周期方法，在前一次onCreateView方法生成的view未被销毁时，
            // 不执行后面生成新的view的方法, 不多次调用会出现多个fragment重叠
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can only have one parent, so the cached tree must be detached from the
            // container it was last added to before the fragment returns it again.
            if (parent != null) {
                parent.removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.submit_review_list_fragment, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
        }
        // pageName is passed as the "prePageName" extra on the activities this screen starts.
        pageName=getString(R.string.flag_page_detail_submit);
        return rootView;
    }

    /**
     * Runs for both a freshly inflated and a reused rootView, so init() re-registers with EventBus
     * and reloads everything each time; onDestroyView() unregisters to keep the calls balanced.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * Sets up the review list and its click handling, then fires the combined detail-and-reviews
     * request whose result builds the headers and the first review page.
     */
    private void init() {
        // The menu and reply input stay disabled until addHead() has set mWorkBean, since their
        // handlers dereference it.
        mMenu.setEnabled(false);
        mLlinput.setEnabled(false);
        mLoadingPage.setVisibility(View.VISIBLE);
        // Must be balanced by the unregister in onDestroyView(); the @Subscribe methods at the end
        // of the class receive events only while registered.
        EventBus.getDefault().register(this);
        // The fragment must be created with an arguments bundle carrying "submitId"; openReply
        // falls back to false when absent.
        submitId = getArguments().getString("submitId");
        openReply = getArguments().getBoolean("openReply", false);
        // Starts with null data; the first review page is added later through setNewData() in
        // addReviewToList().
        mAdapter = new SubmitAndTutorialDetailReviewAdapter(R.layout.rv_item_detail_review, R.layout.layout_review_list_header_new1, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        // Passing the RecyclerView lets the adapter watch scrolling and call onLoadMoreRequested()
        // on this fragment when the footer is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions exclude header views while getViewByPosition() works on layout
                // positions, so the header count is added: with six headers, review 0 sits at
                // layout position 6. The lookup may return null when that row is not laid out,
                // which the like branch checks.
                TextView zanCount = (TextView) adapter.getViewByPosition(mRecyclerView, adapter.getHeaderLayoutCount() + position, R.id.zanCount);
                ReviewSection item = (ReviewSection) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.replyIcon:
                        if (item != null) {
                            // Opens the reply detail screen for this review; the content tap below
                            // makes the same call with the fourth argument true instead of false.
                            SubmitUtil.getInstance().jumpToReplyDetailAcvtivity(getContext(), mWorkBean.getName(), item.t, false, position, false);
                        }
                        break;
                    case R.id.headView:
                        if (item != null) {
                            SubmitUtil.getInstance().toUserCenter(getActivity(), item.t.getCustId());
                        }
                        break;
                    case R.id.zanIcon:
                        // Likes only once: the item is marked liked and its count and icon updated
                        // locally before the request is sent, so repeated taps do nothing.
                        if (item != null && !item.t.isLiked()) {
                            item.t.setLiked(true);
                            item.t.setLikeCnt(NumberUtil.plus(item.t.getLikeCnt()));
                            NoCrashImageView zanIcon = view.findViewById(R.id.zanIcon);
                            if (null != zanCount) {
                                zanCount.setText(NumberUtil.transformNumberToK(item.t.getLikeCnt()));
                            }
                            zanIcon.setImageResource(R.mipmap.icon_review_s_praise);
                            // Sends the like for this review, passing the position and bean along
                            // with the fragment.
                            DsApi.getInstance().countSubmitReviewPraise(SubmitDetailFragment.this, item.t.getId(), false, position, item.t);
                        }
                        break;
                    case R.id.reviewReport:
                        //屏蔽, 自己的评论不显示
                        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());
                        if (item != null && !UserUtil.isLoginUser(item.t.getCustId())) {
                            // The lambdas use the bottomMenuDialog field, which is assigned below
                            // before show(); they run only after a tap, by which time the field
                            // holds this sheet.
                            builder.addButton(R.string.block, v -> {
                                bottomMenuDialog.dismiss();
                                SubmitUtil.getInstance().blockUser(getContext(), item.t.getCustId(), "putShield", bean -> {

                                });
                            });
                        }
                        builder.addButton(R.string.report, v -> {
                            bottomMenuDialog.dismiss();
                            if (!getActivity().isFinishing() && item != null) {
                                new ReportDialog()
                                        .withReportDetail(String.valueOf(item.t.getId()))
                                        .show(getChildFragmentManager(), "report");
                            }
                        });
                        bottomMenuDialog = builder.build();
                        // The sheet is shown only while the activity is alive and not finishing.
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            bottomMenuDialog.show();
                        }
                        break;
                    case R.id.content:
                        if (item != null) {
                            SubmitUtil.getInstance().jumpToReplyDetailAcvtivity(getContext(), mWorkBean.getName(), item.t, true, position, false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Layout position again includes the header count so the content TextView of this
                // row can be found and highlighted while the copy window is open.
                final int finalPostion = adapter.getHeaderLayoutCount() + position;
                ReviewSection item = (ReviewSection) adapter.getItem(position);
                final TextView valuest = (TextView) adapter.getViewByPosition(mRecyclerView, finalPostion, R.id.content);
                if (valuest != null) {
                    // The row background is set to the pressed colour here and restored to
                    // transparent by the copy window's dismiss listener.
                    valuest.setBackgroundResource(R.color.button_off_color);
                }
                switch (view.getId()) {
                    case R.id.content:
                        copyWindow = new CopyWindow(getContext());
                        if (null != item) {
                            copyWindow.setCopyValue(item.t.getContent())
                                    .setOnDismissListener(() -> {
                                        if (valuest != null) {
                                            valuest.setBackgroundResource(android.R.color.transparent);
                                        }
                                    })
                                    .showAsDropDown(valuest, 0, 20);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // First page of hot reviews and first page of all reviews for the submit id from the
        // arguments.
        Observable<List<ReviewSection>> hot = DsApi.getInstance().getHotReview(submitId, 1);
        Observable<List<ReviewSection>> submitCommentList = DsApi.getInstance().getAllReview(submitId, 1);
        // Hot reviews come first, then all reviews; a null or empty side is skipped, so the result
        // can be an empty list but never null.
        Observable<List<ReviewSection>> find = Observable.zip(hot, submitCommentList, (hotReviews, allReviews) -> {
            List<ReviewSection> sections = new ArrayList<>();
            if (!CheckNullUtil.isListNullOrEmpty(hotReviews)) {
                sections.addAll(hotReviews);
            }
            if (!CheckNullUtil.isListNullOrEmpty(allReviews)) {
                sections.addAll(allReviews);
            }
            return sections;
        });
        Observable<WorkBean> detail = DsApi.getInstance().getSubmitDetail(submitId);

        // Zipping waits for both the detail and the merged review list, so a failure of either
        // request goes to onError and nothing is shown.
        RxUtil.subscribeManaged(this, Observable.zip(detail, find, (workBean, reviewSections) -> {
            List<Object> list = new ArrayList<>();
            list.add(workBean);
            list.add(reviewSections);
            return list;
        }), new SubscriberCallBack<List<Object>>() {
            @Override
            public void onError(Throwable e) {
                // On failure the loading page is hidden and an empty view is placed in the list;
                // the menu and reply input stay disabled because addHead() never ran.
                mLoadingPage.setVisibility(View.GONE);
                mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(List<Object> list) {
                // The zip builds the list as [WorkBean, review list], so headers and mWorkBean are
                // in place before the reviews are added.
                for (Object data : list) {
                    if (data instanceof WorkBean) {
                        addHead((WorkBean) data);
                    } else if (data instanceof List) {
                        addReviewToList((List<ReviewSection>) data);
                    }
                }
            }
        });
    }

    /**
     * Stores the work bean, enables the controls disabled in init(), fills the top bar with the
     * author's name, medals and avatar, and adds the header views in display order.
     */
    private void addHead(WorkBean data) {
        mWorkBean = data.getUploadShareImage();
        mWorkBean.init();
        mLoadingPage.setVisibility(View.GONE);
        mMenu.setEnabled(true);
        mLlinput.setEnabled(true);
        // The follow button shows only when the work belongs to someone else and is not already
        // followed.
        if (!App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId()) && !mWorkBean.isFollow()) {
            mFollow.setVisibility(View.VISIBLE);
            mFollow.setImageResource(R.mipmap.bg_other_center_follow);
        } else {
            mFollow.setVisibility(View.GONE);
        }

        // MedalUtil takes a CustInfoBean, so one is assembled from the VIP flag, ranks and user
        // name carried by the work bean.
        MedalUtil medalUtil = new MedalUtil(getContext().getResources().getDimension(R.dimen.x18));
        CustInfoBean bean = new CustInfoBean();
        bean.setIsVip(mWorkBean.getIsVip());
        bean.setUploadRank(mWorkBean.getUploadRank());
        bean.setFollowRank(mWorkBean.getFollowRank());
        bean.setLikeRank(mWorkBean.getLikeRank());
        bean.setUserName(mWorkBean.getUserName());
        mUserName.setText(medalUtil.parseUserNameAndVipIcon(getContext(), bean));
        medalUtil.medalView(getContext(),mMedal,bean);
        mUserName.setVisibility(View.VISIBLE);
        ImageLoader.loadUserHeadCircleImage(mHeadView, 0, BitmapUtils.randomResId(), UrlUtil.getUserImage(mWorkBean.getImage()), 1.0F);

        mHeadView.setVisibility(View.VISIBLE);

        // The click-count request is sent only when the viewer is not the author.
        if (null != mWorkBean && !App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId())) {
            DsApi.getInstance().putShareImageClickCnt(this, mWorkBean.getId());
        }
        // Header order sets the layout positions used by the review click handlers, which offset
        // by getHeaderLayoutCount().
        mAdapter.addHeaderView(detailImageView());//图片
        mAdapter.addHeaderView(submitInfo());//信息
        mAdapter.addHeaderView(submitLabel());//作品标签
        mAdapter.addHeaderView(sharePriseView());//分享点赞
        // The strip of copies of this work is added only when it has a tutorial and its status is
        // "1", the same check that shows the enter button in detailImageView().
        if (mWorkBean.hasTutorial() && "1".equals(mWorkBean.getStatus())) {
            mAdapter.addHeaderView(userCopyList());//用户发布的涂色作品
        }
        mAdapter.addHeaderView(userSubmitList());//用户发布的作品
    }

    /**
     * Builds the share, like and favorite bar from mWorkBean's counts and flags and wires its
     * three buttons; the holder is kept in viewHolder so event handlers can update it.
     */
    private View sharePriseView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_share_like, null);
        viewHolder = new BaseViewHolder(view);
        viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(mWorkBean.getLikeCnt()));
        viewHolder.setText(R.id.tv_shareCount, NumberUtil.transformNumberToK(mWorkBean.getShareCnt()));
        viewHolder.setText(R.id.tv_favoriteCount, NumberUtil.transformNumberToK(mWorkBean.getCollectCnt()));
        viewHolder.setImageResource(R.id.iv_favorited, mWorkBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
        viewHolder.setImageResource(R.id.iv_praise, mWorkBean.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);

        // Favoriting requires login; a logged-out user gets a toast and the login screen instead.
        viewHolder.getView(R.id.ll_favorited).setOnClickListener(v -> {
            if (!UserUtil.isLogined()) {
                ToastUtil.makeText(R.string.upload_text23).show();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("prePageName",pageName);
                startActivity(intent);
                return;
            }
            SubmitUtil.getInstance().favorited(this, mWorkBean, new OnSubmitButtonListener() {
                @Override
                public void onListener(boolean isFavorited) {
                    // The local flag is toggled whatever isFavorited holds, and the count is
                    // recomputed with NumberUtil.plus when now favorited or NumberUtil.less when
                    // not, then the icon and text are refreshed.
                    mWorkBean.setFavorited(!mWorkBean.isFavorited());
                    int likeCount = mWorkBean.isFavorited() ? NumberUtil.plus(mWorkBean.getCollectCnt()) : NumberUtil.less(mWorkBean.getCollectCnt());
                    mWorkBean.setCollectCnt(likeCount);
                    viewHolder.setImageResource(R.id.iv_favorited, mWorkBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
                    viewHolder.setText(R.id.tv_favoriteCount, NumberUtil.transformNumberToK(mWorkBean.getCollectCnt()));
                }
            });
        });

        viewHolder.getView(R.id.ll_praise).setOnClickListener(v -> {
            // Likes only once per view: after the first tap isLiked() is true and further taps do
            // nothing.
            if (!mWorkBean.isLiked()) {
                mWorkBean.setLiked(true);
                viewHolder.setImageResource(R.id.iv_praise, R.mipmap.icon_praise);
                // An empty id is sent as 0 instead of being parsed.
                UserUtil.submitPraise(TextUtils.isEmpty(mWorkBean.getId()) ? 0 : Integer.parseInt("" + mWorkBean.getId()));
                // The increased count is shown but not stored in mWorkBean; the stored count is
                // changed only by the submitPraise event handler.
                int praiseCount = NumberUtil.plus(mWorkBean.getLikeCnt());
                viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(praiseCount));
            }
        });

        viewHolder.getView(R.id.ll_share).setOnClickListener(v -> {
            // Sharing is allowed only when status is "1"; otherwise the work bean shows its own
            // status toast.
            if (!"1".equals(mWorkBean.getStatus())) {
                mWorkBean.judgmentSubmitStatusAndToast();
                return;
            }
            // The share count is raised before the share screen opens, so it changes even if the
            // user backs out of sharing.
            mWorkBean.setShareCnt(NumberUtil.plus(mWorkBean.getShareCnt()));
            viewHolder.setText(R.id.tv_shareCount, NumberUtil.transformNumberToK(mWorkBean.getShareCnt()));
            SubmitUtil.getInstance().startShareActivity(getContext(), mWorkBean);
        });
        return view;
    }

    /**
     * Builds a horizontal strip listing uploads tied to this work through copyUploadId; the
     * strip's title area is set up by initHead() only when the first request returns items.
     */
    private View userCopyList() {
        //用户发布的涂色/共创作品列表
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cpt_frag_recylerview, null);
        view.setBackgroundColor(Color.parseColor("#F7F7F7"));
        BaseViewHolder headerViewHolder = new BaseViewHolder(view);
        copyUserSubmitRecyclerView = headerViewHolder.getView(R.id.RecyclerView);

        // The menu bean drives UrlUtil.spliceUrl(), which builds the request URL from its path,
        // style and folder settings.
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        menusBean.setStyleType("4");
        menusBean.setIsFolder("2");
        menusBean.setNewUrl("/mobile/uploadImage/uploadListOfCopyUpload?&copyUploadId=" + mWorkBean.getId());
        menusBean.setName(App.getInstance().getString(R.string.tutorial_submission));

        copyUserSubmitRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
                if (bean != null) {
                    jumpToSubmitDetialActivity(bean.getId());
                }
            }
        });

        DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(getContext()
                , LinearLayoutManager.HORIZONTAL, false);
        copyUserSubmitRecyclerView.setLayoutManager(linearLayoutManager);

        // spliceUrl is called with 1 and 12, one request per header build; the strip has no
        // load-more wiring.
        String url = UrlUtil.spliceUrl(menusBean, 1, 12);
        DsApi.getInstance().getSubmits(this, url, new SubscriberCallBack<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The adapter exists only after a successful response, so an error before that
                // leaves the strip empty.
                if (copySubmitAdapter != null) {
                    copySubmitAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean workBean) {
                // initHead() receives the header view and menu bean only for a non-empty list.
                if (!CheckNullUtil.isListNullOrEmpty(workBean.getList())) {
                    initHead(view, menusBean);
                }

                // The adapter is created from the first response's list; later responses only call
                // notifyDataSetChanged() on it.
                if (copySubmitAdapter == null) {
                    copySubmitAdapter = new CptHorizontalDragSubmitAdapter(R.layout.rv_item_horizontal_user_submit, workBean.getList());
                    copySubmitAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    copyUserSubmitRecyclerView.setAdapter(copySubmitAdapter);
                } else {
                    copySubmitAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Builds the horizontal strip of the author's other works, fetched with the viewer's id as
     * mySelfId and the author as otherCustId.
     */
    private View userSubmitList() {
        //用户发布的作品列表
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cpt_frag_recylerview, null);
        view.setBackgroundColor(Color.parseColor("#F7F7F7"));
        BaseViewHolder headerViewHolder = new BaseViewHolder(view);
        userSubmitRecyclerView = headerViewHolder.getView(R.id.RecyclerView);

        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        menusBean.setStyleType("4");
        menusBean.setIsFolder("2");
        menusBean.setNewUrl("/mobile/custInfo/getShareImage?&mySelfId=" + App.getInstance().getsUser().getCustInfo().getId());
        // An empty author id is sent as "0".
        menusBean.setOtherCustId(TextUtils.isEmpty(mWorkBean.getCreateCustId()) ? "0" : mWorkBean.getCreateCustId());
        menusBean.setName(App.getInstance().getString(R.string.his_submit));

        userSubmitRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
                if (bean != null) {
                    jumpToSubmitDetialActivity(bean.getId());
                }
            }
        });

        DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(getContext()
                , LinearLayoutManager.HORIZONTAL, false);
        userSubmitRecyclerView.setLayoutManager(linearLayoutManager);

        String url = UrlUtil.spliceUrl(menusBean, 1, 12);
        DsApi.getInstance().getSubmits(this, url, new SubscriberCallBack<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (submitAdapter != null) {
                    submitAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean workBean) {
                if (!CheckNullUtil.isListNullOrEmpty(workBean.getList())) {
                    initHead(view, menusBean);
                }

                if (submitAdapter == null) {
                    submitAdapter = new CptHorizontalDragSubmitAdapter(R.layout.rv_item_horizontal_user_submit, workBean.getList());
                    submitAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    userSubmitRecyclerView.setAdapter(submitAdapter);
                } else {
                    submitAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Copy popup for long-pressed review text or the brief; replaced on every long press.
     */
    private CopyWindow copyWindow;
    /**
     * Adapter of the label header; filled by getLabels() and changed in place by addLabels() and
     * the delete handler.
     */
    private DetailLabelsAdapter detailLabelsAdapter;
    /**
     * Adapters of the two horizontal strips; null until their first successful response.
     */
    private BaseQuickAdapter submitAdapter;
    private BaseQuickAdapter copySubmitAdapter;
    private RecyclerView userSubmitRecyclerView;
    private RecyclerView copyUserSubmitRecyclerView;
    /**
     * The most recently built bottom sheet; its button lambdas dismiss it through this field.
     */
    private BottomSheetHolder bottomMenuDialog;
    private ReplyDialogFragment replyDialogFragment;
    /**
     * Kept across taps so the same label dialog is reused; its listener is reset on each open.
     */
    private LabelAdditionDialog additionDialog;

    /**
     * Builds the wrapping label cloud. Item type 0 is a label that opens a search on tap; type 1
     * is the add cell that opens the label dialog after login and permission checks.
     */
    private View submitLabel() {
        View cptSubmitLabelLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_submit_labels, null);
        RecyclerView recyclerView = cptSubmitLabelLayout.findViewById(R.id.RecyclerView);

        // Vertical scrolling is disabled so the flexbox list sizes to its content inside the outer
        // review list instead of scrolling on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(flexboxLayoutManager);

        detailLabelsAdapter = new DetailLabelsAdapter(null);
        // A lone add cell is shown at once; getLabels() replaces the data when the work has
        // labels, and leaves this cell when it has none.
        detailLabelsAdapter.addData(new DetailLabelBean(1));
        detailLabelsAdapter.bindToRecyclerView(recyclerView);
        getLabels(new SubscriberCallBack<List<MultiItemEntity>>() {
            @Override
            public void onNext(List<MultiItemEntity> list) {
                detailLabelsAdapter.setNewData(list);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DetailLabelBean item = (DetailLabelBean) adapter.getItem(position);
                // Type 0 records the label with statisticsUserBehavior() and opens the submission
                // search for it; type 1 is the add cell.
                switch (item.getItemType()) {
                    case 0:
                        DsApi.getInstance().statisticsUserBehavior((IVIew) getActivity(), item.getLabelName(), 999, 0L);
                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                        intent.putExtra("searchResutlPageFlag", "searchresult_flag_submission");
                        intent.putExtra("searchKeyWords", item.getLabelName());
                        intent.putExtra("prePageName",pageName);
                        startActivity(intent);
                        break;
                    case 1:
                        if (!UserUtil.isLogined()) {
                            ToastUtil.makeText(R.string.upload_text23).show();
                            Intent intent2 = new Intent(getContext(), LoginActivity.class);
                            intent2.putExtra("prePageName",pageName);
                            // Started for a result so onActivityResult() can reload the labels
                            // after a successful login.
                            startActivityForResult(intent2, OPEN_LOGIN);
                            return;
                        }
                        boolean iSelf = App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId());
                        // Adding labels is open to VIP users and to the work's author; anyone else
                        // gets a dialog offering the VIP purchase screen.
                        if (!App.getInstance().getsUser().getCustInfo().isVip() && !iSelf) {
                            NewCheckDialog dialog = new NewCheckDialog()
                                    .setGravity(Gravity.LEFT)
                                    .setMessage(getString(R.string.share_vip_tips));
                            dialog.setPositiveListener(v1 -> {
                                dialog.dismiss();
                                Intent intent1 = new Intent(getContext(), VipPurchaseActivity.class);
                                intent1.putExtra("prePageName",pageName);
                                intent1.putExtra("toHome",false);
                                startActivityForResult(intent1, OPEN_VIP);
                            });
                            dialog.show(getFragmentManager(), "check");
                            return;
                        }
                        if (additionDialog == null) {
                            additionDialog = new LabelAdditionDialog();
                        }
                        // The listener is set again on each open; after a label is submitted the
                        // dialog input is cleared for the next one.
                        additionDialog.setOnLabelAddedCompleteListener((label) -> {
                            addLabels(label, adapter);
                            additionDialog.clearInput();
                        });
                        additionDialog.show(getFragmentManager(), "addLabel");
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DetailLabelBean item = (DetailLabelBean) adapter.getItem(position);
                switch (view.getId()) {
                    // Delete icons are shown only when the viewer is the author
                    // (setShowDelete(isSelf)); deletion asks for confirmation first.
                    case R.id.iv_delete:
                        NewCheckDialog dialog = new NewCheckDialog()
                                .setMessage(getString(R.string.detail_label_delete))
                                .setGravity(Gravity.LEFT);
                        dialog.setPositiveListener(v -> {
                            dialog.dismiss();
                            DsApi.getInstance().deleteLabel(SubmitDetailFragment.this, item.getLabelName(), mWorkBean.getId(), new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onNext(BaseBean result) {
                                    // Code "000" removes the label from the list; "002" shows a
                                    // fixed message and any other code is shown as the toast text.
                                    if ("000".equals(result.getSuccess())) {
                                        adapter.remove(position);
                                        // Restores the add cell when the list has room and does
                                        // not already end with one: with 15 labels and no add
                                        // cell, deleting one leaves 14 labels and appends the
                                        // cell, giving 15 entries.
                                        if (adapter.getData().size() < 16 && ((DetailLabelBean) adapter.getItem(adapter.getData().size() - 1)).getItemType() != 1) {
                                            adapter.addData(new DetailLabelBean(1));
                                        }
                                    } else {
                                        (("002".equals(result.getSuccess())) ? ToastUtil.makeText(R.string.cannot_delete_label) : ToastUtil.makeText(result.getSuccess())).show();
                                    }
                                }
                            });
                        });
                        dialog.show(getFragmentManager(), "check");
                        break;
                    default:
                        break;
                }
            }

        });
        return cptSubmitLabelLayout;
    }

    /**
     * Adds one label to this work: rejects a name already present, sends it to the server, and on
     * code "000" inserts a styled label before the trailing add cell.
     */
    private void addLabels(String label, BaseQuickAdapter adapter) {
        //添加标签, 已存在的标签不重复添加
        List<DetailLabelBean> labels = adapter.getData();
        // Only type 0 entries are checked, so the add cell is never matched.
        for (DetailLabelBean bean : labels) {
            if (bean.getItemType() == 0 && label.equals(bean.getLabelName())) {
                ToastUtil.makeText(R.string.detail_label_exist).show();
                return;
            }
        }
        // Commas are stripped because getLabels() splits the stored labels on commas; " cat,s " is
        // sent as "cats". The duplicate check above compares the raw text.
        String labelName = label.replace(",", "").trim();
        DsApi.getInstance().addLabels(this, labelName, mWorkBean.getId(), new SubscriberCallBack<BaseBean>() {
            @Override
            public void onNext(BaseBean result) {
                if ("000".equals(result.getSuccess())) {
                    // Styling mirrors getLabels(): VIP works get a random colour pair, others the
                    // fixed label colours, and the delete icon only for the author.
                    boolean isVip = mWorkBean.isVip();
                    boolean isSelf = App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId());
                    DetailLabelBean bean = new DetailLabelBean();
                    bean.setLabelName(labelName);
                    bean.setShowDelete(isSelf);
                    bean.setItemType(0);
                    // Index 0 of the pair is used as the background colour and index 1 as the text
                    // colour.
                    String[] colors = ColorUtil.getRandomColor();
                    bean.setLabelBgColor(isVip ? Color.parseColor(colors[0]) : getContext().getResources().getColor(R.color.detail_submit_labels_bg));
                    bean.setLabelTextColor(isVip ? Color.parseColor(colors[1]) : getContext().getResources().getColor(R.color.detail_submit_labels_text_color));
                    // Inserts at labels.size() - 1, one before the last entry, so the add cell
                    // stays at the end.
                    adapter.addData(labels.size() - 1, bean);
                    // Keeps at most 15 labels: with 14 labels plus the add cell, the insert makes
                    // 16 entries and the last one, the add cell, is removed.
                    if (adapter.getData().size() >= 16) {
                        adapter.remove(adapter.getData().size() - 1);
                    }
                } else if ("002".equals(result.getSuccess())) {
                    // Code "002" and "004" show fixed messages, "003" a confirmation dialog, and
                    // anything else the server message.
                    ToastUtil.makeText(R.string.cannot_add_offcial_label).show();
                } else if ("003".equals(result.getSuccess())) {
                    NewCheckDialog dialog = new NewCheckDialog()
                            .setGravity(Gravity.LEFT)
                            .setMessage(getString(R.string.detail_label_to_max));
                    dialog.setPositiveListener(v -> dialog.dismiss());
                    dialog.show(getFragmentManager(), "check");
                } else if ("004".equals(result.getSuccess())) {
                    ToastUtil.makeText(R.string.block_tag).show();
                } else {
                    ToastUtil.makeText(result.getMsg()).show();
                }
            }
        });
    }

    @BindArray(R.array.copyright_list)
    String[] copyRightList;
    /**
     * OPEN_VIP holds the same value, so a successful return from the VIP screen is also handled by
     * the OPEN_LOGIN case in onActivityResult().
     */
    private final int OPEN_LOGIN = 2;
    private final static int OPEN_VIP = 2;

    /**
     * Builds the title and brief header; the brief is hidden when empty and can be copied by long
     * press.
     */
    private View submitInfo() {
        //用户发布作品头部信息
        View view = LayoutInflater.from(getContext()).inflate(R.layout.submit_detail_info_fragment, null);
        BaseViewHolder infoViewHolder = new BaseViewHolder(view);

        infoViewHolder.setText(R.id.tv_title, mWorkBean.getName());//标题

        ReadMoreTextView abstractText = infoViewHolder.getView(R.id.readmore);//简介
        if (TextUtils.isEmpty(mWorkBean.getWorksBrief())) {
            abstractText.setVisibility(View.GONE);
        } else {
            abstractText.setVisibility(View.VISIBLE);
            abstractText.setText(mWorkBean.getWorksBrief());
            // Long press highlights the brief, opens the copy popup under it, and clears the
            // highlight when the popup is dismissed; returning true stops a normal click from
            // following.
            abstractText.setOnLongClickListener(v -> {
                        copyWindow = new CopyWindow(getContext());
                        abstractText.setBackgroundResource(R.color.button_off_color);
                        copyWindow.setCopyValue(mWorkBean.getWorksBrief())
                                .setOnDismissListener(() -> abstractText.setBackgroundResource(android.R.color.transparent));
                        copyWindow.showAsDropDown(abstractText, 0, 0);
                        return true;
                    }
            );
        }

        return view;
    }

    /**
     * Turns mWorkBean's comma-separated labels into label items plus a trailing add cell and
     * delivers them to the given callback on a managed subscription.
     */
    private void getLabels(SubscriberCallBack<List<MultiItemEntity>> subject) {
        //获取标签列表数据
        if (TextUtils.isEmpty(mWorkBean.getLabels())) {
            return;
        }

        // VIP and author status are read once before mapping, so every label in a batch gets the
        // same styling rules.
        boolean isVip = mWorkBean.isVip();
        boolean isSelf = App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId());
        // "cat,dog,sky" yields three type 0 items; each draws its own random colour pair when the
        // work is VIP.
        RxUtil.subscribeManaged(this, Observable.from(Arrays.asList(mWorkBean.getLabels().split(",")))
                .flatMap(label -> {
                    DetailLabelBean bean = new DetailLabelBean(0);
                    bean.setLabelName(label);
                    String[] colors = ColorUtil.getRandomColor();
                    bean.setLabelBgColor(isVip ? Color.parseColor(colors[0]) : getContext().getResources().getColor(R.color.detail_submit_labels_bg));
                    bean.setLabelTextColor(isVip ? Color.parseColor(colors[1]) : getContext().getResources().getColor(R.color.detail_submit_labels_text_color));
                    bean.setShowDelete(isSelf);
                    return Observable.just(bean);
                }).toList().map(list -> {
                    // The add cell is appended only below 15 labels: 3 labels give 4 entries, 15
                    // labels give exactly 15 and no add cell.
                    if (list.size() < 15) {
                        list.add(new DetailLabelBean(1));
                    }
                    List<MultiItemEntity> multiItemEntities = new ArrayList<>();
                    multiItemEntities.addAll(list);
                    return multiItemEntities;
                })
                , subject);
    }

    /**
     * Opens DrawActivity on a downloaded tutorial directory, passing the path, upload id, the
     * lessons flag and the fixed action type 3.
     */
    public void enterPaintingWithPath(final String path, int uploadId) {
        Intent intent = new Intent(getContext(), DrawActivity.class);
        intent.putExtra("tutorialPath", path);
        intent.putExtra("mActionSelectType", 3);
        intent.putExtra("uploadId", uploadId);
        intent.putExtra("isFromLessons", true);
        intent.putExtra("prePageName",pageName);
        startActivity(intent);
    }

    /**
     * One handler for the top bar and reply input; mWorkBean-dependent cases run once the detail
     * has loaded, since init() disables the menu and input until then.
     */
    @OnClick({R.id.back, R.id.headView, R.id.iv_follow, R.id.iv_menu, R.id.llinput, R.id.ll_medal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_follow:
                // Following needs login; otherwise the login screen opens and nothing is sent.
                if (!UserUtil.isLogined()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("prePageName",pageName);
                    startActivity(intent);
                    return;
                }
                // The callback toggles the local follow flag and hides the follow button once
                // followed or shows it again when not.
                SubmitUtil.getInstance().follow((BaseActivity) getActivity(), mWorkBean, isFollowed -> {

                    mWorkBean.setFollow(!mWorkBean.isFollow());
                    if (mWorkBean.isFollow()) {
                        mFollow.setVisibility(View.GONE);
                    } else {
                        mFollow.setImageResource(R.mipmap.bg_other_center_follow);
                        mFollow.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.iv_menu:
                // The sheet always offers work details and report; unfollow is added only for a
                // followed work by someone else, and block only when the author is not the
                // logged-in user.
                BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());
                //作品详情
                builder.addButton(R.string.submit_detail, v -> {
                    bottomMenuDialog.dismiss();
                    new SubmitDetailDialog(getContext())
                            .setTitle(mWorkBean.getName())
                            .setCopyRight(mWorkBean.getReferWorksName())
                            .setUrl(mWorkBean.getReferWorksUrl())
                            .setTime(TimeUtil.Time_MM_dd_yyyy(mWorkBean.getCreateTime()))
                            .create()
                            .show();

                });
                //取消关注
                if (mWorkBean.isFollow()) {
                    // Breaking out of the labelled block skips the unfollow button when the viewer
                    // is the author.
                    isSelf:
                    {
                        if (App.getInstance().getsUser().getCustInfo().getId().equals(mWorkBean.getCreateCustId())) {
                            break isSelf;
                        }
                        builder.addButton(R.string.follow_no, v -> {
                            bottomMenuDialog.dismiss();
                            SubmitUtil.getInstance().followUser(getFragmentManager(), (BaseActivity) getActivity(), mWorkBean, false, new OnSubmitButtonListener() {
                                @Override
                                public void onListener(boolean isFollowed) {
                                    mWorkBean.setFollow(!mWorkBean.isFollow());
                                    if (mWorkBean.isFollow()) {
                                        mFollow.setVisibility(View.GONE);
                                    } else {
                                        mFollow.setImageResource(R.mipmap.bg_other_center_follow);
                                        mFollow.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        });
                    }
                }

                //屏蔽
                if (!UserUtil.isLoginUser(mWorkBean.getCreateCustId())) {
                    builder.addButton(R.string.block, v -> {
                        bottomMenuDialog.dismiss();
                        // After a block succeeds the screen is closed through the activity's back
                        // handling, if the activity still exists.
                        SubmitUtil.getInstance().blockUser(getContext(), mWorkBean.getCreateCustId(), "putShield", bean -> {
                            BaseActivity activity = (BaseActivity) getActivity();
                            if (null == activity) {
                                return;
                            }
                            activity.onBackPressed();
                        });
                    });
                }

                //举报
                builder.addButton(R.string.report, v -> {
                    bottomMenuDialog.dismiss();
                    new ReportDialog().withReportSource(mWorkBean.getId()).show(getChildFragmentManager(), "report");
                });

                // bottomMenuDialog must be assigned before any button is tapped, since every
                // button lambda dismisses it through the field.
                bottomMenuDialog = builder.build();
                if (null != getActivity() && !getActivity().isFinishing()) {
                    bottomMenuDialog.show();
                }
                break;
            case R.id.back:
                // Back is routed through the activity's onBackPressed() so it behaves like the
                // system back key.
                BaseActivity mActivity = (BaseActivity) getActivity();
                if (null == mActivity) {
                    return;
                }
                mActivity.onBackPressed();
                break;
            case R.id.headView:
                if (null != mWorkBean) {
                    SubmitUtil.getInstance().toUserCenter(getActivity(), mWorkBean.getCreateCustId());
                }
                break;
            case R.id.llinput:
                inputReply();
                break;
            case R.id.ll_medal:
                // Opens the achievements screen for the author only when the medal row holds at
                // least one medal view, as filled by MedalUtil in addHead().
                if (mMedal.getChildCount()!=0){
                    //加一道判断，如果有勋章聚才跳转
                    Intent intent = new Intent(getContext(), AchievementActivity.class);
                    intent.putExtra("prePageName", pageName);
                    //自己他人模式
                    intent.putExtra("custId", mWorkBean.getCreateCustId());
                    startActivity(intent);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Opens the reply dialog, reusing one instance while it exists; submitting checks login and
     * length, sends the review, and reloads page 1 on success.
     */
    private void inputReply() {
        if (mWorkBean == null) {
            return;
        }
        if (replyDialogFragment == null) {
            replyDialogFragment = new ReplyDialogFragment();
        }
        // The click listener is replaced on every open so it captures the current fragment state.
        replyDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.isLogined()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("prePageName",pageName);
                    startActivity(intent);
                    return;
                }

                String text = replyDialogFragment != null ? replyDialogFragment.getReviewValue() : "";

                // Replies shorter than five characters are rejected with a hint: "good" is
                // refused, "great" is sent.
                if (TextUtils.isEmpty(text) || text.length() < 5) {
                    ToastUtil.makeText(getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
                    return;
                }

                // The dialog is dismissed only if it is still showing, then the keyboard is hidden
                // using its view and the progress bar shown until the request ends.
                if (replyDialogFragment.getDialog() != null && replyDialogFragment.getDialog().isShowing()) {
                    replyDialogFragment.dismiss();
                }
                hideSoftKeyboard(replyDialogFragment.getView());
                mPb.setVisibility(View.VISIBLE);

                // mWorkBean.getId() is parsed as an int for this request.
                DsApi.getInstance().sendReviewOfSubmit(SubmitDetailFragment.this, Integer.parseInt(mWorkBean.getId()), text, null, new SubscriberCallBack<BaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPb.setVisibility(View.GONE);
                        ToastUtil.makeText(getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        // Dropping the instance makes the next inputReply() create a fresh dialog;
                        // this happens for every response, including error codes.
                        replyDialogFragment = null;
                        // A successful send resets paging and reloads page 1 so the new review
                        // appears; load() also removes the empty-list footer.
                        if ("000".equals(data.getSuccess())) {
                            mPage = 1;
                            load(mPage);
                        }

                        mPb.setVisibility(View.GONE);
                        // Code "000" and "004" show fixed messages; any other code shows the
                        // server's message.
                        switch (data.getSuccess()) {
                            case "000":
                                ToastUtil.makeText(R.string.send_success).show();
                                break;
                            case "004":
                                ToastUtil.makeText(R.string.block_comment).show();
                                break;
                            default:
                                ToastUtil.makeText(data.getMsg()).show();
                                break;

                        }
                    }
                });
            }
        });
        replyDialogFragment.show(getFragmentManager(), "reply");
    }

    /**
     * Subscriber for load(): results go through addReviewToList() and failures tell the adapter
     * that loading more failed so its footer can offer a retry.
     */
    private Subscriber<List<ReviewSection>> getSubscriber() {
        //评论subscriber
        return new Subscriber<List<ReviewSection>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(List<ReviewSection> data) {
                addReviewToList(data);
            }
        };
    }

    /**
     * Applies one page of reviews according to the mPage field, then optionally opens the reply
     * dialog once.
     */
    private void addReviewToList(List<ReviewSection> data) {
        if (CheckNullUtil.isListNullOrEmpty(data)) {
            // An empty first page adds a "no reviews" footer; an empty later page only ends
            // loading, so the footer appears at most once per reload.
            if (mPage == 1) {
                // 空页面
                mAdapter.addFooterView(View.inflate(getContext(), R.layout.layout_review_nodata, null));
            }
            mAdapter.loadMoreEnd();
        } else {
            // Page 1 replaces the list, so a reload after sending a reply does not duplicate the
            // earlier reviews; later pages append.
            if (mPage == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
            mAdapter.loadMoreComplete();
        }
        // The 80 ms timer lets the list lay out its headers before scrolling, since the scroll
        // distance is read from the header layout's bottom.
        if (openReply) {
            RxUtil.subscribeManaged(this, Observable.timer(80L, TimeUnit.MILLISECONDS), new SubscriberCallBack<Long>() {
                @Override
                public void onNext(Long aLong) {
                    // Flipping the flag inside the callback keeps later pages from triggering the
                    // scroll and dialog again.
                    openReply = !openReply;
                    try {
                        mRecyclerView.scrollBy(0, mAdapter.getHeaderLayout().getBottom());
                    } catch (Exception e) {

                    } finally {
                        // The reply dialog opens even if the scroll throws, for example when the
                        // header layout is not available.
                        inputReply();

                    }
                }
            });
        }
    }

    /**
     * Fetches one review page for the current work; the parameter shadows the mPage field but
     * callers pass the field itself.
     */
    private void load(int mPage) {
        Observable<List<ReviewSection>> find;
        if (mPage == 1) {
            if (mAdapter != null) {
                // Clears the "no reviews" footer from an earlier empty first page before the
                // reload decides whether to add it again.
                mAdapter.removeAllFooterView();
            }
            // Page 1 merges hot and all reviews with hot first, the same way init() does.
            Observable<List<ReviewSection>> hot = DsApi.getInstance().getHotReview(mWorkBean.getId(), mPage);
            Observable<List<ReviewSection>> submitCommentList = DsApi.getInstance().getAllReview(mWorkBean.getId(), mPage);
            find = Observable.zip(hot, submitCommentList, (hotReviews, allReviews) -> {
                List<ReviewSection> sections = new ArrayList<>();
                if (!CheckNullUtil.isListNullOrEmpty(hotReviews)) {
                    sections.addAll(hotReviews);
                }
                if (!CheckNullUtil.isListNullOrEmpty(allReviews)) {
                    sections.addAll(allReviews);
                }
                return sections;
            });
        } else {
            // Later pages only page through all reviews; hot reviews come with page 1 alone.
            find = DsApi.getInstance().getAllReview(mWorkBean.getId(), mPage);
        }
        RxUtil.subscribeManaged(this, find, getSubscriber());
    }

    /**
     * Builds the main image header, sized from the mid image's aspect ratio, opening the large
     * picture view on tap, and, for a work with a tutorial and status "1", showing the enter
     * button with its download dialog.
     */
    private View detailImageView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.submit_detail_image_fragment, null);
        BaseViewHolder headerViewHolder = new BaseViewHolder(view);
        mLessonPic = headerViewHolder.getView(R.id.lessonPic);
        // Height is the width dimension scaled by height/width: a 600x900 mid image gives scale
        // 1.5, so the view is 1.5 times the x320 dimension tall. A non-positive or NaN result
        // keeps the layout's own height.
        float scale = (float) (mWorkBean.getMidHeight() / mWorkBean.getMidWidth());
        float px = getResources().getDimension(R.dimen.x320);
        float pxHeight = scale * px;
        if (pxHeight > 0) {
            mLessonPic.getLayoutParams().height = (int) pxHeight;
        }

        // The mid-size file is preferred; the full file name is used when no mid file is set.
        String url = TextUtils.isEmpty(mWorkBean.getMidFileName()) ? mWorkBean.getFileName() : mWorkBean.getMidFileName();
        // In Glide, Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so a zero width or height loads the
        // original size in that dimension instead of resizing to 0.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .override(((int) mWorkBean.getMidWidth()) == 0 ? Integer.MIN_VALUE : (int) mWorkBean.getMidWidth(), ((int) mWorkBean.getMidHeight()) == 0 ? Integer.MIN_VALUE : (int) mWorkBean.getMidHeight());

        // The min file is loaded as a thumbnail and shown until the main image arrives.
        GlideHelper.with(this)
                .load(UrlUtil.getImageUrlSubmit(url))
                .thumbnail(GlideHelper.with(this).load(UrlUtil.getImageUrlSubmit(mWorkBean.getMinFileName())))
                .apply(options)
                .into(mLessonPic);
        //点开查看大图
        mLessonPic.setOnClickListener(v -> {
            // The whole work bean is passed as a Serializable extra, with IsTutroial false, so the
            // large picture screen needs no second request.
            Intent intent = new Intent(getContext(), BigPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SubmitBean", mWorkBean);
            intent.putExtra("IsTutroial", false);
            intent.putExtras(bundle);
            intent.putExtra("prePageName",pageName);
            // Newer platforms use a shared-element transition on the image; older ones fall back
            // to a zoom animation.
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), mLessonPic, getString(R.string.tr_submitImage));
                startActivity(intent, activityOptions.toBundle());
            } else {
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
            }
        });//进入涂色
        if (mWorkBean.hasTutorial() && "1".equals(mWorkBean.getStatus())) {
            mEnter = headerViewHolder.getView(R.id.enter);
            mDialog = new TutorialDownloadDialog();
            // Cancel stops a running, uncancelled download and clears downloadTask; OK dismisses
            // the dialog and calls enterEdit() again.
            mDialog.setOnEnterClickListener(new TutorialDownloadDialog.DownloadListener() {
                @Override
                public void onCancel() {
                    if (downloadTask != null) {
                        if (!downloadTask.isCancelled() && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                            downloadTask = null;
                        }
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onOk() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    enterEdit(true);
                }
            });
            mEnter.setVisibility(View.VISIBLE);
            // Checked once here; the enter button relies on this value and on the download
            // callback setting it later.
            mIsDownloaded = fileIsExist();

            mEnter.setOnClickListener(v -> {
                // Any exception while entering sends the user to the download list with a toast
                // and closes this activity.
                try {
                    enterEdit(false);
                } catch (Exception e) {
                    ToastUtil.makeText("教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), DownloadListActivity.class);
                    intent.putExtra("prePageName",pageName);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }

                // The usage count is sent after every tap, whether it entered or failed, with "0"
                // used when the id is empty.
                String autoId = TextUtils.isEmpty(mWorkBean.getId()) ? "0" : mWorkBean.getId();
                DsApi.getInstance().coutTutorialUse(Integer.parseInt(autoId));
            });
        }

        return view;
    }

    /**
     * Opens the tutorial if mIsDownloaded is true, otherwise downloads it; the argument is passed
     * as true from the dialog's OK and false from the enter button.
     */
    private void enterEdit(boolean directly) {
        // The source id is the zip name without ".zip" and "/lessons/": "/lessons/abc.zip" becomes
        // "abc", and files go under the tutorial data dir in "abc/".
        String sourceId = mWorkBean.getZipFileName().replace(".zip", "").replace("/lessons/", "");
        String path = StorageUtils.getTutorialDataDir() + sourceId + "/";
        File tutorialFile = new File(path);
        // StorageUtils.init() is called when the tutorial directory does not exist yet.
        if (!tutorialFile.exists()) {
            StorageUtils.init();
        }
        if (mIsDownloaded) {
            // mWorkBean.getId() is parsed to an int for the upload id extra.
            enterPaintingWithPath(path, Integer.parseInt(mWorkBean.getId()));
        } else {
            // The callback shows the progress dialog in onPre, reports progress, and on success
            // marks the tutorial downloaded and records the work.
            downloadTask = new DownloadTask(getActivity(), new DownloadTask.Callback() {
                @Override
                public void onPost(boolean result, String filePath) {
                    // A failed download leaves mIsDownloaded false, so the next tap downloads
                    // again.
                    if (result) {
                        mIsDownloaded = true;
                        if (null != mDialog) {
                            // Progress reaches 100 only here, after success; onProgUpdate caps
                            // what it shows one below the reported value.
                            mDialog.updateProgress(100);
                        }
                        // Writes the work bean as JSON to StorageUtils.getWorkPath() on the pool
                        // thread so file I/O stays off the main thread.
                        ThreadPoolUtil.execute(() -> {
                            StorageUtils.init();
                            String workPath = StorageUtils.getWorkPath(mWorkBean);
                            String gsonStr = JsonUtils.toJson(mWorkBean);
                            FileUtils.writeFileText(workPath, gsonStr);
                        });
                    }

                }

                @Override
                public void onPre() {
                    // The dialog is shown only while the activity is not finishing.
                    if (!getActivity().isFinishing()) {
                        if (null != mDialog) {
                            mDialog.show(getFragmentManager(), "tutorial_download");
                        }

                    }
                }

                @Override
                public void onProgUpdate(int prog) {
                    try {
                        if (null != mDialog) {
                            // Positive progress is shown one lower: 100 reported displays as 99, 1
                            // as 0, and 0 stays 0, leaving 100 for onPost.
                            int p = prog;
                            if (prog > 0) {
                                p = prog - 1;
                            }
                            mDialog.updateProgress(p);
                        }
                    } catch (Exception e) {
                        // If updating the dialog throws, a running download is cancelled.
                        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                        }
                    }
                }
            });
            String downloadUrl = UrlUtil.getDownloadServerUrl(sourceId, false);
            // The task receives the URL and the source id; the download count is sent as soon as
            // it starts.
            downloadTask.execute(downloadUrl, sourceId);
            DsApi.getInstance().countTutorailDownloaded(sourceId);
        }
    }

    /**
     * Reports whether the tutorial for this work is already on disk, by checking UrlUtil.has() for
     * the source id or finding the work id in the saved work list and checking the tutorial
     * directory.
     */
    private boolean fileIsExist() {
        String sourceId = mWorkBean.getZipFileName().replace(".zip", "").replace("/lessons/", "");
        // A source id known to UrlUtil.has() counts as present without touching the file system.
        if (UrlUtil.has(sourceId)) {
            return true;
        }

        List<String> ids = new ArrayList<>();
        try {
            List<WorkBean.ListBean> data = FileUtils.getWorkList();
            if (data != null) {
                // An empty saved list means not downloaded; a null list falls through to false as
                // well.
                if (data.size() == 0) {
                    return false;
                }
                for (WorkBean.ListBean bean : data) {
                    try {
                        ids.add(bean.getId());
                    } catch (Exception e) {
                        // A failure reading an id wipes the whole tutorial data dir and rethrows,
                        // which the outer catch turns into false.
                        FileUtils.clearFileTree(new File(StorageUtils.getTutorialDataDir()), true);
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                }
                // The work must be in the saved list and its directory must exist.
                if (ids.contains(mWorkBean.getId())) {
                    String path = StorageUtils.getTutorialDataDir() + sourceId + "/";
                    return StorageUtils.fileExists(path);
                }
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Called by the adapter at the load-more footer; the field is advanced before loading, so the
     * first call fetches page 2.
     */
    @Override
    public void onLoadMoreRequested() {
        mPage++;
        load(mPage);
    }

    /**
     * Handles a successful login (and the VIP screen, which shares the request code) by reloading
     * the user's info and the labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        // -1 is Activity.RESULT_OK; cancelled or failed returns are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case OPEN_LOGIN:
                    // The response is not used by this fragment; the request is made with an empty
                    // callback.
                    DsApi.getInstance().getOthersInfo(SubmitDetailFragment.this, App.getInstance().getsUser().getCustInfo().getId(), new SubscriberCallBack<UserBean>() {
                    });

                    // Labels are rebuilt because the author check and delete icons depend on who
                    // is logged in.
                    getLabels(new SubscriberCallBack<List<MultiItemEntity>>() {
                        @Override
                        public void onNext(List<MultiItemEntity> list) {
                            detailLabelsAdapter.setNewData(list);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A running tutorial download is cancelled whenever the fragment stops, so leaving the screen
     * abandons it.
     */
    @Override
    public void onStop() {
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * Unregisters from EventBus and releases ButterKnife bindings; onCreateView() rebinds if the
     * cached view is reused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below Lollipop the labels are rebuilt on every resume once the detail has loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mWorkBean != null) {
                getLabels(new SubscriberCallBack<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> list) {
                        detailLabelsAdapter.setNewData(list);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaces the review at the event's position when its root comment id matches, then redraws
     * that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(Events.ReviewPraise praise) {
        // The position indexes the adapter data without the header offset, matching the position
        // passed when the reply detail screen was opened.
        if (praise.reviewBean.getRepayRootCommentId() == mAdapter.getItem(praise.position).t.getRepayRootCommentId()) {
            mAdapter.setData(praise.position, new ReviewSection(praise.reviewBean));
            mAdapter.notifyItemChanged(praise.position);
        }
    }

    /**
     * Marks the work liked when the event's id matches, storing the new count in mWorkBean and
     * showing it in the share bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPraise(Events.Praise praise) {
        // mWorkBean.getId() is parsed as an int for the comparison.
        if (praise.submitId == Integer.parseInt(mWorkBean.getId())) {
            viewHolder.setImageResource(R.id.iv_praise, R.mipmap.icon_praise);//点赞
            mWorkBean.setLikeCnt(NumberUtil.plus(mWorkBean.getLikeCnt()));
            mWorkBean.setLiked(true);
            viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(mWorkBean.getLikeCnt()));
        }
    }

    /**
     * Applies a favorite change from elsewhere: the icon and count follow the event's flag, and
     * the count changes by NumberUtil.plus or NumberUtil.less before the flag is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitFavorited(Events.Favorited favorited) {
        if (favorited.submitId == Integer.parseInt(mWorkBean.getId())) {
            viewHolder.setImageResource(R.id.iv_favorited, favorited.isFavorited ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
            int likeCount = favorited.isFavorited ? NumberUtil.plus(mWorkBean.getCollectCnt()) : NumberUtil.less(mWorkBean.getCollectCnt());
            mWorkBean.setCollectCnt(likeCount);
            viewHolder.setText(R.id.tv_favoriteCount, NumberUtil.transformNumberToK(mWorkBean.getCollectCnt()));
            mWorkBean.setFavorited(favorited.isFavorited);
        }
    }

    /**
     * Syncs the follow button with a follow change for this work's author made on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFollowStatus(Events.UpdateFollowStatus event) {
        if (mWorkBean.getCreateCustId().equals(event.custId)) {
            mWorkBean.setFollow(event.isFollow);
            if (mWorkBean.isFollow()) {
                mFollow.setVisibility(View.GONE);
            } else {
                mFollow.setVisibility(View.VISIBLE);
                mFollow.setImageResource(R.mipmap.bg_other_center_follow);
            }
        }
    }
}
