/*
 * Shows one tutorial as a single vertical list: five header views (the picture with its enter
 * button, title and brief, labels, the like/favorite/share bar, and a horizontal strip of user
 * submissions) followed by paged comments. init reads the tutorial from the "TutorialBean"
 * argument and builds the adapter and headers. onViewCreated then calls load for page 1, which
 * zips hot comments with the first page of all comments; later pages come from
 * onLoadMoreRequested, which advances mPage. The loading code, the click handlers and the EventBus
 * subscribers all share mPage, mAdapter, mTutorialBean and the like-bar holder. The enter button
 * opens the drawing screen from a local folder, or first runs a DownloadTask whose progress
 * mDialog shows.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.BigPictureActivity;
import com.sysalor.drawshow.activity.DownloadListActivity;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshow.adapters.CptHorizontalDragSubmitAdapter;
import com.sysalor.drawshow.adapters.SubmitAndTutorialDetailReviewAdapter;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CltAndFavtBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.TutorialPraiseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReplyDialogFragment;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.SubmitDetailDialog;
import com.sysalor.drawshow.dialog.TutorialDownloadDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.SubmitUtil;
import com.sysalor.drawshow.util.ThreadPoolUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.TutorialUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.FlowLayout;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.ReadMoreTextView;
import com.sysalor.drawshow.windows.CopyWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class TutorialDetailFragment extends BaseDetailFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    private String TAG = this.getClass().getSimpleName();


    /**
     * Comment page last requested. It starts at 1, is raised before each load-more request and is
     * lowered again when that request fails, so it always names the page whose result is awaited.
     */
    private int mPage = 1;


    /**
     * Created in detailImageView. The download task's onPre shows it, onProgUpdate feeds it
     * progress, and its OK button calls enterEdit again.
     */
    private TutorialDownloadDialog mDialog;
    /**
     * Kept so the dialog's cancel button, a failing progress update and onStop can all cancel it
     * while it is RUNNING.
     */
    private DownloadTask downloadTask;
    private Unbinder unbinder;


    private RecyclerView userSubmitRecyclerView;
    private View rootView;
    /**
     * Reused across taps on the input bar until a send gets a response, at which point it is set
     * to null so the next tap builds a fresh dialog.
     */
    private ReplyDialogFragment replyDialogFragment;


    /**
     * Read from the fragment arguments in init. Like, favorite and share taps and the EventBus
     * handlers change its flags and counts in place.
     */
    private WorkBean.ListBean mTutorialBean;

    /**
     * Built anew each time a menu opens. The button lambdas dismiss the dialog through this field,
     * so the field always refers to the menu currently on screen.
     */
    private BottomSheetHolder bottomMenuDialog;
    /**
     * Holder of the like/favorite/share header. Network callbacks and the EventBus handlers write
     * into it, so it is null until sharePriseView has run.
     */
    private BaseViewHolder viewHolder;


    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.llall)
    LinearLayout mLlall;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.back)
    NoCrashImageView mBack;
    @BindView(R.id.iv_menu)
    NoCrashImageView mMenu;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;
    /**
     * Looked up in detailImageView from that header's own holder, because the enter button lives
     * in a header inflated apart from the bound root view.
     */
    private NoCrashImageView mEnter;
    @BindView(R.id.send)
    NoBlockedImageView mSend;


    /**
     * Opens the tutorial for drawing. The local folder is the tutorial data dir plus the file name
     * plus "/". When mIsDownloaded is true the drawing screen opens at once. Otherwise a
     * DownloadTask fetches the files, and a download count is reported to the server.
     */
    private void enterEdit(boolean isDownloadDialogEnter) {


        final String fileName = mTutorialBean.getFileName();


        String innerFileFolderPath = StorageUtils.getTutorialDataDir() + fileName + "/";

        File file = new File(innerFileFolderPath);
        // When the tutorial's folder is absent, StorageUtils.init runs before any further path is
        // built.
        if (!file.exists()) {

            StorageUtils.init();
        }


        // mIsDownloaded comes from fileIsExist when the picture header is built, and is set true
        // again after a successful download.
        if (mIsDownloaded) {

            enterPaintingWithPath(innerFileFolderPath, Integer.parseInt(mTutorialBean.getId()));
        } else {
            downloadTask = new DownloadTask(getActivity(), new DownloadTask.Callback() {
                @Override
                public void onPost(boolean isSuccess, String path) {
                    // A successful download only marks the tutorial as present and saves its
                    // record. Nothing here opens the drawing screen; the next tap on enter, or the
                    // dialog's OK, goes through enterEdit again and takes the downloaded branch.
                    if (isSuccess) {


                        mIsDownloaded = true;


                        // The tutorial bean is written as JSON to its work path on a pool thread,
                        // so the file write stays off the main thread.
                        ThreadPoolUtil.execute(() -> {
                            StorageUtils.init();
                            FileUtils.writeFileText(StorageUtils.getWorkPath(mTutorialBean), JsonUtils.toJson(mTutorialBean));
                        });

                    }

                }

                @Override
                public void onPre() {
                    // Shows the progress dialog under the tag "tutorial_dowload" just before the
                    // task starts.
                    if (mDialog != null) {
                        mDialog.show(getFragmentManager(), "tutorial_dowload");
                    }
                }

                @Override
                public void onProgUpdate(int prog) {
                    // If updating the dialog throws, the still-running task is cancelled rather
                    // than left downloading with no visible progress.
                    try {

                        if (mDialog != null) {
                            mDialog.updateProgress(prog);

                        }

                    } catch (Exception e) {
                        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                        }
                    }


                }
            });
            // The task gets two arguments: the server URL built from the file name, and the file
            // name itself.
            downloadTask.execute(UrlUtil.getDownloadServerUrl(fileName, false), fileName);

            // The download is counted when it starts, whether or not it later succeeds.
            DsApi.getInstance().countTutorailDownloaded(fileName);


        }
    }

    /**
     * Starts DrawActivity on the given folder. The tutorial id, the fixed flags and the page name
     * set in onCreateView go along as extras, and the path must end in "/" as built by enterEdit.
     */
    public void enterPaintingWithPath(String tempTutorialBeanPath, int tid) {


        Intent intent;
        intent = new Intent(getContext(), DrawActivity.class);
        intent.putExtra("tutorialPath", tempTutorialBeanPath);
        intent.putExtra("mActionSelectType", 3);
        intent.putExtra("tutorialId", tid);
        intent.putExtra("isFromLessons", true);
        intent.putExtra("canRecord", false);
        intent.putExtra("prePageName", pageName);

        startActivity(intent);
    }

    private boolean mIsDownloaded;


    /**
     * Decides whether the tutorial counts as downloaded. UrlUtil.has on the file name returns true
     * at once. Otherwise the id must appear among FileUtils.getWorkList ids and the folder must
     * exist on disk. A null list, an empty list, a missing id, a missing folder and any exception
     * all end in false.
     */
    private boolean fileIsExist() {

        if (UrlUtil.has(mTutorialBean.getFileName())) {
            return true;
        }

        try {

            List<String> tmp = new ArrayList<>();

            List<WorkBean.ListBean> listBeans = FileUtils.getWorkList();
            if (listBeans != null) {
                if (listBeans.size() == 0) {
                    return false;
                }
                for (WorkBean.ListBean listBean : listBeans) {

                    try {
                        tmp.add(listBean.getId());
                    } catch (Exception e) {


                        // If reading any id throws, the whole tutorial data directory is cleared
                        // and the error is rethrown. The outer catch then swallows it, so the
                        // result is false and the tutorial will be downloaded again.
                        File folder = new File(StorageUtils.getTutorialDataDir());
                        FileUtils.clearFileTree(folder, true);
                        e.printStackTrace();

                        throw new Exception(e);
                    }

                }
                // Example: the saved ids are ["12","40"] and this tutorial is "40". The folder
                // check then decides: if the folder exists the answer is true; if not, control
                // falls through to the final false.
                if (tmp.contains(mTutorialBean.getId())) {


                    String fileName = mTutorialBean.getFileName();


                    String innerFileFolderPath = StorageUtils.getTutorialDataDir() + fileName + "/";

                    boolean isFileExists = StorageUtils.fileExists(innerFileFolderPath);

                    if (isFileExists) {
                        return true;
                    }

                } else {

                    return false;
                }


            }


        } catch (Exception e) {

        }
        return false;

    }

    /**
     * 全部评论
     *
     * @param pageNo 分页页码
     * @return 评论列表，第一页带标题
     */
    private Observable<List<ReviewSection>> getAllView(final int pageNo) {

        // Builds the "getCommentInfo" request for one page of 12 comments for this tutorial. The
        // result passes through DsApi's filterBlockReview transformer, then maps to sections: on
        // page 1 a grey header showing the total, then one section per comment. An empty list maps
        // to null.
        ApiService apiService = RetrofitManager.getService();
        Map<String, Object> params = new HashMap<>();

        // Without a tutorial the id sent is "0".
        params.put("tutorialId", mTutorialBean == null ? "0" : mTutorialBean.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", 12);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());

        return apiService.fetchReviewInfo("getCommentInfo", params)
                .compose(DsApi
                        .getInstance()
                        .filterBlockReview())
                .map((Func1<ReviewInfoBean, List<ReviewSection>>) disposedBean -> {

                            List<ReviewSection> alllist = new ArrayList<>();


                            if (!CheckNullUtil.isListNullOrEmpty(disposedBean.getList())) {

                                // Only page 1 carries the header, so later pages append plain rows
                                // under the header already shown.
                                if (pageNo == 1) {
                                    alllist.add(new ReviewSection(true, getString(R.string.review_2) + " (" + NumberUtil.transformNumberToK(disposedBean.getTotal()) + ")", "#FF757575"));

                                }

                                for (ReviewInfoBean.ListBean listBean : disposedBean.getList()) {

                                    alllist.add(new ReviewSection(listBean));
                                }

                                return alllist;
                            }


                            // Null rather than an empty list. Both the zip in load and the
                            // subscriber's onNext test with CheckNullUtil, which treats null and
                            // empty alike.
                            return null;

                        }
                );


    }

    private SubmitAndTutorialDetailReviewAdapter mAdapter;

    /**
     * @return 热评
     */


    private Observable<List<ReviewSection>> getHotReview() {

        // Same request shape as getAllView, but it calls "getMostLikeCommentOfOnePage" with 5 per
        // page and a pink header. It reads mPage directly, and load only uses it while mPage is 1.
        ApiService apiService = RetrofitManager.getService();
        Map<String, Object> params = new HashMap<>();

        params.put("tutorialId", mTutorialBean == null ? "0" : mTutorialBean.getId());
        params.put("pageNo", mPage);
        params.put("pageSize", 5);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());


        return apiService.fetchReviewInfo("getMostLikeCommentOfOnePage", params)
                .compose(DsApi
                        .getInstance()
                        .filterBlockReview())
                .map((Func1<ReviewInfoBean, List<ReviewSection>>) disposedBean -> {

                    List<ReviewSection> alllist = new ArrayList<>();

                    if (!CheckNullUtil.isListNullOrEmpty(disposedBean.getList())) {


                        ReviewSection reviewSection = new ReviewSection(true, getString(R.string.review_1), "#EC407A");
                        alllist.add(reviewSection);


                        for (ReviewInfoBean.ListBean listBean : disposedBean.getList()) {

                            alllist.add(new ReviewSection(listBean));
                        }

                        return alllist;
                    }


                    return null;

                });


    }

    /**
     * 加载评论，第一页时合并热评和全部评论
     *
     * @param pageNo 分页页码
     */

    private void load(int pageNo) {


        // pageNo only chooses the branch; the requests themselves read mPage. Every caller passes
        // mPage, or ++mPage, so the two agree.
        Observable<List<ReviewSection>> ob;

        if (pageNo == 1) {
            // Clears any "no data" footer left by an earlier empty first page, so a reload cannot
            // stack a second footer.
            if (mAdapter != null) {
                mAdapter.removeAllFooterView();
            }

            // zip emits once both requests have emitted, and fails as a whole if either fails.
            // Example: 5 hot comments and 12 regular ones give 1+5 header-plus-rows, then 1+12,
            // for 19 sections, with the hot ones first.
            ob = Observable.zip(
                    getHotReview()
                    , getAllView(mPage)
                    , new Func2<List<ReviewSection>, List<ReviewSection>, List<ReviewSection>>() {
                        @Override
                        public List<ReviewSection> call(List<ReviewSection> hotReviews, List<ReviewSection> allReviews) {


                            List<ReviewSection> sections = new ArrayList<>();

                            if (!CheckNullUtil.isListNullOrEmpty(hotReviews)) {
                                sections.addAll(hotReviews);
                            }

                            if (!CheckNullUtil.isListNullOrEmpty(allReviews)) {
                                sections.addAll(allReviews);
                            }


                            return sections;
                        }
                    }

            );
        } else {
            ob = getAllView(mPage);
        }

        // Subscribes through RxUtil, passing this fragment along with the observable and a new
        // subscriber.
        RxUtil.subscribeManaged(this, ob, getSubscriber());
    }

    private Subscriber<List<ReviewSection>> getSubscriber() {
        return new Subscriber<List<ReviewSection>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // On failure, the page counter goes back so a retry asks for the same page, and
                // the adapter is told the load-more attempt failed.
                if (mPage > 1) {
                    mPage--;
                }
                if (mAdapter != null) {

                    mAdapter.loadMoreFail();
                }

            }

            @Override
            public void onNext(List<ReviewSection> reviewSections) {
                // An empty result on page 1 shows the no-data footer. On any page, loadMoreEnd
                // stops further load-more requests.
                if (CheckNullUtil.isListNullOrEmpty(reviewSections)) {
                    if (mPage == 1) {
                        View footer = View.inflate(getContext(), R.layout.layout_review_nodata, null);
                        mAdapter.addFooterView(footer);
                    }
                    mAdapter.loadMoreEnd();

                } else {
                    // Page 1 replaces all rows, so the reload after posting a comment drops the
                    // old list. Later pages append, and loadMoreComplete lets the adapter ask for
                    // the next page.
                    if (mPage == 1) {
                        mAdapter.setNewData(reviewSections);

                    } else {

                        mAdapter.addData(reviewSections);
                    }
                    mAdapter.loadMoreComplete();


                }
            }

        };

    }

    private void init() {


        // Registration happens on each view creation, before the bean check, and is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);


        // Without the bean the adapter and headers are never built.
        mTutorialBean = (WorkBean.ListBean) getArguments().getSerializable("TutorialBean");


        if (mTutorialBean == null) {

            return;
        }

        // The two layouts are the comment row and the section header row, and the adapter starts
        // with no data.
        mAdapter = new SubmitAndTutorialDetailReviewAdapter(R.layout.rv_item_detail_review, R.layout.layout_review_list_header_new1, null);


        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());

        // Ties onLoadMoreRequested to scrolling near the end of mRecyclerView.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        // The headers are added in this order, which is the order they appear on screen, above all
        // comment rows.
        mAdapter.addHeaderView(detailImageView());

        mAdapter.addHeaderView(tutorialInfo());

        mAdapter.addHeaderView(tutorialLabels());

        mAdapter.addHeaderView(sharePriseView());

        mAdapter.addHeaderView(userSubmitList());


        DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {


            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // position counts data rows only. Adding the header layout count gives the adapter
                // position that getViewByPosition needs to find the row's views.
                int index = adapter.getHeaderLayoutCount() + position;


                ReviewSection item = (ReviewSection) adapter.getItem(position);

                final TextView viewByPosition = (TextView) adapter.getViewByPosition(mRecyclerView, index, R.id.content);

                if (viewByPosition != null) {
                    // Greys the comment text while the copy popup is open; the popup's dismiss
                    // listener restores a transparent background.
                    viewByPosition.setBackgroundResource(R.color.button_off_color);

                }


                switch (view.getId()) {
                    case R.id.content:
                        // The copy window is created once and reused for later comment
                        // long-presses.
                        if (copyWindow == null) {
                            copyWindow = new CopyWindow(getContext());
                        }
                        if (item != null) {
                            copyWindow.setCopyValue(item.t.getContent())
                                    .setOnDismissListener(() -> {
                                        if (viewByPosition != null) {
                                            viewByPosition.setBackgroundResource(android.R.color.transparent);
                                        }
                                    })
                                    .showAsDropDown(viewByPosition, 0, 20);
                        }
                        break;


                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int index = adapter.getHeaderLayoutCount() + position;

                ReviewSection item = (ReviewSection) adapter.getItem(position);

                // Looked up before the switch so the like branch can update the count text in the
                // visible row.
                TextView zanCountTv = (TextView) adapter.getViewByPosition(mRecyclerView, index, R.id.zanCount);

                switch (view.getId()) {

                    case R.id.content:
                        if (item != null) {
                            // The tap on the text and the tap on the reply icon open the same
                            // reply screen for this comment; they differ only in the boolean
                            // passed fourth.
                            TutorialUtil.getInstance().jumpToReplyDetailAcvtivity(getContext(), mTutorialBean, item.t, true, position, true);
                        }
                        break;

                    case R.id.replyIcon:
                        if (item != null) {
                            TutorialUtil.getInstance().jumpToReplyDetailAcvtivity(getContext(), mTutorialBean, item.t, false, position, true);
                        }
                        break;


                    case R.id.reviewReport:

                        BottomSheetHolder.Builder mBuilder = new BottomSheetHolder.Builder(getContext());
                        // Block is offered only for comments written by someone other than the
                        // logged-in user; report is always offered.
                        if (!UserUtil.isLoginUser(item.t.getCustId())) {
                            mBuilder.addButton(R.string.block
                                    , view1 -> {
                                        bottomMenuDialog.dismiss();
                                        SubmitUtil.getInstance().blockUser(getContext(), item.t.getCustId(), "putShield", bean -> {

                                        });
                                    });
                        }

                        mBuilder.addButton(R.string.report
                                , view1 -> {


                                    bottomMenuDialog.dismiss();
                                    if (!getActivity().isFinishing()) {
                                        if (item != null) {
                                            ReportDialog reportDialog = new ReportDialog();
                                            // Reports are filed against the comment's id.
                                            reportDialog.withReportCategory(String.valueOf(item.t.getId())).show(getChildFragmentManager(), "report");
                                        }
                                    }
                                });

                        // Stored before being shown so the button lambdas above can dismiss this
                        // exact instance.
                        bottomMenuDialog = mBuilder.build();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            bottomMenuDialog.show();
                        }
                        break;


                    case R.id.headView:
                        if (item != null) {
                            SubmitUtil.getInstance().toUserCenter(getActivity(), item.t.getCustId());
                        }
                        break;


                    case R.id.zanIcon:
                        if (item != null) {
                            // An optimistic like: the flag, the count, the count text and the icon
                            // change at once, and then the server call is made. An already-liked
                            // comment ignores further taps. The position and item are passed along
                            // so a later ReviewPraise event can find the row.
                            if (!item.t.isLiked()) {
                                item.t.setLiked(true);
                                item.t.setLikeCnt(NumberUtil.plus(item.t.getLikeCnt()));
                                NoCrashImageView zanIcon = view.findViewById(R.id.zanIcon);
                                if (zanCountTv != null) {
                                    zanCountTv.setText(NumberUtil.transformNumberToK(item.t.getLikeCnt()));

                                }
                                zanIcon.setImageResource(R.mipmap.icon_review_s_praise);
                                DsApi.getInstance().countTutorialReviewPraise(TutorialDetailFragment.this, item.t.getId(), false, position, item.t);
                            }
                        }
                        break;


                }


            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


    }


    private CopyWindow copyWindow;

    /**
     * 第一个部分  图片详情
     */

    private View detailImageView() {

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_detail_body_new, null);

        BaseViewHolder baseViewHolder = new BaseViewHolder(itemView);


        NoCrashImageView lessonPic = ((NoCrashImageView) baseViewHolder.getView(R.id.lessonPic));

        {

            // Scales the height to the x320 width using the tutorial's height-to-width ratio. A
            // result of zero or less leaves the inflated height as it is.
            float result = (float) ((mTutorialBean.getHeight() / mTutorialBean.getWidth()) * getResources().getDimension(R.dimen.x320));

            if (result > 0f) {
                ViewGroup.LayoutParams layoutParams = lessonPic.getLayoutParams();
                layoutParams.height = (int) result;

            }


        }


        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .fitCenter()
                .placeholder(R.mipmap.image_placeholder);


        // The thumbnail URL loads as a quick preview while the full snapshot loads. Failures show
        // the error image.
        GlideHelper.with(this)
                .load(UrlUtil.getImageUrlTutorialSnapShot(mTutorialBean.getFileName()))
                .thumbnail(
                        GlideHelper.with(this).load(UrlUtil.getImageUrlTutorialThubmail(mTutorialBean.getFileName()))
                )
                .apply(options)
                .into(lessonPic);

        lessonPic.setOnClickListener(view -> {
            Intent intent;
            intent = new Intent(getContext(), BigPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TutorialBean", mTutorialBean);
            intent.putExtra("IsTutroial", true);

            intent.putExtras(bundle);

            intent.putExtra("prePageName", pageName);
            // From API 16 the picture opens with a shared-element transition named by
            // tr_submitImage. Older versions use a zoom_enter window animation instead.
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), lessonPic, getString(R.string.tr_submitImage));
                startActivity(intent, activityOptions.toBundle());
            } else {
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
            }
        });

        // The dialog is created whenever this header is built. OK dismisses it and re-enters
        // enterEdit; cancel stops a running download and drops the task.
        mDialog = new TutorialDownloadDialog();
        mDialog.setOnEnterClickListener(new TutorialDownloadDialog.DownloadListener() {
            @Override
            public void onOk() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                enterEdit(true);
            }

            @Override
            public void onCancel() {
                if (downloadTask != null && !downloadTask.isCancelled() && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        mEnter = baseViewHolder.getView(R.id.enter);

        // Computed once, when the header is built. After that only a successful download changes
        // it.
        mIsDownloaded = fileIsExist();

        mEnter.setOnClickListener(v -> {
            // Glide's memory cache is cleared before entering the drawing screen.
            Glide.get(App.getInstance().mContext).clearMemory();

            // Any exception from enterEdit, such as a non-numeric id, shows a toast asking the
            // user to delete and re-download. It then opens DownloadListActivity and finishes this
            // activity.
            try {
                enterEdit(false);
            } catch (Exception e) {

                ToastUtil.makeText("教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();


                Intent intent;
                intent = new Intent(getContext(), DownloadListActivity.class);

                intent.putExtra("prePageName", pageName);

                getActivity().startActivity(intent);
                getActivity().finish();
            }

            // Usage is counted after either branch; an empty id is sent as 0.
            String tutorialBeanId = TextUtils.isEmpty(mTutorialBean.getId()) ? "0" : mTutorialBean.getId();
            DsApi.getInstance().coutTutorialUse(Integer.parseInt(tutorialBeanId));

        });

        return itemView;
    }


    /**
     * 第二个部分  标题和简介
     */

    private View tutorialInfo() {


        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.submit_detail_info_fragment, null);

        // Local holder; it shadows the field, which belongs to the like/favorite/share header.
        BaseViewHolder viewHolder = new BaseViewHolder(itemView);


        viewHolder.setText(R.id.tv_title, mTutorialBean.getName());
        viewHolder.setText(R.id.tv_time, TimeUtil.Time_MM_dd_yyyy(mTutorialBean.getCreateTime()));

        viewHolder.setGone(R.id.tv_time, true);

        ReadMoreTextView readmoreTextView = viewHolder.getView(R.id.readmore);


        if (!TextUtils.isEmpty(mTutorialBean.getWorksBrief())) {


            readmoreTextView.setVisibility(View.VISIBLE);
            readmoreTextView.setText(mTutorialBean.getWorksBrief());
            // Each long-press builds a new copy window, greys the brief while the window is open,
            // and returns true so the press is consumed.
            readmoreTextView.setOnLongClickListener(v -> {
                copyWindow = new CopyWindow(getContext());
                readmoreTextView.setBackgroundResource(R.color.button_off_color);
                copyWindow.setCopyValue(mTutorialBean.getWorksBrief())
                        .setOnDismissListener(() -> {
                            readmoreTextView.setBackgroundResource(android.R.color.transparent);

                        })
                        .showAsDropDown(readmoreTextView, 0, 0);
                return true;
            });
        } else {
            readmoreTextView.setVisibility(View.GONE);
        }


        return itemView;
    }

    /**
     * 第三个部分 标签
     */

    private View tutorialLabels() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_submit_lable, null);

        BaseViewHolder viewHolder = new BaseViewHolder(itemView);

        FlowLayout lables = ((FlowLayout) viewHolder.getView(R.id.FLLables));


        if (!TextUtils.isEmpty(mTutorialBean.getLabels())) {


            // Labels are comma separated; inner empty pieces stay as labels and trailing ones are
            // dropped. Example: "cat,dog" gives two labels, and "cat,,dog" gives three, one of
            // them empty.
            String[] labelNames = mTutorialBean.getLabels().split(",");


            List<String> list = new ArrayList<>();

            for (String s : labelNames) {
                list.add(s);
            }

            initLayout(lables, list, true);

        }

        return itemView;
    }

    /**
     * 第四部分 分享 喜欢
     */

    private View sharePriseView() {

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_share_like, null);


        // Assigned to the field, so the network callbacks below and the EventBus handlers all
        // write into this header.
        viewHolder = new BaseViewHolder(itemView);

        // The counts start from the bean and are replaced when the server answers.
        viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(mTutorialBean.getLikeCnt()));
        viewHolder.setText(R.id.tv_shareCount, NumberUtil.transformNumberToK(mTutorialBean.getShareCnt()));

        if (mTutorialBean != null) {
            // The favorite count arrives as a string and is parsed into the bean, together with
            // whether this user has favorited the tutorial. The header then shows both.
            DsApi.getInstance().getFavoritedCount(this, mTutorialBean.getId(), new SubscriberCallBack<CltAndFavtBean>() {
                @Override
                public void onNext(CltAndFavtBean bean) {
                    mTutorialBean.setFavoritedCnt(Integer.parseInt(bean.getData().getCollectTutorialCnt()));

                    mTutorialBean.setFavorited(bean.getData().isFavoritedTutorial());

                    viewHolder.setText(R.id.tv_favoriteCount, NumberUtil.transformNumberToK(mTutorialBean.getFavoritedCnt()));

                    viewHolder.setImageResource(R.id.iv_favorited, mTutorialBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
                }
            });
        }
        DsApi.getInstance().getTutorailsIsLike(this, App.getInstance().getsUser().getCustInfo().getId(),
                Integer.parseInt(mTutorialBean.getId()), new SubscriberCallBack<TutorialPraiseBean>() {
                    @Override
                    public void onNext(TutorialPraiseBean tutorialPraiseBean) {
                        // Only "1" counts as liked; a null or any other answer shows the not-liked
                        // icon. The like count shown comes from the response, when there is one.
                        if (tutorialPraiseBean != null && "1".equals(tutorialPraiseBean.getIsLiked())) {
                            viewHolder.setImageResource(R.id.iv_praise, R.mipmap.icon_praise);
                            mTutorialBean.setLiked(true);
                        } else {
                            viewHolder.setImageResource(R.id.iv_praise, R.mipmap.bg_moments_praise);
                            mTutorialBean.setLiked(false);
                        }
                        if (tutorialPraiseBean != null) {
                            viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(tutorialPraiseBean.getLikeCnt()));

                        }
                    }
                });


        viewHolder.getView(R.id.ll_favorited)
                .setOnClickListener(v -> {


                    // Favoriting needs a logged-in user; otherwise only a toast appears.
                    if (!UserUtil.isLogined()) {
                        ToastUtil.makeText(R.string.upload_text23).show();

                        return;
                    }
                    // An optimistic toggle. Example: not favorited with a count of 10 becomes
                    // favorited with NumberUtil.plus(10), and a second tap goes back through
                    // NumberUtil.less. The toast appears only when the server answers "000".
                    mTutorialBean.setFavorited(!mTutorialBean.isFavorited());


                    int plus = mTutorialBean.isFavorited() ? NumberUtil.plus(mTutorialBean.getFavoritedCnt()) : NumberUtil.less(mTutorialBean.getFavoritedCnt());
                    mTutorialBean.setFavoritedCnt(plus);

                    viewHolder.setImageResource(R.id.iv_favorited,
                            mTutorialBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
                    viewHolder.setText(R.id.tv_favoriteCount,
                            NumberUtil.transformNumberToK(mTutorialBean.getFavoritedCnt()));
                    DsApi.getInstance()
                            .favoriteTutorial(this
                                    , mTutorialBean.isFavorited()
                                    , mTutorialBean.getId()
                                    , new SubscriberCallBack<BaseBean>() {
                                        @Override
                                        public void onNext(BaseBean baseBean) {

                                            if ("000".equals(baseBean.getSuccess())) {
                                                ToastUtil.makeText(mTutorialBean.isFavorited() ? getString(R.string.collect_success) : getString(R.string.collect_cancel)).show();

                                            }
                                        }
                                    });
                });
        viewHolder.getView(R.id.ll_praise)
                .setOnClickListener(v -> {
                    // A tutorial can be liked only once here. The shown count is NumberUtil.plus
                    // of the bean's count, while the bean's count itself is left as it is.
                    if (!mTutorialBean.isLiked()) {

                        mTutorialBean.setLiked(true);


                        viewHolder.setImageResource(R.id.iv_praise, R.mipmap.icon_praise);

                        UserUtil.tutorialPraise(Integer.parseInt(mTutorialBean.getId()));

                        viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(NumberUtil.plus(mTutorialBean.getLikeCnt())));

                    }
                });

        viewHolder.getView(R.id.ll_share).setOnClickListener(v -> {
            // The share count is raised locally before the share screen opens.
            mTutorialBean.setShareCnt(NumberUtil.plus(mTutorialBean.getShareCnt()));
            viewHolder.setText(R.id.tv_shareCount, NumberUtil.transformNumberToK(mTutorialBean.getShareCnt()));
            TutorialUtil.getInstance().startShareActivity(getContext(), mTutorialBean);

        });

        return itemView;
    }


    /**
     * 用户 SubmiTutorialslist
     */

    private BaseQuickAdapter submitAdapter;

    private View userSubmitList() {

        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cpt_frag_recylerview, null);

        itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));

        BaseViewHolder viewHolder = new BaseViewHolder(itemView);

        userSubmitRecyclerView = ((RecyclerView) viewHolder.getView(R.id.RecyclerView));


        // Describes the submission list for this tutorial in the shape UrlUtil.spliceUrl expects,
        // with the tutorial id as copyTutorialId; the style and folder codes are passed through as
        // given.
        MenusConfigBean.MenusBean mainBean = new MenusConfigBean.MenusBean();

        mainBean.setStyleType("4");
        mainBean.setIsFolder("2");

        mainBean.setNewUrl("/mobile/uploadImage/uploadListOfCopyTutorial?&copyTutorialId=" + mTutorialBean.getId());


        mainBean.setName(App.getInstance().getString(R.string.tutorial_submission));


        userSubmitRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);

                if (listBean != null) {
                    // A tap on a submission opens its detail by id.
                    jumpToSubmitDetialActivity(listBean.getId());
                }
            }

        });
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        userSubmitRecyclerView.setLayoutManager(layoutManager);

        int idx = 1, pageSize = 12;

        // Requests page 1 with 12 submissions. Nothing in this header asks for further pages.
        String url = UrlUtil.spliceUrl(mainBean, idx, pageSize);


        DsApi.getInstance().getSubmits(this, url, new SubscriberCallBack<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                if (submitAdapter != null) {
                    submitAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean bean) {


                // The strip's heading is set up only when the response has at least one
                // submission.
                if (!CheckNullUtil.isListNullOrEmpty(bean.getList())) {
                    initHead(itemView, mainBean);
                }

                // The adapter is created from the first response's list. Later responses only call
                // notifyDataSetChanged on it.
                if (submitAdapter == null) {
                    submitAdapter = new CptHorizontalDragSubmitAdapter(R.layout.rv_item_horizontal_user_submit, bean.getList());
                    submitAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    userSubmitRecyclerView.setAdapter(submitAdapter);
                } else {
                    submitAdapter.notifyDataSetChanged();
                }
            }
        });


        return itemView;
    }


    @Override
    public void onLoadMoreRequested() {


        // Pre-increment: with mPage at 1, load receives 2 and getAllView requests page 2. If that
        // request fails, onError brings mPage back to 1.
        load(++mPage);

    }

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The root view is kept across view recreation and inflated only once, but it is bound
        // again each time. A View can have only one parent, so a reused root must first be
        // detached from its old container before it is returned again.
        if (rootView != null) {
            // 如果不为空，先从父布局中移除
            ViewGroup parent = ((ViewGroup) rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }

            // ButterKnife is bound again for each new view, and onDestroyView unbinds it.
            unbinder = ButterKnife.bind(this, rootView);


        } else {
            rootView = inflater.inflate(R.layout.submit_review_list_fragment, container, false);

            unbinder = ButterKnife.bind(this, rootView);


        }

        // pageName is set here, before onViewCreated, so every intent built afterwards carries it
        // as prePageName.
        pageName = getString(R.string.flag_page_detail_toturial);

        StorageUtils.init();


        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding here and unregistering from EventBus pair with the binding in onCreateView and
        // the registration in init.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        // init must run first: it builds mAdapter, which load and the subscriber use.
        init();


        // Starts from the current mPage, which is 1 on first creation.
        load(mPage);


    }

    @OnClick({R.id.back, R.id.iv_menu, R.id.llinput,})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llinput:
                if (replyDialogFragment == null) {
                    replyDialogFragment = new ReplyDialogFragment();
                }
                // The listener is set again on each tap, so the current dialog always carries it.
                replyDialogFragment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // A user who is not logged in gets a toast and is sent to LoginActivity,
                        // and nothing is sent.
                        if (!UserUtil.isLogined()) {
                            ToastUtil.makeText(R.string.upload_text23).show();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            intent.putExtra("prePageName", pageName);
                            startActivity(intent);
                            return;
                        }

                        String replyContent = replyDialogFragment != null ? replyDialogFragment.getReviewValue() : "";


                        // Comments need at least 5 characters. Example: "nice" (4) only shows the
                        // comment hint, while "great!" (6) closes the dialog, hides the keyboard
                        // and sends.
                        if (!TextUtils.isEmpty(replyContent) && replyContent.length() >= 5) {
                            if (replyDialogFragment.getDialog() != null && replyDialogFragment.getDialog().isShowing()) {
                                replyDialogFragment.dismiss();
                            }
                            hideSoftKeyboard(replyDialogFragment.getView());


                            mPb.setVisibility(View.VISIBLE);


                            // Without a tutorial the comment is sent with id "0".
                            String stutorialId = mTutorialBean != null ? mTutorialBean.getId() : "0";

                            DsApi.getInstance().sendReviewOfTutorial(TutorialDetailFragment.this, Integer.parseInt(stutorialId)
                                    , replyContent
                                    , null
                                    , new SubscriberCallBack<BaseBean>() {
                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            mPb.setVisibility(View.GONE);
                                            ToastUtil.makeText(R.string.feedback_fail)
                                                    .show();
                                        }

                                        @Override
                                        public void onNext(BaseBean baseBean) {
                                            super.onNext(baseBean);
                                            // Any response clears the dialog reference, so the
                                            // next tap builds a fresh dialog without the old text.
                                            replyDialogFragment = null;


                                            if ("000".equals(baseBean.getSuccess())) {


                                                // A successful post resets to page 1 and reloads, so
                                                // setNewData replaces the list and the new comment
                                                // shows with the refreshed comments.
                                                mPage = 1;
                                                load(mPage);


                                            }
                                            mPb.setVisibility(View.GONE);


                                            // "000" shows the success toast, "004" shows the
                                            // block_comment string, and any other code shows the
                                            // server's message.
                                            switch (baseBean.getSuccess()) {
                                                case "000":
                                                    ToastUtil.makeText(R.string.send_success).show();
                                                    break;
                                                case "004":
                                                    ToastUtil.makeText(R.string.block_comment).show();
                                                    break;
                                                default:

                                                    String back = baseBean.getMsg();
                                                    ToastUtil.makeText(back).show();
                                                    break;


                                            }
                                        }
                                    });

                        } else {
                            ToastUtil.makeText(getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
                        }


                    }
                });
                replyDialogFragment.show(getFragmentManager(), "reply");
                break;
            case R.id.back:
                getActivity().onBackPressed();

                break;
            case R.id.iv_menu:

                bottomMenuDialog = new BottomSheetHolder.Builder(getContext())
                        .addButton(R.string.submit_detail
                                , v1 -> {
                                    bottomMenuDialog.dismiss();


                                    new SubmitDetailDialog(getContext())
                                            .setTitleText(getString(R.string.sources_name))
                                            .setTitle(mTutorialBean.getName())
                                            .setCopyRight(mTutorialBean.getReferName())
                                            .setUrl(mTutorialBean.getReferUrl())
                                            .setTime(TimeUtil.Time_MM_dd_yyyy(mTutorialBean.getCreateTime()))
                                            .create()
                                            .show();
                                })
                        .addButton(R.string.report
                                , view1 -> {


                                    bottomMenuDialog.dismiss();
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ReportDialog reportDialog = new ReportDialog();
                                        reportDialog.withReportSubject(mTutorialBean.getId()).show(getChildFragmentManager(), "report");
                                    }
                                })

                        .build();
                // Shown only while the activity is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    bottomMenuDialog.show();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {


        // Leaving the screen cancels a running download. mIsDownloaded stays false, so the next
        // tap on enter downloads again.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }


        super.onStop();
    }

    /**
     * Writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(Events.ReviewPraise praise) {

        // The event's position is the comment's position in the data list. The row is replaced
        // only if it still holds a comment with the same repayRootCommentId, so a list reloaded in
        // the meantime is not overwritten at a stale index.
        if (praise.flag) {
            int repayRootCommentId = praise.reviewBean.getRepayRootCommentId();
            ReviewSection item = mAdapter.getItem(praise.position);

            if (repayRootCommentId == item.t.getRepayRootCommentId()) {
                mAdapter.setData(praise.position, new ReviewSection(praise.reviewBean));
                mAdapter.notifyItemChanged(praise.position);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialFavorited(Events.Favorited favorited) {


        // Events about other tutorials are ignored. For this one, the icon follows the event, the
        // count goes up or down by one, and the flag is stored last.
        if (favorited.tutorialId == Integer.parseInt(mTutorialBean.getId())) {
            viewHolder.setImageResource(R.id.iv_favorited, favorited.isFavorited ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);

            int plus = favorited.isFavorited ? NumberUtil.plus(mTutorialBean.getFavoritedCnt()) : NumberUtil.less(mTutorialBean.getFavoritedCnt());
            mTutorialBean.setFavoritedCnt(plus);
            viewHolder.setText(R.id.tv_favoriteCount, NumberUtil.transformNumberToK(mTutorialBean.getFavoritedCnt()));
            mTutorialBean.setFavorited(favorited.isFavorited);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialPraise(Events.Praise praise) {

        // A like event for this tutorial sets the liked icon, raises the bean's count by one and
        // marks it liked.
        if (praise.tutorialId == Integer.parseInt(mTutorialBean.getId())) {
            viewHolder.setImageResource(R.id.iv_praise, R.mipmap.icon_praise);

            mTutorialBean.setLikeCnt(NumberUtil.plus(mTutorialBean.getLikeCnt()));

            viewHolder.setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(mTutorialBean.getLikeCnt()));

            mTutorialBean.setLiked(true);
        }


    }


}
