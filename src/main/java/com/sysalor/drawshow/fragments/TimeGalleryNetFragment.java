/*
 * Shows the user's works stored on the server in a six-column grid under date headers.
 * loadNetWorks fetches the list, turns each entry into a GalleryBean and passes the result to
 * loadDayGroups or loadMonthGroups. Those two set every work's span, group and sort the works
 * through groupSections, and hand the sections to the adapter. Pinch gestures regroup the works
 * already on screen, and loadMode keeps the chosen grouping across reloads. Tapping a work opens
 * an action dialog that leads to the download tip or the delete confirmation. openWork and
 * openDrawActivity start DrawActivity on a backup copy of a work's folder.
 */
package com.sysalor.drawshow.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.adapters.TimeGalleryAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GalleryNetBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ResultDialog;
import com.sysalor.drawshow.dialog.TipDialog;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.popup.GalleryActionController;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ListUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.view.TouchRecyclerView;

import timber.log.Timber;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;

public class TimeGalleryNetFragment extends BaseLazyFragment {

    @BindView(R.id.rv)
    TouchRecyclerView rv;

    /**
     * Created by showProgressDialog when a download is confirmed; dismissProgress resets it to
     * zero, hides it and sets it back to null, so it acts on a shown dialog at most once.
     */
    ProgressDialog progressDialog;
    /**
     * Kept in a field so its own confirm listener can dismiss it after starting the download.
     */
    private TipDialog tipDialog;

    TimeGalleryAdapter adapter;

    /**
     * 1 means day grouping and 2 month grouping; it changes only in loadDayGroups and
     * loadMonthGroups, and is read by the pinch listener and by loadNetWorks so a reload keeps the
     * current grouping.
     */
    private int loadMode = 1;

    /**
     * Both are set in onCreate; initView and every callback use them, so they must be set before
     * the view is built.
     */
    private Context context;
    private TimeGalleryActivity activity;

    public static TimeGalleryNetFragment newInstance() {
        Bundle args = new Bundle();
        TimeGalleryNetFragment fragment = new TimeGalleryNetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    protected void initView(View view) {

        // Six columns: headers fill all six and works take their span, so day mode (span 2) shows
        // three works per row and month mode (span 1) shows six per row.
        DsGridLayoutManager dsGridLayoutManager = new DsGridLayoutManager(context, 6);
        rv.setLayoutManager(dsGridLayoutManager);
        // Starts with no data; rows arrive through setSections.
        adapter = new TimeGalleryAdapter(R.layout.adapter_picture_item_new, R.layout.gallery_header_layout, null);
        // Spans are read per position from the adapter's current data, so each bean's span must be
        // set before its sections reach the adapter, which loadDayGroups and loadMonthGroups do
        // first.
        adapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            GallerySection gallerySection = adapter.getData().get(i);
            if (gallerySection.isHeader) {
                return 6;
            } else {
                return gallerySection.t.span;
            }
        });
        adapter.bindToRecyclerView(rv);

