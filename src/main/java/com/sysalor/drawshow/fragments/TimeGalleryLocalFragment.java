/*
 * Shows the drawings stored on the device as a grid grouped under date headers, and handles
 * opening a drawing, marking drawings for deletion and backing one up to the cloud.
 * loadGalleryList fetches the beans through ServerApi; showDayGallery or showMonthGallery sets
 * each bean's span and the group mode; buildSections lifts tutorial folders to the top;
 * groupSectionsByDate sorts newest first and inserts headers; showSections hands the result to the
 * adapter. Selection lives in each bean's mIsDelete flag and in the host activity's isDeleteMode,
 * which toggleSelection and deleteSelected recompute before asking the activity to rebuild its
 * options menu. Backup checks login, network and VIP status, zips the required files into a temp
 * folder, then uploads only after the user confirms a tip dialog.
 */
package com.sysalor.drawshow.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.TimeGalleryAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ResultDialog;
import com.sysalor.drawshow.dialog.TipDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.popup.GalleryActionController;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ListUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.view.TouchRecyclerView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

/**
 * Must be hosted by TimeGalleryActivity, because onCreate casts the host to that type and later
 * code uses its delete-mode flag, page name and ad loading.
 */
public class TimeGalleryLocalFragment extends BaseLazyFragment {

    /**
     * Grid that reports amplification and contraction events, used to switch between day and month
     * grouping.
     */
    @BindView(R.id.rv)
    TouchRecyclerView rv;
    /**
     * Anchor view that the first-run showcase highlights in showSections.
     */
    @BindView(R.id.v_guide)
    View vGuide;

    /**
     * Both are captured once in onCreate and used by every later callback.
     */
    Context context;
    TimeGalleryActivity activity;
    private TimeGalleryAdapter adapter;
    /**
     * Set by openDetail and read back when the picker's upload action calls backupDrawing.
     */
    String lastWorkingFolder;
    boolean pendingRefresh;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TimeGalleryLocalFragment newInstance() {
        Bundle bundle = new Bundle();
        TimeGalleryLocalFragment fragment = new TimeGalleryLocalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery_local_time;
    }

