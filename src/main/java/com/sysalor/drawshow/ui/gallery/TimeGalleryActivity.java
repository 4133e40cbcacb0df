/*
 * Shows saved drawings in a six-column grid of sections with headers, and lets the user open,
 * select and delete them. GalleryPresenter supplies the sections through showGalleryData or
 * showEmptyView after onResume calls loadData, and TimeGalleryAdapter renders them. Selection
 * lives in each GalleryBean's mIsDelete flag, and deleteMode records whether any flag is set. That
 * mode decides what a tap does and whether the delete menu item shows. Opening a drawing first
 * copies its working folder and cache-key file to ".bak" paths and hands DrawActivity the copy.
 * Pinch gestures on TouchRecyclerView pass the selected items to the presenter for upload or
 * removal.
 */
package com.sysalor.drawshow.ui.gallery;

import com.sysalor.drawshow.glide.GlideHelper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.ad.OnAdListener;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.windows.GallerySelectActionWindow;
import com.sysalor.drawshow.interfaces.AdLoadCallback;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.ui.mvpbase.BaseActivity;
import com.sysalor.drawshow.view.TouchRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public class TimeGalleryActivity extends BaseActivity implements GalleryContract.GalleryView {

    private GalleryPresenter presenter;
    private TimeGalleryAdapter adapter;

    @BindView(R.id.recyclerView)
    TouchRecyclerView mRecyclerView;

    @BindView(R.id.FloatingActionButton)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * True while at least one non-header item is flagged. It is recomputed from the flags in
     * toggleItemSelection and cleared after deletes, pinch actions and back. It switches taps from
     * opening to toggling and drives the delete menu item.
     */
    private boolean deleteMode = false;
    /**
     * Set from the ".High_Light_Novice_Tutorial" extra and cleared once the beginner showcase is
     * shown, so later data reloads don't show it again.
     */
    private boolean highlightNovice;

    /**
     * Span lookup for the six-column grid. A header fills the whole row of 6, and an item takes
     * its bean's span, so items of span 2 sit three to a row.
     */
    private int getSpanSize(GridLayoutManager layoutManager, int position) {
        GallerySection item = (GallerySection) adapter.getData().get(position);
        if (item.isHeader) {
            return 6;
        } else {
            GalleryBean galleryBean = item.t;
            return galleryBean.span;
        }
    }

    /**
     * Flips one item's flag, then rescans every entry so that after an item toggle deleteMode is
     * true exactly when some flag is still set. For example, unflagging the last selected item
     * turns the mode off. It then redraws that cell and rebuilds the menu so the delete item's
     * visibility follows.
     */
    private void toggleItemSelection(int position) {
        deleteMode = false;
        GallerySection gallerySection = (GallerySection) adapter.getData().get(position);
        if (gallerySection.isHeader) {
            return;
        }
        GalleryBean item = gallerySection.t;
        item.mIsDelete = !item.mIsDelete;

        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!((GallerySection) adapter.getData().get(i)).isHeader) {
                if (((GallerySection) adapter.getData().get(i)).t.mIsDelete) {
                    deleteMode = true;
                }
            }
        }
        adapter.notifyItemChanged(position);
        invalidateOptionsMenu();
    }

    /**
     * Pops the action window for an item. Its delete-submit action flags that item through
     * onDeleteConfirmed, which starts delete mode with it selected.
     */
    private void showDeleteDialog(int position, GalleryBean item) {
        final GallerySelectActionWindow deleteDialog = new GallerySelectActionWindow(this, item);
        deleteDialog.setDeleteSubmitListener(() -> onDeleteConfirmed(position));
        deleteDialog.show();
    }

    /**
     * Starts a blank drawing: it marks the shared selection type as NEW and passes createNew = 1
     * with the caller's page name.
     */
    private void onNewDrawClick(View view) {
        AppState.getInstance().selectType = ActionSelectType.NEW;
        Intent intent = new Intent(this, DrawActivity.class);
        intent.putExtra("prePageName", prePageName);
        intent.putExtra("createNew", 1);
        startActivity(intent);
    }

    /**
     * Backs up the drawing, and once the backup observable emits true, opens DrawActivity with the
     * ".bak" copy as its working folder. The tutorial id and material type come from the addition
     * info, or are the defaults -1 and 4 when it is null.
     */
    private void openDrawingWithBackup(final GalleryBean galleryBean, final AdditionInfoBean additionInfo, final boolean isNewUser) {
        RxUtil.subscribeManaged(this, Observable.create(subscriber -> {
            backupDrawing(galleryBean, subscriber);
        }), new ApiCallback() {
            @Override
            public void onNext(Object o) {
                onSuccess((Boolean) o);
            }

            public void onSuccess(Boolean data) {
                Intent intent = new Intent(TimeGalleryActivity.this, DrawActivity.class);
                intent.putExtra("workingFolder", galleryBean.workingFolder + ".bak");
                intent.putExtra("prePageName", prePageName);
                intent.putExtra(".IS_NEW_USER", isNewUser);
                if (additionInfo != null) {
                    intent.putExtra("tutorialId", additionInfo.getTutorialId());
                    intent.putExtra("MaterialType", additionInfo.getMaterialType());
                } else {
                    intent.putExtra("MaterialType", 4);
                    intent.putExtra("tutorialId", -1);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the working folder and its cache-key file to ".bak" siblings, then emits true. The
     * key file sits in the keys directory under the name CacheKeyUtils derives from the folder's
     * absolute path.
     */
    private static void backupDrawing(GalleryBean item, Subscriber subscriber) {
        //备份Working Folder
        FileUtils.copyFile(item.workingFolder, item.workingFolder + ".bak");
        //备份缓存文件
        String path = new File(item.workingFolder).getAbsolutePath();
        String hash = CacheKeyUtils.toCacheKey(path);
        FileUtils.copyFile(StorageUtils.getKeysDir() + hash, StorageUtils.getKeysDir() + hash + ".bak");
        subscriber.onNext(true);
    }

    /**
     * Opens a saved drawing after reading its addition JSON. If that JSON names a tutorial file
     * that no longer exists, a dialog asks first, and copyAndOpenTutorial rewrites the config
     * before opening; otherwise the drawing opens directly. A null item or folder returns early,
     * and any read or parse exception is printed, so nothing opens.
     */
    private void openGalleryItem(final GalleryBean item, final boolean isNewUser) {
        // The selection type is set to NEW before the null check, so it changes even when nothing
        // opens.
        AppState.getInstance().selectType = ActionSelectType.NEW;
        if (item == null || item.workingFolder == null) {
            return;
        }
        try {
            String configPath = StorageUtils.getAdditionalJsonPath(item.workingFolder);
            String jsonStr = FileUtils.readFileText(configPath);
            final AdditionInfoBean additionInfo = JsonUtils.fromJson(jsonStr, AdditionInfoBean.class);
            if (additionInfo != null && !TextUtils.isEmpty(additionInfo.getTutorialPath()) && !new File(additionInfo.getTutorialPath()).exists()) {
                //教程找不到
                final NewCheckDialog dialog = new NewCheckDialog().setContent(getString(R.string.gallery_2));
                dialog.setOkListener(view -> copyAndOpenTutorial(dialog, additionInfo, configPath, item, view));
                dialog.show(getSupportFragmentManager(), "check");
            } else {
                openDrawingWithBackup(item, additionInfo, isNewUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK handler of the delete confirmation. Both passes walk backwards, so removing index i never
     * shifts the indices still to be visited.
     */
    private void deleteSelectedItems(CheckDialog dialog, View view) {
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (!((GallerySection) adapter.getItem(i)).isHeader) {
                if (((GallerySection) adapter.getItem(i)).t.mIsDelete) {
                    // Each flagged item loses its working folder and its cache-key file in the
                    // keys directory before its row is removed.
                    StorageUtils.deleteDirectory(((GallerySection) adapter.getItem(i)).t.workingFolder);
                    File file = new File(((GallerySection) adapter.getItem(i)).t.workingFolder);
                    String hash = CacheKeyUtils.toCacheKey(file.getAbsolutePath());
                    FileUtils.deletePath(StorageUtils.getKeysDir() + File.separator + hash, true);
                    adapter.getData().remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
        }
        // Drop headers that are followed by another header or stand last
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (!((GallerySection) adapter.getItem(i)).isHeader) {
                continue;
            }
            // A header with no next entry is last and falls through to removal. For example, [H1,
            // H2, item] loses H1, and [H1, item, H2] loses H2.
            if (i + 1 < adapter.getData().size()) {
                GallerySection nextItem = (GallerySection) adapter.getItem(i + 1);
                if (!((GallerySection) adapter.getItem(i)).isHeader || !nextItem.isHeader) {
                    continue;
                }
            }
            adapter.remove(i);
        }
        // Every flagged item has just been removed, so the mode ends; an emptied list gets the
        // empty view.
        deleteMode = false;
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        }
        dialog.dismiss();
        invalidateOptionsMenu();
    }

    /**
     * OK handler for the missing-tutorial dialog. It overwrites the config JSON with isFromLessons
     * false, tool type NEW, tutorialId 0, and the old background id and orientation, then backs up
     * and opens the drawing on its ".bak" copy. The extras still carry the tutorial id and
     * material type read before the rewrite. Any exception is swallowed, so nothing opens.
     */
    private void copyAndOpenTutorial(final NewCheckDialog dialog, final AdditionInfoBean additionInfo, String configPath, final GalleryBean item, View view) {
        dialog.dismiss();
        try {
            StringBuffer stringBuffer = new StringBuffer()
                    .append("{").append("\"isFromLessons\"").append(":").append("false").append(",")
                    .append("\"mBgSid\"").append(":").append("\"" + additionInfo.getMBgSid() + "\"").append(",")
                    .append("\"mEditToolSelectType\"").append(":").append("\"" + "NEW" + "\"").append(",")
                    .append("\"orientation\"").append(":").append("\"" + additionInfo.getOrientation() + "\"").append(",")
                    .append("\"tutorialId\"").append(":").append("0")
                    .append("}");
            FileOutputStream fos = new FileOutputStream(configPath);
            fos.write(stringBuffer.toString().getBytes());
            fos.flush();
            fos.close();
            RxUtil.subscribeManaged(this, Observable.create(subscriber -> {
                backupDrawingAsync(item, subscriber);
            }), new ApiCallback() {
                @Override
                public void onNext(Object o) {
                    onSuccess((Boolean) o);
                }

                public void onSuccess(Boolean data) {
                    Intent intent = new Intent(TimeGalleryActivity.this, DrawActivity.class);
                    intent.putExtra("workingFolder", item.workingFolder + ".bak");
                    intent.putExtra("tutorialId", additionInfo.getTutorialId());
                    intent.putExtra("MaterialType", additionInfo.getMaterialType());
                    intent.putExtra("prePageName", prePageName);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    private void onDeleteConfirmed(int position) {
        toggleItemSelection(position);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The same backup steps as backupDrawing, used on the missing-tutorial path.
     */
    private static void backupDrawingAsync(GalleryBean item, Subscriber subscriber) {
        //备份Working Folder
        FileUtils.copyFile(item.workingFolder, item.workingFolder + ".bak");
        //备份缓存文件
        String hash = CacheKeyUtils.toCacheKey(new File(item.workingFolder).getAbsolutePath());
        FileUtils.copyFile(StorageUtils.getKeysDir() + hash, StorageUtils.getKeysDir() + hash + ".bak");
        subscriber.onNext(true);
    }

    /**
     * Pinch callback from TouchRecyclerView. Contraction uploads the selected items only when
     * presenter.mode is 1, and amplification removes them only when it is 2; any other case
     * returns with the selection untouched. getSelectedItems clears every flag, so the mode then
     * ends and the menu refreshes.
     */
    private void onTouchModeChanged(int mode) {
        switch (mode) {
            case TouchRecyclerView.MODE_CONTRACTION:
                if (presenter.mode == 1) {
                    presenter.uploadItems(getSelectedItems());
                } else {
                    return;
                }
                break;
            case TouchRecyclerView.MODE_AMPLIFICATION:
                if (presenter.mode == 2) {
                    presenter.removeItems(getSelectedItems());
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        deleteMode = false;
        invalidateOptionsMenu();
    }

    /**
     * Runs only when the intent extra "from" is "draw". It loads the ad configs under key "6",
     * shows an interstitial once one loads, and drops the preloaded entry for that key when the ad
     * is shown.
     */
    private void loadInterstitialAd() {
        if ("draw".equals(getIntent().getStringExtra("from"))) {
            List<DsAdBean> beans = AdManager.getInstance().getConfigs(String.valueOf(6));
            AdManager.getInstance().load(beans, new AdLoadCallback() {
                @Override
                public void onSuccess(Object object, DsAdBean bean) {
                    AdManager.getInstance().showInterstitialAd(TimeGalleryActivity.this, object, bean, new OnAdListener() {
                        @Override
                        public void onShow() {
                            AdManager.getInstance().removePreloadAd(String.valueOf(6));
                        }
                    });
                }

                @Override
                public void onRewarded() {
                }

                @Override
                public void onNext() {

                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_time_gallery;
    }

    /**
     * Replaces the adapter data with the presenter's sections. The beginner showcase appears only
     * if the intent asked for it, the "ShowNoviceTutorial" pref (default true) is set, and the
     * first entry is an item whose folder is named "new_user". singleUse("beginner_guide") further
     * limits it to one showing for that id.
     */
    @Override
    public void showGalleryData(final List<GallerySection> sections) {
        adapter.setNewData(sections);
        boolean showNoviceTutorial = PrefsUtils.getBoolean(this, "ShowNoviceTutorial", true);
        if (highlightNovice && showNoviceTutorial) {
            final View view = findViewById(R.id.v_guide);
            if (adapter.getData().size() > 0) {
                GallerySection firstItem = (GallerySection) adapter.getItem(0);
                if (!firstItem.isHeader && "new_user".equals(new File(firstItem.t.workingFolder).getName())) {
                    highlightNovice = false;
                    new MaterialShowcaseView.Builder(this)
                            .renderOverNavigationBar()
                            .setTarget(view)
                            .setDismissText(R.string.beginner_guide_got)
                            .setDismissTextColor(Color.parseColor("#fdcb38"))
                            .setDismissStyle(Typeface.DEFAULT_BOLD)
                            .setContentText(R.string.beginner_guide_tips)
                            .setShape(new RectangleShape((int) getResources().getDimension(R.dimen.x95), (int) getResources().getDimension(R.dimen.x130)))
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

    @Override
    protected String getTitleText() {
        return getString(R.string.flag_page_gallery);
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Views must be bound before any field use. The presenter is attached here, ahead of the
     * loadData call in onResume.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.gallery_title);
        hideSystemUi();
        setFocusChangeEnabled(true);
        loadInterstitialAd();
        highlightNovice = getIntent().getBooleanExtra(".High_Light_Novice_Tutorial", false);
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        mFloatingActionButton.setOnClickListener(this::onNewDrawClick);
        presenter = new GalleryPresenter();
        presenter.attachView(this);
        // Six columns, matching the full-row header span in getSpanSize.
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(mContext, 6);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new TimeGalleryAdapter(R.layout.gallery_rv_time_item, R.layout.gallery_rv_item_head, null);
        adapter.setSpanSizeLookup(this::getSpanSize);
        adapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setListener(this::onTouchModeChanged);
        // Pauses Glide requests while a fling settles and resumes them on idle or drag, so
        // thumbnails aren't fetched for rows that fly past.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //加载数据和图片
                        GlideHelper.with(App.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //暂停请求和图片
                        GlideHelper.with(App.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });
        // Headers ignore taps. Outside delete mode, the "new_user" drawing opens directly while
        // the pref "ShowNoviceTutorial" is false, and the pref is then set; any other tap shows
        // the action window. In delete mode a tap toggles the item, and a long press always
        // toggles it.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GallerySection gallerySection = (GallerySection) adapter.getItem(position);
                final GalleryBean item = gallerySection.t;
                if (gallerySection.isHeader) {
                    return;
                }
                if (!deleteMode) {
                    LogUtil.logDebug(getClass().getSimpleName(), item.workingFolder);
                    if ("new_user".equals(new File(item.workingFolder).getName()) && !PrefsUtils.getBoolean(App.getContext(), "ShowNoviceTutorial", false)) {
                        openGalleryItem(item, true);
                        PrefsUtils.putBoolean(App.getContext(), "ShowNoviceTutorial", true);
                    } else {
                        showDeleteDialog(position, item);
                    }
                } else {
                    toggleItemSelection(position);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelection(position);
            }

        });
    }

    /**
     * Returns the flagged non-header items, and clears each item's flag on the way.
     */
    public List<GalleryBean> getSelectedItems() {
        List<GalleryBean> selectedItems = new ArrayList<>();
        for (GallerySection section : (List<GallerySection>) adapter.getData()) {
            if (!section.isHeader) {
                if (section.t.mIsDelete) {
                    selectedItems.add(section.t);
                }
                // The flag is cleared on every item, selected or not, so no flags remain after
                // this call.
                section.t.mIsDelete = false;
            }
        }
        return selectedItems;
    }

    @Override
    public void showEmptyView() {
        adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
    }

    /**
     * Back first leaves delete mode by clearing every flag and redrawing; only outside that mode
     * does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (deleteMode) {
            for (GallerySection section : (List<GallerySection>) adapter.getData()) {
                if (!section.isHeader) {
                    section.t.mIsDelete = false;
                }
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
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Delete menu: counts the flagged items. With none it toasts and leaves delete mode; otherwise
     * it asks in a CheckDialog and deletes on OK.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_delete) {
            int count = 0;
            for (GallerySection section : (List<GallerySection>) adapter.getData()) {
                if (!section.isHeader) {
                    if (section.t.mIsDelete) {
                        count++;
                    }
                }
            }
            if (count == 0) {
                ToastUtil.makeText(R.string.gallery_1).show();
                deleteMode = false;
            } else {
                final CheckDialog dialog = new CheckDialog();
                dialog.setOkListener(view -> deleteSelectedItems(dialog, view));
                dialog.show(getSupportFragmentManager(), "check");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after each invalidateOptionsMenu. Upload always stays hidden, and delete shows only in
     * delete mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem upload = menu.findItem(R.id.menu_upload);
        final MenuItem delete = menu.findItem(R.id.menu_delete);
        upload.setVisible(false);
        delete.setVisible(deleteMode);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each resume shows the loading view and reloads from the presenter, so the grid is rebuilt on
     * every return. The null check skips the loading view if the adapter isn't built yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setEmptyView(R.layout.view_loading, mRecyclerView);
        }
        presenter.loadData();
    }
}