        // states 7 and 8 switch between day and month grouping
        rv.setListener(state -> {
            switch (state) {
                case TouchRecyclerView.MODE_AMPLIFICATION:
                    // Outside month mode there is nothing to switch, so only a real change
                    // rebuilds the grid from the works on screen.
                    if (loadMode != 2) return;
                    loadDayGroups(collectWorks());
                    break;
                case TouchRecyclerView.MODE_CONTRACTION:
                    // Likewise this only leaves day mode; any other state leaves the grid and
                    // delete mode as they are.
                    if (loadMode != 1) return;
                    loadMonthGroups(collectWorks());
                    break;
                default:
                    return;
            }
            // Reached only after a regroup; collectWorks has already cleared each work's delete
            // mark, so delete mode is ended and the menu is rebuilt to match.
            activity.isDeleteMode = false;
            activity.invalidateOptionsMenu();
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Thumbnail loads pause while a fling settles and resume when the list is idle
                    // or dragged by hand.
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        GlideHelper.with(App.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GlideHelper.with(App.getContext()).pauseRequests();
                        break;
                }
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GallerySection gallerySection = (GallerySection) adapter.getItem(position);
                // Header rows, and any tap made in delete mode, do nothing here.
                if (gallerySection != null && !gallerySection.isHeader) {
                    GalleryBean galleryBean = gallerySection.t;
                    if (!activity.isDeleteMode) {
                        showOperationDialog(position, galleryBean);
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Open leads to fetchDownloadUrl and delete leads to confirmDelete for the same position;
     * upload does nothing.
     */
    private void showOperationDialog(int position, GalleryBean item) {
        GalleryActionController controller = new GalleryActionController(activity, item, false);
        controller.setOnSelectedListener(new GalleryActionController.GalleryActionListener() {
            @Override
            public void onOpen() {
                fetchDownloadUrl(position);
            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onDelete() {
                confirmDelete(position);
            }
        });
        controller.showDialog();
    }

    private void confirmDelete(int position) {
        // The network is checked before the dialog appears, not when OK is pressed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.makeTextRes(R.string.network_error_message).show();
            return;
        }
        CheckDialog checkDialog = new CheckDialog();
        checkDialog.setOkListener(v -> {
            // The item is looked up by position again when OK is pressed, and a null or header
            // item ends it without a request. CloudDeleteCallback receives the fragment, the
            // position and the dialog to handle the result.
            GallerySection gallerySection = adapter.getItem(position);
            if (gallerySection == null || gallerySection.isHeader) return;
            ServerApi.getInstance().deleteWorkById(activity, gallerySection.t.drawingsId, new CloudDeleteCallback(this, position, checkDialog));
        });
        checkDialog.show(getFragmentManager(), "check");
    }

    private void fetchDownloadUrl(int position) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.makeTextRes(R.string.network_error_message).show();
            return;
        }
        GallerySection gallerySection = adapter.getItem(position);
        if (gallerySection == null || gallerySection.isHeader) return;
        // The work's id goes to ServerApi.deleteItem, and the URL in the reply is what gets
        // downloaded later. Errors are only logged, and a reply whose success code is not "000"
        // shows nothing.
        ServerApi.getInstance().deleteItem(activity, gallerySection.t.drawingsId, new ApiSubscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.d("云端作品下载地址获取失败>>>%s", e.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Timber.d("云端作品下载地址获取成功>>>%s", baseBean.getUrl());
                String success = baseBean.getSuccess();
                if (success.equals("000")) {
                    // The size is formatted once and used both inside the message and as its
                    // underlined part; the message wording depends on whether Wi-Fi is connected.
                    String fileSize = FileUtils.formatFileSize(gallerySection.t.fileSize);
                    boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
                    showUploadTip(getString(R.string.cloud_download_tip_title),
                            isWifiConnected ? getString(R.string.cloud_download_tip_message, fileSize) :
                                    getString(R.string.cloud_download_no_wifi_tip_message, fileSize),
                            fileSize,
                            baseBean.getUrl(),
                            gallerySection.t);
                }
            }
        });
    }

    /**
     * Confirming shows the progress dialog, renames the bean's file after the current time, starts
     * the download into the student directory with CloudWorkDownloadCallback, and closes the tip.
     */
    private void showUploadTip(String title, String messaage, String underlineMessage, String downloadUrl, GalleryBean bean) {
        tipDialog = new TipDialog();
        tipDialog.setTitleText(title);
        tipDialog.setMessage(messaage, underlineMessage);
        tipDialog.setCheckBoxVisible(false);
        tipDialog.setConfirmListener(v -> {
            showProgressDialog();
            // The name is the current local time formatted as yyyy-MM-dd HH_mm_ss, with "
            // Service.zip" appended.
            bean.fileName = DateUtils.formatNow("yyyy-MM-dd HH_mm_ss") + " Service.zip";
            ServerApi.getInstance().downloadGalleryBean(activity, downloadUrl, StorageUtils.getStudentDir(), bean, new CloudWorkDownloadCallback(this, bean));
            tipDialog.dismiss();
        });
        tipDialog.show(getFragmentManager(), TipDialog.TAG);
    }

    /**
     * Chooses DrawActivity's launch settings from the additional-info JSON in the work's folder.
     * When JsonUtils returns null, the work opens as a plain case: type 1, no tutorial, ids -1 and
     * material 4. Recordable works that are not from lessons open as type 2 with recording on.
     * Every other case opens as type 1 with recording off, taking the tutorial path, ids and
     * material type from the JSON.
     */
    final void openWork(GalleryBean item) {
        int mActionSelectType;

        String tutorialPath;
        int tutorialId;

        int uploadId;

        String workingFolder;

        boolean canRecord;

        boolean isFromLessons;

        int materialType;

        String jsonPath = StorageUtils.getAdditionalJsonPath(item.workingFolder);
        String jsonData = FileUtils.readFileText(jsonPath);
        AdditionInfoBean infoBean = JsonUtils.fromJson(jsonData, AdditionInfoBean.class);
        if (infoBean == null) {
            // 空信息，直接按照普通案例打开
            mActionSelectType = 1;
            tutorialPath = null;
            tutorialId = -1;
            uploadId = -1;
            workingFolder = item.workingFolder;
            canRecord = false;
            isFromLessons = false;
            materialType = 4;
        } else if (!infoBean.isCanRecord()) {
            //是否来源于课程
            if (!infoBean.isIsFromLessons() || new File(infoBean.getTutorialPath()).exists()) {
                mActionSelectType = 1;
                tutorialPath = infoBean.getTutorialPath();
                tutorialId = infoBean.getTutorialId();
                uploadId = infoBean.getUploadId();
                workingFolder = item.workingFolder;
                canRecord = false;
                isFromLessons = infoBean.isIsFromLessons();
                materialType = infoBean.getMaterialType();
            } else {
                //课程资源文件不存在，是否以案例模式打开
                if (activity.isFinishing()) {
                    return;
                }
                NewCheckDialog checkDialog = new NewCheckDialog();
                checkDialog.setMessage(activity.getString(R.string.before_not_exists));
                checkDialog.setGravity(Gravity.START);
                // Accepting rewrites the JSON as a non-lesson work with tutorial id 0 and material
                // 4, so the next open of this work skips the prompt. It then opens the work as a
                // plain case with no tutorial and ids -1.
                checkDialog.setPositiveListener(v -> {
                    checkDialog.dismiss();
                    infoBean.setIsFromLessons(false);
                    infoBean.setTutorialId(0);
                    infoBean.setMaterialType(4);
                    FileUtils.writeFileText(jsonPath, JsonUtils.toJson(infoBean));
                    openDrawActivity(1, null, -1, -1, item.workingFolder, false, false, infoBean.getMaterialType());
                });
                checkDialog.show(activity.getSupportFragmentManager(), "check");
                return;
            }

        } else if (infoBean.isIsFromLessons()) {
            mActionSelectType = 1;
            tutorialPath = infoBean.getTutorialPath();
            tutorialId = infoBean.getTutorialId();
            uploadId = infoBean.getUploadId();
            workingFolder = item.workingFolder;
            canRecord = false;
            isFromLessons = infoBean.isIsFromLessons();
            materialType = infoBean.getMaterialType();
        } else {
            mActionSelectType = 2;
            tutorialPath = infoBean.getTutorialPath();
            tutorialId = infoBean.getTutorialId();
            uploadId = infoBean.getUploadId();
            workingFolder = item.workingFolder;
            canRecord = true;
            isFromLessons = false;
            materialType = infoBean.getMaterialType();
        }
        openDrawActivity(mActionSelectType, tutorialPath, tutorialId, uploadId, workingFolder, canRecord, isFromLessons, materialType);
    }

    /**
     * Copies the working folder, and its key folder named by the cache key of the folder's
     * absolute path, to siblings ending in ".bak". It then starts DrawActivity on the copy rather
     * than the original, with autoSave on and the activity's pageName as the previous page. The
     * intent is sent from onNext, which is emitted after both copy calls return.
     */
    private void openDrawActivity(int mActionSelectType, String tutorialPath, int tutorialId, int uploadId, String workingFolder, boolean canRecord, boolean isFromLessons, int materialType) {
        Observable<Boolean> observable = Observable.create(emitter -> {
            FileUtils.copyDirectory(workingFolder, workingFolder + ".bak");
            String encode = CacheKeyUtils.toCacheKey(new File(workingFolder).getAbsolutePath());
            FileUtils.copyDirectory(StorageUtils.getKeysDir() + encode, StorageUtils.getKeysDir() + encode + ".bak");
            emitter.onNext(true);
        });
        RxUtil.subscribeManaged(activity, observable, new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                Intent intent = new Intent(activity, DrawActivity.class);
                intent.putExtra("mActionSelectType", mActionSelectType);
                intent.putExtra("tutorialPath", tutorialPath);
                intent.putExtra("tutorialId", tutorialId);
                intent.putExtra("uploadId", uploadId);
                intent.putExtra("workingFolder", workingFolder + ".bak");
                intent.putExtra("canRecord", canRecord);
                intent.putExtra("isFromLessons", isFromLessons);
                intent.putExtra("prePageName", activity.pageName);
                intent.putExtra("MaterialType", materialType);
                intent.putExtra("autoSave", true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        loadNetWorks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the fragment's whole life; getActivity() must be a TimeGalleryActivity or this
        // cast fails.
        context = getContext();
        activity = (TimeGalleryActivity) getActivity();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    /**
     * Returns the works currently shown, in display order and without headers, as the same
     * objects; clearing mIsDelete changes those beans in place.
     */
    private List<GalleryBean> collectWorks() {
        List<GalleryBean> beans = new ArrayList<>();
        for (GallerySection section : adapter.getData()) {
            if (!section.isHeader) {
                GalleryBean bean = section.t;
                bean.mIsDelete = false;
                beans.add(bean);
            }
        }
        return beans;
    }

    final void dismissProgress() {
        // Does nothing when no dialog exists or it was never shown, as happens when the activity
        // was finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void loadNetWorks() {
        // The loading layout is shown as the empty view while fetching; adapter is null before
        // initView, so that step is skipped then.
        if (adapter != null) {
            adapter.setEmptyView(R.layout.loadding_view, rv);
        }
        ServerApi.getInstance().loadGalleryNetList(activity, new ApiSubscriber<GalleryNetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.d("云端作品列表获取失败>>>%s", e.getMessage());
                adapter.setEmptyView(R.layout.no_works_layout, rv);
            }

            @Override
            public void onNext(GalleryNetBean o) {
                // A failed request and an empty or unsuccessful reply both show the no-works
                // layout.
                if (!ListUtil.isNotEmpty(o.getList()) || !o.getSuccess().equals("000")) {
                    adapter.setEmptyView(R.layout.no_works_layout, rv);
                    return;
                }
                // The server list is reversed in place before conversion, and works keep that
                // order within each date group: a reply of A, B, C is grouped as C, B, A.
                Collections.reverse(o.getList());
                List<GalleryBean> beans = new ArrayList<>();
                for (int i = 0; i < o.getList().size(); i++) {
                    GalleryNetBean.ListBean listBean = o.getList().get(i);
                    // Entries without an id are dropped, since the id is what open and delete send
                    // to the server.
                    if (listBean == null || TextUtils.isEmpty(listBean.getId())) continue;
                    GalleryBean galleryBean = new GalleryBean();
                    galleryBean.isLocal = false;
                    galleryBean.drawingsId = listBean.getId();
                    galleryBean.thumbnailUrl = listBean.getFileName();
                    galleryBean.createTime = listBean.getCreateTime();
                    galleryBean.fileSize = listBean.getFileSize();
                    beans.add(galleryBean);
                }
                if (loadMode == 1) {
                    loadDayGroups(beans);
                } else {
                    loadMonthGroups(beans);
                }
            }
        });
    }

    public void scrollToTop() {
        rv.scrollToPosition(0);
    }

    public void loadDayGroups(List<GalleryBean> beans) {
        // Day grouping: every work spans two of the six columns and is keyed by yyyy/MM/dd. Errors
        // from the pipeline are dropped, and the grid stays as it was.
        loadMode = 1;
        for (GalleryBean bean : beans) {
            bean.span = 2;
        }
        RxUtil.subscribeManaged(activity, groupSections(beans, "yyyy/MM/dd"), new ApiSubscriber<List<GallerySection>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<GallerySection> sections) {
                setSections(sections);
            }
        });
    }