    /**
     * Runs the first load; groupMode starts at day, so the first listing is grouped by day.
     */
    @Override
    protected void initData() {
        loadGalleryList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        activity = (TimeGalleryActivity) getActivity();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Uses a grid of 6 spans: headers take all 6, day mode gives items span 2 (three per row), and
     * month mode gives span 1 (six per row).
     */
    @Override
    protected void initView(View view) {
        int spanCount = 6;
        DsGridLayoutManager dsGridLayoutManager = new DsGridLayoutManager(context, spanCount);
        rv.setLayoutManager(dsGridLayoutManager);
        // The adapter starts with no data; showSections supplies rows through setNewData.
        adapter = new TimeGalleryAdapter(R.layout.rv_time_gallery_local_item, R.layout.rv_time_gallery_item_header, null);
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            int headSpanCount = 6;
            // The lookup reads from the adapter's live data, so it always matches the list last
            // given to setNewData.
            GallerySection sectionItem = adapter.getData().get(position);
            return sectionItem.isHeader ? headSpanCount : sectionItem.t.span;
        });
        adapter.bindToRecyclerView(rv);
        // 7 and 8 are the drag events that switch between the day and the month grouping
        rv.setListener(eventType -> {
            switch (eventType) {
                case TouchRecyclerView.MODE_AMPLIFICATION:
                    // Amplification only acts in month mode, moving to day grouping. Contraction
                    // only acts in day mode, moving to month grouping. Any other event returns
                    // before delete mode is touched.
                    if (groupMode != GROUP_MODE_MONTH) {
                        return;
                    }
                    // collectBeans also clears every delete mark, which is why delete mode is
                    // reset after the regrouping.
                    showDayGallery(collectBeans());
                    break;
                case TouchRecyclerView.MODE_CONTRACTION:
                    if (groupMode != GROUP_MODE_DAY) {
                        return;
                    }
                    showMonthGallery(collectBeans());
                    break;
                default:
                    return;
            }
            activity.isDeleteMode = false;
            activity.invalidateOptionsMenu();
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while a fling is settling and resume when the list is idle
                // or dragged by hand, so thumbnails are not loaded for rows that fly past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        GlideHelper.with(App.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GlideHelper.with(App.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press first drops the marks held by the activity, then marks the pressed
                // item.
                activity.clearDeleteMarks();
                toggleSelection(position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GallerySection sectionItem = (GallerySection) adapter.getItem(position);
                // Header rows and missing items ignore taps.
                if (sectionItem == null || sectionItem.isHeader) {
                    return;
                }
                GalleryBean item = sectionItem.t;
                // While any item is marked, a tap toggles its mark instead of opening it.
                if (activity.isDeleteMode) {
                    toggleSelection(position);
                } else {
                    // The first tap on a folder named new_user goes straight to the drawing and
                    // sets ShowNoviceTutorial. Every later tap, and every tap on other folders,
                    // opens the action picker.
                    if ("new_user".equals(new File(item.workingFolder).getName()) && !PrefsUtils.getBoolean(App.getContext(), "ShowNoviceTutorial", false)) {
                        openDrawing(item);
                        PrefsUtils.putBoolean(App.getContext(), "ShowNoviceTutorial", true);
                    } else {
                        openDetail(position, item);
                    }
                }
            }
        });
    }

    /**
     * Flips the mark on one item, then rescans all rows: isDeleteMode ends true only if at least
     * one non-header item is still marked. For example, unmarking the last marked item leaves it
     * false.
     */
    public void toggleSelection(final int position) {
        activity.isDeleteMode = false;
        GallerySection sectionItem = adapter.getData().get(position);
        if (sectionItem.isHeader) {
            return;
        }
        sectionItem.t.mIsDelete = !sectionItem.t.mIsDelete;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getData().get(i).isHeader && adapter.getData().get(i).t.mIsDelete) {
                activity.isDeleteMode = true;
            }
        }
        adapter.notifyItemChanged(position);
        activity.invalidateOptionsMenu();
    }

    /**
     * Group modes: day is the default, and month is entered by a contraction event.
     */
    private static final int GROUP_MODE_DAY = 1;
    private static final int GROUP_MODE_MONTH = 2;
    private int groupMode = GROUP_MODE_DAY;

    /**
     * Regroups the given beans by calendar day, with the "yyyy/MM/dd" format, after giving each
     * bean span 2. The section list is built asynchronously and shown when it arrives.
     */
    public void showDayGallery(List<GalleryBean> allItems) {
        int spanCount = 2;
        groupMode = GROUP_MODE_DAY;
        for (GalleryBean item : allItems) {
            item.span = spanCount;
        }
        RxUtil.subscribeManaged(activity, buildSections(allItems, "yyyy/MM/dd"), new ApiSubscriber<List<GallerySection>>() {
            @Override
            public void onNext(List<GallerySection> sectionList) {
                showSections(sectionList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same as showDayGallery, but with span 1 and headers per month ("yyyy/MM"). Errors are
     * ignored here, so a failed grouping leaves the current list unchanged.
     */
    public void showMonthGallery(List<GalleryBean> allItems) {
        int spanCount = 1;
        groupMode = GROUP_MODE_MONTH;
        for (GalleryBean item : allItems) {
            item.span = spanCount;
        }
        RxUtil.subscribeManaged(activity, buildSections(allItems, "yyyy/MM"), new ApiSubscriber<List<GallerySection>>() {
            @Override
            public void onNext(List<GallerySection> sectionList) {
                showSections(sectionList);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void scrollToTop() {
        rv.scrollToPosition(0);
    }

    /**
     * Opens the action picker for one drawing. Upload backs up the folder remembered in
     * lastWorkingFolder, and delete only marks the item, so the actual removal waits for
     * deleteSelected.
     */
    private void openDetail(int position, GalleryBean item) {
        lastWorkingFolder = item.workingFolder;
        GalleryActionController picker = new GalleryActionController(activity, item, true);
        picker.setOnSelectedListener(new GalleryActionController.GalleryActionListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onUpload() {
                backupDrawing(lastWorkingFolder);
            }

            @Override
            public void onDelete() {
                toggleSelection(position);
            }
        });
        picker.showDialog();
    }

    /**
     * Sets the select type to NEW, then reads the drawing's additional JSON. If it names a
     * tutorial path whose file no longer exists, a confirm dialog comes first; otherwise the
     * drawing opens directly. A failed read or parse is printed and nothing opens.
     */
    private void openDrawing(GalleryBean item) {
        AppState.getInstance().selectType = ActionSelectType.NEW;

        if (item != null && item.workingFolder != null) {
            try {
                String filePath = StorageUtils.getAdditionalJsonPath(item.workingFolder);
                String json = FileUtils.readFileText(filePath);
                AdditionInfoBean materialInfo = JsonUtils.fromJson(json, AdditionInfoBean.class);
                // A null bean, an empty tutorial path or an existing tutorial file all skip the
                // dialog.
                if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getTutorialPath()) && !new File(materialInfo.getTutorialPath()).exists()) {
                    String message = getString(R.string.offline_tutorial_deleted);
                    NewCheckDialog checkDialog = new NewCheckDialog();
                    checkDialog.setMessage(message);
                    checkDialog.setPositiveListener(v2 -> {
                        checkDialog.dismiss();
                        try {
                            StringBuffer sb = new StringBuffer();
                            // Rewrites the additional JSON by hand: isFromLessons becomes false,
                            // tutorialId 0 and the tool type NEW, while the background id and
                            // orientation are kept as quoted strings.
                            sb.append("{")
                                    .append("\"isFromLessons\"").append(":").append("false").append(",")
                                    .append("\"mBgSid\"").append(":").append("\"" + materialInfo.getMBgSid() + "\"").append(",")
                                    .append("\"mEditToolSelectType\"").append(":").append("\"NEW\"").append(",")
                                    .append("\"orientation\"").append(":").append("\"" + materialInfo.getOrientation() + "\"").append(",")
                                    .append("\"tutorialId\"").append(":").append("0")
                                    .append("}");
                            FileOutputStream fos = new FileOutputStream(filePath);
                            fos.write(sb.toString().getBytes());
                            fos.flush();
                            fos.close();

                            // Copies the working folder and its key file to ".bak" siblings before
                            // the draw screen opens. OpenDrawCallback receives the item and
                            // material info.
                            Observable<Boolean> backupObservable = Observable.create(e -> {
                                FileUtils.copyFile(item.workingFolder, item.workingFolder + ".bak");
                                String key = CacheKeyUtils.toCacheKey(new File(item.workingFolder).getAbsolutePath());
                                FileUtils.copyFile(StorageUtils.getKeysDir() + key, StorageUtils.getKeysDir() + key + ".bak");
                                e.onNext(true);
                            });

                            // Any exception from the rewrite or the backup is dropped, so nothing
                            // opens in that case.
                            RxUtil.subscribeManaged(activity, backupObservable, new OpenDrawCallback(this, item, materialInfo));
                        } catch (Exception e) {
                        }
                    });
                    checkDialog.show(getFragmentManager(), "check");
                    // Returns so the direct open below runs only when no dialog was needed.
                    return;
                }
                openDrawActivity(item, materialInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the working folder and its key file to ".bak" names, then starts DrawActivity with
     * the ".bak" folder path rather than the original one.
     */
    private void openDrawActivity(GalleryBean item, AdditionInfoBean materialInfo) {
        Observable<Boolean> backupObservable = Observable.create(e -> {
            FileUtils.copyFile(item.workingFolder, item.workingFolder + ".bak");
            String key = CacheKeyUtils.toCacheKey(new File(item.workingFolder).getAbsolutePath());
            FileUtils.copyFile(StorageUtils.getKeysDir() + key, StorageUtils.getKeysDir() + key + ".bak");
            e.onNext(true);
        });
        RxUtil.subscribeManaged(activity, backupObservable, new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                Intent intent = new Intent(context, DrawActivity.class);
                intent.putExtra("workingFolder", item.workingFolder + ".bak");
                intent.putExtra("prePageName", activity.pageName);
                intent.putExtra(".IS_NEW_USER", true);
                // Without material info, fixed defaults are passed: MaterialType 4 and tutorialId
                // -1.
                if (materialInfo != null) {
                    intent.putExtra("tutorialId", materialInfo.getTutorialId());
                    intent.putExtra("MaterialType", materialInfo.getMaterialType());
                } else {
                    intent.putExtra("MaterialType", 4);
                    intent.putExtra("tutorialId", -1);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the beans in display order, skipping headers and clearing each bean's delete mark.
     * Regrouping therefore always starts with nothing selected.
     */
    private List<GalleryBean> collectBeans() {
        List<GalleryBean> beans = new ArrayList<>();
        for (GallerySection item : adapter.getData()) {
            if (item.isHeader) {
                continue;
            }
            item.t.mIsDelete = false;
            beans.add(item.t);
        }
        return beans;
    }

    /**
     * Marks as tutorials the beans whose folder path ends in one of two fixed names and that
     * contain parameter.json. When any are found they are placed above the dated sections;
     * otherwise every bean is grouped by date.
     */
    private Observable<List<GallerySection>> buildSections(List<GalleryBean> allItems, final String format) {
        return Observable.just(allItems)
                .flatMap(beans -> {
                    List<GalleryBean> tutorials = new ArrayList<>();
                    for (GalleryBean item : beans) {
                        if ((item.workingFolder.endsWith("new_user") || item.workingFolder.endsWith("2018-12-25 12_12_54")) && new File(item.workingFolder + File.separator + "parameter.json").exists()) {
                            item.isTutorial = true;
                            tutorials.add(item);
                        }
                    }
                    if (tutorials.size() > 0) {
                        return prependTutorials(tutorials, beans, format);
                    }
                    return groupSectionsByDate(beans, format);
                });
    }

    /**
     * Removes the tutorial beans from the passed list, which changes the caller's list, and groups
     * the rest by date. It then reverses the tutorials and inserts them at index 0 without a
     * header. For example, tutorials found in order A, B appear as B, A above the first header.
     */
    private Observable<List<GallerySection>> prependTutorials(List<GalleryBean> tutorials, List<GalleryBean> removedTutorials, String format) {
        for (GalleryBean beanInfo : tutorials) {
            removedTutorials.remove(beanInfo);
        }
        return groupSectionsByDate(removedTutorials, format).flatMap(sectionList -> {
            Collections.reverse(tutorials);
            List<GallerySection> tutorialSections = new ArrayList<>();
            for (GalleryBean bean : tutorials) {
                tutorialSections.add(new GallerySection(bean));
            }
            sectionList.addAll(0, tutorialSections);
            return Observable.just(sectionList);
        });
    }

    /**
     * Tags each bean with its date key, formatted from lastModified in the default locale. The
     * beans are then sorted newest first and gathered into header-plus-items runs, one per key.
     */
    private Observable<List<GallerySection>> groupSectionsByDate(List<GalleryBean> beanInfoList, final String format) {
        return Observable.from(beanInfoList).map(new Func1<GalleryBean, GalleryBean>() {
            @Override
            public GalleryBean call(GalleryBean item) {
                // The key's format decides the grouping, so beans from the same day but different
                // months never share a header in day mode.
                String group = new SimpleDateFormat(format, Locale.getDefault()).format(new Date(item.lastModified));
                item.group = group;
                return item;
            }
        }).toList().map(new Func1<List<GalleryBean>, List<GalleryBean>>() {
            @Override
            public List<GalleryBean> call(List<GalleryBean> items) {
                Collections.sort(items, (o1, o2) -> {
                    // Returns only the sign of the long difference, because casting a large
                    // millisecond gap to int could flip the order.
                    long diff = o2.lastModified - o1.lastModified;
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                });
                return items;
            }
        }).map(new Func1<List<GalleryBean>, List<GallerySection>>() {
            @Override
            public List<GallerySection> call(List<GalleryBean> items) {
                // LinkedHashMap keeps first-seen order. Because the items are already sorted,
                // sections come out newest first, and each header is followed by its items in
                // descending time.
                LinkedHashMap<String, List<GallerySection>> dateSections = new LinkedHashMap<>();
                for (final GalleryBean item : items) {
                    List<GallerySection> sectionList = dateSections.get(item.group);
                    if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        // The header's extra argument is 1 for the day format and 2 for any other
                        // format.
                        sectionList.add(new GallerySection(true, item.group, "yyyy/MM/dd".equals(format) ? 1 : 2));
                        sectionList.add(new GallerySection(item));
                        dateSections.put(item.group, sectionList);
                    } else {
                        sectionList.add(new GallerySection(item));
                    }
                }
                List<GallerySection> sections = new ArrayList<>();
                for (Map.Entry<String, List<GallerySection>> entry : dateSections.entrySet()) {
                    sections.addAll(entry.getValue());
                }
                return sections;
            }
        });
    }

    /**
     * An empty or null list is ignored, so the adapter keeps its previous rows or empty view.
     */
    private void showSections(List<GallerySection> sections) {
        if (!ListUtil.isNotEmpty(sections)) {
            return;
        }
        adapter.setNewData(sections);
        // Reads ShowNoviceTutorial with a default of true. Together with the activity's check,
        // this decides whether the showcase may appear.
        boolean hasShown = PrefsUtils.getBoolean(context, "ShowNoviceTutorial", true);
        if (activity.shouldShowTutorial() && hasShown) {
            // Only positions 0 and 1 are checked, because tutorial entries are prepended without a
            // header and so sit at the very top.
            for (int i = 0; i < 2; i++) {
                GallerySection sectionItem = adapter.getItem(i);
                if (sectionItem != null && !sectionItem.isHeader && "new_user".equals(new File(sectionItem.t.workingFolder).getName())) {
                    activity.setHighLightNoviceTutorial(false);
                    // The showcase is keyed by the "beginner_guide" single-use id, so the library
                    // shows it only once for that id.
                    new MaterialShowcaseView.Builder(activity)
                            .renderOverNavigationBar()
                            .setTarget(vGuide)
                            .setDismissText(R.string.dismiss_act_txt)
                            .setDismissTextColor(Color.parseColor("#FDCB38"))
                            .setDismissStyle(Typeface.DEFAULT_BOLD)
                            .setContentText(R.string.dismiss_act_scratch_card_txt)
                            .setShape(new RectangleShape((int) getResources().getDimension(R.dimen.dp_56), (int) getResources().getDimension(R.dimen.dp_28)))
                            .setFadeDuration(500)
                            .setDismissOnTouch(false)
                            .setTargetTouchable(true)
                            .setDelay(10)
                            .singleUse("beginner_guide")
                            .show();
                }
            }
        }
    }

    /**
     * Counts the marked items first. With none, it shows a toast and leaves delete mode; otherwise
     * it asks for confirmation before deleting anything.
     */
    public void deleteSelected() {
        int deleteCount = 0;
        for (GallerySection sectionItem : adapter.getData()) {
            if (!sectionItem.isHeader && sectionItem.t.mIsDelete) {
                deleteCount++;
            }
        }
        if (deleteCount == 0) {
            CustomToast.makeTextRes(R.string.toast_select_to_delete).show();
            activity.isDeleteMode = false;
            return;
        }
        CheckDialog checkDialog = new CheckDialog();
        checkDialog.setOkListener(v -> {
            // Walks backwards so removing index i never shifts positions that are still to be
            // visited. Each marked drawing loses its folder and its key file before its row is
            // removed.
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                GallerySection sectionItem = adapter.getItem(i);
                if (sectionItem == null || sectionItem.isHeader || !sectionItem.t.mIsDelete) {
                    continue;
                }
                StorageUtils.deleteDirectory(sectionItem.t.workingFolder);
                String keyFile = StorageUtils.getKeysDir() + File.separator + CacheKeyUtils.toCacheKey(new File(sectionItem.t.workingFolder).getAbsolutePath());
                FileUtils.deletePath(keyFile, true);
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
            }
            // drop headers that no longer have any item below them
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                GallerySection current = adapter.getItem(i);
                if (current == null) {
                    continue;
                }
                int nextPosition = i + 1;
                if (nextPosition < adapter.getData().size()) {
                    GallerySection next = adapter.getItem(nextPosition);
                    if (!current.isHeader || next == null || !next.isHeader) {
                        continue;
                    }
                } else {
                    if (!current.isHeader) {
                        continue;
                    }
                }
                adapter.remove(i);
            }
            activity.isDeleteMode = false;
            // When nothing remains, the no-content layout replaces the list.
            if (adapter.getData().size() == 0) {
                adapter.setEmptyView(R.layout.rv_no_content, rv);
            }
            checkDialog.dismiss();
            activity.invalidateOptionsMenu();
        });
        checkDialog.show(getFragmentManager(), "check");
    }

    public TimeGalleryAdapter getAdapter() {
        return adapter;
    }

    public String getLastWorkingFolder() {
        return lastWorkingFolder;
    }

    /**
     * The progress dialog is created anew for each upload and nulled when dismissed. The tip
     * dialog holds the upload confirmation.
     */
    ProgressDialog progressDialog;
    TipDialog tipDialog;

    /**
     * Only acts while the dialog is showing. It resets the bar to 0, dismisses the dialog and
     * drops the reference.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the loading view, then lists the local drawings and regroups them with the current
     * group mode. An empty list or an error swaps in the no-content view.
     */
    public void loadGalleryList() {
        // The loading view is only set once initView has created the adapter.
        if (adapter != null) {
            adapter.setEmptyView(R.layout.rv_load_content, rv);
        }
        ApiSubscriber<List<GalleryBean>> subscriber = new ApiSubscriber<List<GalleryBean>>() {
            @Override
            public void onNext(List<GalleryBean> data) {
                if (!ValidationUtil.isListEmpty(data)) {
                    if (groupMode == GROUP_MODE_DAY) {
                        showDayGallery(data);
                    } else {
                        showMonthGallery(data);
                    }
                } else {
                    adapter.setEmptyView(R.layout.rv_no_content, rv);
                }
            }

            @Override
            public void onError(Throwable e) {
                adapter.setEmptyView(R.layout.rv_no_content, rv);
            }
        };
        RxUtil.subscribeManaged(activity, ServerApi.getInstance().loadLocalGalleries(), subscriber);
    }

    /**
     * Checks, in this order, for a teacher account (otherwise the login screen opens for result
     * 1000), a network connection, and VIP status (otherwise the ad dialog is shown). The upload
     * then continues in the background.
     */
    public void backupDrawing(String workingFolder) {
        if (!UserHelper.isTeacherAccount()) {
            CustomToast.makeTextRes(R.string.please_login).show();
            LoginActivity.startForResult((BaseAppCompatActivity) context, 1000);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.makeTextRes(R.string.act_gallery_toast_cloud_backup_network_error).show();
            return;
        }

        if (!App.getInstance().getsUser().getCustInfo().isVip()) {
            showBackupAdDialog();
            return;
        }

        // Takes the last path segment and strips ".bak". For example, ".../abc.bak" gives "abc",
        // so the upload folder is "<temp dir>abc/abc", the zip is "<temp dir>abc/abc.zip" and the
        // preview is "<temp dir>abc/abc.png".
        String uploadObjectPrefix = workingFolder.substring(workingFolder.lastIndexOf(File.separator) + 1).replace(".bak", "");

        final String tempWorkingFolder = StorageUtils.getTempDir() + uploadObjectPrefix;
        final String uploadFolder = tempWorkingFolder + File.separator + uploadObjectPrefix;
        final String zipPath = uploadFolder + ".zip";
        final String pngPath = uploadFolder + ".png";

        RxUtil.subscribeAsync(Observable.create(e -> {
            StorageUtils.ensureSubDir(StorageUtils.getTempDir(), uploadObjectPrefix + File.separator + uploadObjectPrefix);

            File[] root = new File(workingFolder).listFiles();
            // A missing or empty working folder returns without emitting anything, so no tip
            // dialog appears.
            if (root == null || root.length <= 0) {
                return;
            }

            boolean hasRecordFolder = false;
            boolean hasAdditionalFile = false;
            boolean hasFinalVgFile = false;
            boolean hasThumbnailFile = false;
            // Copies only the record folder, additional.json, final.vg and thumbnail.png into the
            // upload folder, and notes which of them were found.
            for (File fsItem : root) {
                if ("record".equals(fsItem.getName()) && fsItem.isDirectory()) {
                    FileUtils.copyFile(fsItem.getAbsolutePath(), uploadFolder + File.separator + "record");
                    hasRecordFolder = true;
                }
                if ("additional.json".equals(fsItem.getName()) && fsItem.isFile()) {
                    FileUtils.copyFile(fsItem.getAbsolutePath(), uploadFolder + File.separator + "additional.json");
                    hasAdditionalFile = true;
                }

                if ("final.vg".equals(fsItem.getName()) && fsItem.isFile()) {
                    FileUtils.copyFile(fsItem.getAbsolutePath(), uploadFolder + File.separator + "final.vg");
                    hasFinalVgFile = true;
                }

                if ("thumbnail.png".equals(fsItem.getName()) && fsItem.isFile()) {
                    File srcPngFile = new File(uploadFolder + File.separator + "thumbnail.png");
                    // When the length read here is at least 102400 bytes, the thumbnail is copied
                    // under ".jpg" names, decoded and re-encoded through
                    // BitmapUtils.compressToFile to the ".png" names at quality 100, and the
                    // ".jpg" copies are deleted. Otherwise it is copied straight to both ".png"
                    // paths.
                    if (srcPngFile.length() >= 102400L) {
                        FileUtils.copyFile(fsItem.getAbsolutePath(), uploadFolder + File.separator + "thumbnail.jpg");
                        FileUtils.copyFile(fsItem.getAbsolutePath(), pngPath.replace(".png", ".jpg"));

                        File tn = new File(uploadFolder + File.separator + "thumbnail.jpg");
                        File tgt = new File(pngPath.replace(".png", ".jpg"));
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(tn.getAbsolutePath());
                            BitmapUtils.compressToFile(bitmap, tn.getAbsolutePath().replace(".jpg", ".png"), 100);

                            Bitmap bitmap1 = BitmapFactory.decodeFile(tgt.getAbsolutePath());
                            BitmapUtils.compressToFile(bitmap1, tgt.getAbsolutePath().replace(".jpg", ".png"), 100);
                            FileUtils.deletePath(tn.getAbsolutePath(), true);
                            FileUtils.deletePath(tgt.getAbsolutePath(), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        FileUtils.copyFile(fsItem.getAbsolutePath(), uploadFolder + File.separator + "thumbnail.png");
                        FileUtils.copyFile(fsItem.getAbsolutePath(), pngPath);
                    }
                    hasThumbnailFile = true;
                }
            }

            // Zips only when all four entries were found; otherwise nothing is emitted and the
            // flow ends silently.
            if (hasRecordFolder && hasAdditionalFile && hasFinalVgFile && hasThumbnailFile) {
                // CombinedFileSizeCallback is given the emitter plus the zip and preview paths,
                // and the string it delivers becomes the result shown in the tip.
                FileUtils.zipDirectory(uploadFolder, new CombinedFileSizeCallback(this, e, zipPath, pngPath));
            }
        }), new ApiSubscriber<String>() {
            @Override
            public void onNext(String result) {
                // The Wi-Fi state chooses between two tip messages. Both embed the result string,
                // which is also passed as the hint.
                if (NetworkUtils.isWifiConnected(context)) {
                    showTipDialog(getString(R.string.act_gallery_cloud_backup), getString(R.string.act_gallery_cloud_backup_tip1, result), result, zipPath, pngPath, tempWorkingFolder);
                } else {
                    showTipDialog(getString(R.string.act_gallery_cloud_backup), getString(R.string.act_gallery_cloud_backup_tip2, result), result, zipPath, pngPath, tempWorkingFolder);
                }
            }
        });
    }

    /**
     * Shows the confirmation dialog. Confirming opens the progress dialog, then uploads the zip,
     * the preview and the temp folder path, with CloudUploadCallback reporting back to this
     * fragment.
     */
    final void showTipDialog(String title, String message, String hint, String zipPath, String pngPath, String tempWorkingFolder) {
        tipDialog = new TipDialog();
        tipDialog.setTitleText(title);
        tipDialog.setMessage(message, hint);
        tipDialog.setCheckBoxVisible(false);
        tipDialog.setConfirmListener(v -> {
            showProgressDialog();
            ServerApi.getInstance().uploadZipFiles(activity, zipPath, pngPath, tempWorkingFolder, new CloudUploadCallback(this));
        });
        tipDialog.show(getFragmentManager(), TipDialog.TAG);
    }

    /**
     * Builds a horizontal bar from 0 to 100. Back can cancel it, but touches outside cannot. It is
     * only shown while the activity is still alive.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog.setMessage(getString(R.string.act_gallery_dialog_backup_content));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // 设置ProgressDialog 的进度条
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Result dialog with code "000" and the submit-success message.
     */
    public void showSuccessDialog() {
        ResultDialog resultDialog = new ResultDialog();
        resultDialog.setCode("000");
        String message = getString(R.string.act_gallery_toast_cloud_backup_submit_success);
        resultDialog.setMessage(message);
        resultDialog.show(getFragmentManager(), ResultDialog.TAG);
    }

    /**
     * Result dialog with code "001" and the upload-failure message.
     */
    public void showFailDialog() {
        ResultDialog resultDialog = new ResultDialog();
        resultDialog.setCode("001");
        String message = getString(R.string.act_gallery_cloud_backup_upload_fail);
        resultDialog.setMessage(message);
        resultDialog.show(getFragmentManager(), ResultDialog.TAG);
    }

    /**
     * Offered to non-VIP users who try to back up. It records prompt source 4, clears any cached
     * "dsad_backup_drawings" entry and asks the activity to load ads from config "11" under that
     * key, then shows a dialog with watch-ad, VIP and cancel actions.
     */
    private void showBackupAdDialog() {
        App.getInstance().setVipPromptSource(4);
        CacheManager.get(App.getContext()).remove("dsad_backup_drawings");
        List<DsAdBean> adConfigs = AdManager.getInstance().getConfigs("11");
        activity.loadAdAndStore(adConfigs, "dsad_backup_drawings");
        WatchAdDialog watchAdDialog = new WatchAdDialog();
        watchAdDialog.setUnlockListener((View v) -> {
            // The unlock action looks up the stored ad bean and its cached ad object. Only a
            // RewardedVideoAd is played; otherwise the dialog switches to its loading state.
            DsAdBean dsAdBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsad_backup_drawings");
            RewardedVideoAd videoAd = null;
            if (dsAdBean != null) {
                Object cacheAd = AdManager.getInstance().getCache(dsAdBean);
                if (cacheAd != null && cacheAd instanceof RewardedVideoAd) {
                    videoAd = (RewardedVideoAd) cacheAd;
                }
            }
            if (videoAd == null) {
                watchAdDialog.setLoading(true);
            } else {
                AnalyticsLogger.getInstance().logRawEvent("prmt_backup_watch_click");
                videoAd.show();
                videoAd.setRewardedVideoAdListener(new BackupWatchAdListener(this, watchAdDialog));
            }
        });
        // Opens the VIP purchase screen only when the user is still not VIP at the time of the
        // tap.
        watchAdDialog.setVipListener(v -> {
            if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                VipPurchaseActivity2.start((BaseAppCompatActivity) context, false);
                AnalyticsLogger.getInstance().logRawEvent("prmt_backup_try");
            }
        });
        watchAdDialog.setCancelListener(v -> {
            AnalyticsLogger.getInstance().logRawEvent("prmt_backup_cancel");
        });
        watchAdDialog.show(getFragmentManager(), WatchAdDialog.TAG);
    }
}