    public void loadMonthGroups(List<GalleryBean> beans) {
        // Month grouping: every work spans one column and is keyed by yyyy/MM.
        loadMode = 2;
        for (GalleryBean bean : beans) {
            bean.span = 1;
        }
        RxUtil.subscribeManaged(activity, groupSections(beans, "yyyy/MM"), new ApiSubscriber<List<GallerySection>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<GallerySection> sections) {
                setSections(sections);
            }
        });
    }

    /**
     * Builds the flat section list: for each date group, a header followed by its works, with
     * groups newest first. Each work's createTime is parsed as yyyy-MM-dd and rewritten with
     * pattern into bean.group; if parsing fails, group keeps its old value.
     */
    private Observable<List<GallerySection>> groupSections(final List<GalleryBean> beans, final String pattern) {
        return Observable.from(beans).map(new Func1<GalleryBean, GalleryBean>() {
            @Override
            public GalleryBean call(GalleryBean bean) {
                return formatGroup(bean);
            }

            public GalleryBean formatGroup(GalleryBean bean) {
                SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat newFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                try {
                    bean.group = newFormat.format(oldFormat.parse(bean.createTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return bean;
            }
        }).groupBy(new Func1<GalleryBean, String>() {
            @Override
            public String call(GalleryBean bean) {
                return bean.group;
            }
        }).flatMap(group -> {
            // Each group is read as soon as it appears: groupBy asks for more works only as its
            // groups are read, so groups left unread until the sort would stall it once their
            // works fill its buffer (16 on Android).
            return group.toList().map(list -> GroupedObservable.from(group.getKey(), Observable.from(list)));
        }).toSortedList(new Func2<GroupedObservable<String, GalleryBean>, GroupedObservable<String, GalleryBean>, Integer>() {
            @Override
            public Integer call(GroupedObservable<String, GalleryBean> first, GroupedObservable<String, GalleryBean> second) {
                // Reverse string order on the keys; because years, months and days are
                // zero-padded, that gives the newest date first, so a key ending /12 sorts before
                // the same year's /02.
                return second.getKey().compareTo(first.getKey());
            }
        }).flatMap(new Func1<List<GroupedObservable<String, GalleryBean>>, Observable<GroupedObservable<String, GalleryBean>>>() {
            @Override
            public Observable<GroupedObservable<String, GalleryBean>> call(List<GroupedObservable<String, GalleryBean>> groups) {
                // Each group's source was built from a finished list and emits at once on
                // subscribe, so the flatMaps below keep the sorted group order.
                return Observable.from(groups);
            }
        }).flatMap(new Func1<GroupedObservable<String, GalleryBean>, Observable<GallerySection>>() {
            @Override
            public Observable<GallerySection> call(GroupedObservable<String, GalleryBean> listGroup) {
                return listGroup.toList().concatMap(new Func1<List<GalleryBean>, Observable<GallerySection>>() {
                    @Override
                    public Observable<GallerySection> call(List<GalleryBean> list) {
                        List<GallerySection> sections = new ArrayList<>();
                        // Groups are never empty, so list.get(0) exists; the header's third
                        // argument is 1 for day grouping and 2 for month grouping.
                        sections.add(new GallerySection(true, list.get(0).group, "yyyy/MM/dd".equals(pattern) ? 1 : 2));
                        for (GalleryBean bean : list) {
                            sections.add(new GallerySection(bean));
                        }
                        return Observable.from(sections);
                    }
                });
            }
        }).toList();
    }

    private void setSections(List<GallerySection> sections) {
        // An empty result leaves the adapter's current rows, or its empty view, in place.
        if (!ListUtil.isNotEmpty(sections)) return;
        adapter.setNewData(sections);
    }

    public void showProgressDialog() {
        // The dialog is always created but shown only while the activity is alive. It runs from 0
        // to 100, and the back key cancels it while touches outside do not.
        progressDialog = new ProgressDialog(context);
        if (activity != null && !activity.isFinishing()) {
            progressDialog.setMessage(getString(R.string.unzip_msg));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

    public void showResultDialog(String message) {
        ResultDialog resultDialog = new ResultDialog();
        // Fixed code "001", and the user can't dismiss it with the back key.
        resultDialog.setCode("001");
        resultDialog.setMessage(message);
        resultDialog.setCancelable(false);
        resultDialog.show(getFragmentManager(), ResultDialog.TAG);
    }

    public TimeGalleryAdapter getAdapter() {
        return adapter;
    }
}
