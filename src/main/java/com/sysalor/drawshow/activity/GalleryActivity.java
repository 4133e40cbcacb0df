/*
 * Shows the saved drawing projects from the student storage folder as a grid and lets the user
 * open, upload or delete them. Each onResume calls initData, which scans the folder on a pool
 * thread, refills mDatas, then posts message 0 to GalleryHandler. The handler calls show() on the
 * main thread, which picks the empty page or the list. Selection lives in each bean's mIsDelete
 * flag plus mIsShowIcon; update() recomputes the flag and invalidateOptionsMenu lets
 * onPrepareOptionsMenu show or hide the delete icon. Editing copies the project folder to a ".bak"
 * sibling before DrawActivity opens, and the next scan clears folders ending in "bak".
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.GalleryAdapter;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.ThreadPoolUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

/**
 * 类的用途: 画廊
 */
public class GalleryActivity extends BaseActivity {
    private Toolbar mToolbar;
    private FloatingActionButton mFloatingActionButton;

    /**
     * True while at least one item is marked for deletion; it shows the delete menu item and makes
     * a tap toggle a mark instead of opening the action sheet.
     */
    private boolean mIsShowIcon;//显示图标

    private LinearLayout mLoadingLayout;//加载动画父容器
    private LinearLayout mEmptyLayout;//空布局
    private ImageView mLoadingImage;//加载动画

    private RecyclerView mRvList;
    private GalleryAdapter mAdapter;
    /**
     * Shared by the scan thread, the adapter and the click handlers; it is cleared and refilled in
     * place, never replaced, so the adapter built on it keeps seeing the current list.
     */
    private List<GalleryBean> mDatas = new ArrayList<>();
    /**
     * Holds the bottom sheet last built, so the button lambdas can dismiss it.
     */
    private BottomSheetHolder menuDialog;

    /**
     * Created at the end of onCreate on the main thread, so it exists before onResume starts the
     * first scan that posts to it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_gallery);

        // pageName is later passed as the prePageName extra to every activity this screen starts.
        pageName = getString(R.string.flag_page_gallery);
        pageCode = 1006;
        super.onCreate(savedInstanceState);
        initToolbar();
        initVIew();
        mHandler = new GalleryHandler(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Upload is never offered in the toolbar here; it is reached per item through the bottom
        // sheet.
        menu.findItem(R.id.menu_upload).setVisible(false);

        // The delete icon follows mIsShowIcon, so it appears only while some item is marked.
        menu.findItem(R.id.menu_delete).setVisible(mIsShowIcon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // First count the marked items, to decide between a prompt and the confirm dialog.
                int chooseNum = 0;
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    if (mDatas.get(i).mIsDelete) {
                        chooseNum++;
                    }
                }

                // Nothing marked: show a prompt and drop out of selection mode without deleting
                // anything.
                if (chooseNum == 0) {
                    ToastUtil.makeText(R.string.gallery_1).show();

                    mIsShowIcon = false;
                    //提示选择
                    break;
                } else {
                    if (mDatas.size() == 0) {
                        showEmptyPage();
                        break;
                    }

                    // The actual deletion waits for the OK button of the confirm dialog.
                    final CheckDialog dialog = new CheckDialog();
                    dialog.setOkListener(v -> {
                        // Walk from the end so that removing index i does not shift the items
                        // still to be visited; with marks at 1 and 3 in five items, 3 is removed
                        // first and 1 still points at the right bean.
                        for (int i = mDatas.size() - 1; i >= 0; i--) {
                            if (mDatas.get(i).mIsDelete) {
                                // The project folder is deleted from storage before its entry
                                // leaves the list and the grid.
                                StorageUtils.deleteDirectory(mDatas.get(i).workingFolder);
                                mDatas.remove(i);
                                mAdapter.notifyItemRemoved(i);
                            }
                        }

                        mIsShowIcon = false;
                        if (mDatas.size() == 0) {
                            showEmptyPage();
                        }

                        // Dismissing or showing the dialog is skipped once the activity is
                        // finishing.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }

                        // Re-runs onPrepareOptionsMenu, which now hides the delete icon because
                        // mIsShowIcon is false.
                        invalidateOptionsMenu();
                    });

                    if (!isFinishing()) {
                        dialog.show(getSupportFragmentManager(), "check");
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume() {
        // Data is reloaded on every resume, so returning from the drawing or upload page rescans
        // the folder and shows new or changed projects.
        super.onResume();

        //初始化数据
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back clears every mark and leaves the mode instead of closing the
        // page.
        if (mIsShowIcon) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).mIsDelete = false;
            }
            mIsShowIcon = false;
            mAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();

        } else {
            finish();
        }
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------初始化Toolbar-----------------------------------
    //---------------------------------------------------------------------------------
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.gallery_title));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        // The toolbar arrow goes through onBackPressed, so it clears a selection the same way the
        // system back key does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    //---------------------------------------------------------------------------------
    //-----------------------------------初始化View-----------------------------------
    //---------------------------------------------------------------------------------
    private void initVIew() {
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty);
        mLoadingImage = (ImageView) mLoadingLayout.findViewById(R.id.imageViewLoading);

        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.newFloatingBtn);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the shared app state as a new drawing before DrawActivity starts, and the
                // createNew extra of 1 asks it for a blank project.
                AppState.getInstance().selectType = ActionSelectType.NEW;
                Intent i = new Intent(GalleryActivity.this, DrawActivity.class);
                i.putExtra("prePageName", pageName);
                i.putExtra("createNew", 1);
                startActivity(i);
            }
        });

        mRvList = (RecyclerView) findViewById(R.id.rvList);
        //触摸事件
        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            // Outside selection mode a tap opens a sheet with edit, upload, delete and cancel;
            // inside it the tap just toggles the item's mark.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!mIsShowIcon) {
                    // Edit uses the bean captured here, while upload and delete keep the position
                    // and look the item up again when pressed.
                    final GalleryBean bean = mDatas.get(position);
                    BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(mContext)
                            .addButton(R.string.edit, v -> {
                                menuDialog.dismiss();
                                editSubmit(bean);
                            }).addButton(R.string.upload, v -> {
                                menuDialog.dismiss();
                                // Upload needs a logged-in user; otherwise only a prompt is shown.
                                if (UserUtil.isLogined()) {
                                    uploadSubmit(position);
                                } else {
                                    ToastUtil.makeText(R.string.upload_text23).show();
                                }
                            }).addButton(R.string.delete, v -> {
                                menuDialog.dismiss();
                                update(position);
                            }).addButton(R.string.cancel, v -> {
                                menuDialog.dismiss();
                            });
                    menuDialog = builder.build();
                    menuDialog.show();
                } else {
                    update(position);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press toggles the mark, which is how selection mode starts.
                update(position);
            }


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

            }
        });


        //设置布局管理器
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(mContext, 3);
        // The grid manager built just above lays out three items per row.
        mRvList.setLayoutManager(layoutManager);
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------初始化数据-----------------------------------
    //---------------------------------------------------------------------------------
    private void initData() {
        // The loading view is shown until the handler message arrives; the folder scan then runs
        // off the main thread.
        showLoadingAnime();
        ThreadPoolUtil.execute(() -> {
            // 获取目录
            String path = StorageUtils.getStudentDir();
            // If the student folder path is not known yet, StorageUtils is initialised and the path is
            // asked for again.
            if (path == null) {
                StorageUtils.init();
                path = StorageUtils.getStudentDir();
            }

            // With no student folder, show() runs after one second; mDatas is not cleared on this
            // path, so show() uses whatever the previous scan left.
            File pFile = new File(path);
            if (!pFile.exists()) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // 遍历目录
            File[] files = pFile.listFiles();
            // An empty folder takes the same one-second path as a missing one.
            if (files.length == 0) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // Sorts newest first by modification time, using comparisons rather than subtraction;
            // a folder modified at 200 goes before one modified at 100 because compare returns 1
            // when o2 is newer.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o2.lastModified() < o1.lastModified() ? -1 : (o2.lastModified() > o1.lastModified() ? 1 : 0);
                }
            });

            // The list is emptied only now, just before it is refilled from the sorted entries.
            mDatas.clear();
            for (File file : files) {
                // The "temp" entry and plain files are skipped, since each project is a folder.
                if ("temp".equals(file.getName())) {// 文件过滤
                    continue;
                }

                if (file.isFile()) {
                    continue;
                }


                // Folders ending in "bak" are the backups editSubmit makes before editing; they
                // are removed from disk and never listed.
                if (file.getName().endsWith("bak")) { // bak工程目录 删除
                    FileUtils.clearFileTree(file, true);
                    continue;
                }

                // A project folder whose thumbnail is missing is deleted entirely, so only
                // projects with a thumbnail reach the grid.
                String thumbnailFilePath = StorageUtils.getThumbnailPngPath(file.getAbsolutePath() + "/");
                File tempFile = new File(thumbnailFilePath);
                if (tempFile == null || !tempFile.exists()) { // 缩略图文件不存在 删除文件夹
                    FileUtils.clearFileTree(file, true);
                    continue;
                }


                GalleryBean bean = new GalleryBean((file.getAbsolutePath()), thumbnailFilePath);
                // Each bean gets a fresh random signature on every scan.
                bean.signature = UUID.randomUUID().toString();
                mDatas.add(bean);
            }

            // Both cases post the same message after 600 ms; show() then decides between the empty
            // page and the list.
            if (mDatas.size() == 0) {
                mHandler.sendEmptyMessageDelayed(0, 600);
            } else {
                mHandler.sendEmptyMessageDelayed(0, 600);
            }
        });
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------切换显示---------------------------------------
    //---------------------------------------------------------------------------------
    private void show() {
        // Runs on the main thread through GalleryHandler once a scan ends, or after a confirmed
        // deletion empties the list.
        if (mDatas.size() == 0) {
            showEmptyPage();
        } else {
            showDataList();
        }
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------切换删除选中状态---------------------------------------
    //---------------------------------------------------------------------------------
    private void update(int position) {
        // The flag is rebuilt from every bean after the toggle; with two marked items, unmarking
        // one keeps selection mode, and unmarking the second ends it.
        mIsShowIcon = false;
        GalleryBean bean = mDatas.get(position);
        bean.mIsDelete = !bean.mIsDelete;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).mIsDelete) {
                mIsShowIcon = true;
            }
        }

        // Only the changed cell is redrawn, and the menu is refreshed so the delete icon matches
        // the new flag.
        mAdapter.notifyItemChanged(position);
        invalidateOptionsMenu();
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------提交---------------------------------------
    //---------------------------------------------------------------------------------
    public void uploadSubmit(final int position) {
        // The upload page receives a one-item list holding this project's thumbnail path.
        ArrayList<String> selectImagePathList = new ArrayList<>();
        selectImagePathList.add(mDatas.get(position).thumbnailPath);

        // The material type comes from the project's additional info JSON; when it cannot be read
        // into a bean, 4 is sent instead.
        AdditionInfoBean bean = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getAdditionalJsonPath(mDatas.get(position).workingFolder)), AdditionInfoBean.class);
        int materialType = bean == null ? 4 : bean.getMaterialType();

        mIsShowIcon = false;

        Intent i = new Intent(mContext, UploadSubmitActivity.class);
        i.putExtra("ImagePath", selectImagePathList);
        i.putExtra("MaterialType", materialType);
        i.putExtra("prePageName", pageName);
        startActivity(i);
    }


    /**
     * Three ways to open a project: a recorded tutorial path that no longer exists asks to rewrite
     * the info file first; an existing one, or no tutorial info at all, backs the folder up and
     * opens it directly, the latter with MaterialType 4.
     */
    private void editSubmit(final GalleryBean bean) {
        // The shared select type is set before the null check, so it changes even when nothing is
        // opened.
        AppState.getInstance().selectType = ActionSelectType.NEW;

        if (bean == null || bean.workingFolder == null) {
            return;
        }

        try {
            final String additionalInfoFilePath = StorageUtils.getAdditionalJsonPath(bean.workingFolder);
            String jsonData = FileUtils.readFileText(additionalInfoFilePath);
            AdditionInfoBean fbean = JsonUtils.fromJson(jsonData, AdditionInfoBean.class);
            // Only a parsed info bean with a non-empty tutorial path leads to the tutorial check.
            if (fbean != null && !TextUtils.isEmpty(fbean.getTutorialPath())) {
                File file = new File(fbean.getTutorialPath());
                // The tutorial file is gone: the user is asked whether to keep editing the drawing
                // without it.
                if (!file.exists()) {//内置教程路径失效
                    new MaterialDialog.Builder(GalleryActivity.this)
                            .content(R.string.gallery_2)
                            .negativeText(R.string.cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }

                            })
                            .positiveText(R.string.Ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        StringBuffer sb = new StringBuffer();
                                        // Builds the replacement info JSON by hand, keeping only
                                        // the background id and orientation from the old file and
                                        // setting isFromLessons false, edit type NEW and
                                        // tutorialId 0.
                                        sb.append("{").append("\"isFromLessons\"").append(":").append("false").append(",")
                                                .append("\"mBgSid\"").append(":").append("\"" + fbean.getMBgSid() + "\"").append(",")
                                                .append("\"mEditToolSelectType\"").append(":").append("\"NEW\"").append(",")
                                                .append("\"orientation\"").append(":").append("\"" + fbean.getOrientation() + "\"").append(",")
                                                .append("\"tutorialId\"").append(":").append("0").append("}");
                                        // The info file is overwritten in place before the backup
                                        // copy, so the ".bak" folder holds the rewritten file.
                                        FileOutputStream outputStream = new FileOutputStream(additionalInfoFilePath);
                                        outputStream.write(sb.toString().getBytes());
                                        outputStream.flush();
                                        outputStream.close();
                                        // The observable copies the project folder to a ".bak"
                                        // sibling and emits true; the subscriber then opens
                                        // DrawActivity on the same working folder.
                                        Observable<Boolean> ob = Observable.create(new Observable.OnSubscribe<Boolean>() {
                                            @Override
                                            public void call(Subscriber<? super Boolean> subscriber) {
                                                FileUtils.copyDirectory(bean.workingFolder, bean.workingFolder + ".bak");
                                                subscriber.onNext(true);
                                            }
                                        });

                                        SubscriberCallBack<Boolean> sub = new SubscriberCallBack<Boolean>() {
                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                FileUtils.copyDirectory(bean.workingFolder, bean.workingFolder + ".bak");
                                                Intent i = new Intent(GalleryActivity.this, DrawActivity.class);
                                                i.putExtra("workingFolder", bean.workingFolder);
                                                i.putExtra("prePageName", pageName);
                                                startActivity(i);
                                            }
                                        };

                                        RxUtil.subscribeManaged(GalleryActivity.this, ob, sub);
                                    } catch (Exception e) {

                                    }
                                }
                            })
                            .show();
                } else {//可用
                    // The tutorial still exists: back the folder up, then open it without a
                    // material type extra.
                    Observable<Boolean> ob = Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            FileUtils.copyDirectory(bean.workingFolder, bean.workingFolder + ".bak");
                            subscriber.onNext(true);
                        }
                    });

                    SubscriberCallBack<Boolean> sub = new SubscriberCallBack<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            LogUtil.logDebug("gallery ", bean.workingFolder);
                            Intent i = new Intent(GalleryActivity.this, DrawActivity.class);
                            i.putExtra("workingFolder", bean.workingFolder);
                            i.putExtra("prePageName", pageName);
                            startActivity(i);
                        }
                    };
                    RxUtil.subscribeManaged(this, ob, sub);
                }
            } else {
                // No tutorial path or no readable info file: back the folder up and open it with
                // MaterialType 4.
                Observable<Boolean> ob = Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        FileUtils.copyDirectory(bean.workingFolder, bean.workingFolder + ".bak");
                        subscriber.onNext(true);
                    }
                });

                SubscriberCallBack<Boolean> sub = new SubscriberCallBack<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        FileUtils.copyDirectory(bean.workingFolder, bean.workingFolder + ".bak");
                        LogUtil.logDebug("gallery workFolder", bean.workingFolder);
                        Intent i = new Intent(GalleryActivity.this, DrawActivity.class);
                        i.putExtra("MaterialType", 4);
                        i.putExtra("workingFolder", bean.workingFolder);
                        i.putExtra("prePageName", pageName);
                        startActivity(i);
                    }
                };
                RxUtil.subscribeManaged(this, ob, sub);
            }
        } catch (Exception e) {
            // Read, parse or write failures are only printed; the user gets no message and no page
            // opens.
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------显示列表---------------------------------------
    //---------------------------------------------------------------------------------
    private void showDataList() {
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRvList.setVisibility(View.VISIBLE);
        // The adapter is made the first time data is shown and bound to mDatas itself, so later
        // scans only need notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new GalleryAdapter(R.layout.layout_gallery_item, mDatas);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //---------------------------------------------------------------------------------
    //-----------------------------------显示空白---------------------------------------
    //---------------------------------------------------------------------------------
    private void showEmptyPage() {
        mLoadingLayout.setVisibility(View.GONE);
        mRvList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }


    //---------------------------------------------------------------------------------
    //----------------------------------显示加载动画--------------------------------------
    //---------------------------------------------------------------------------------
    private void showLoadingAnime() {
        // Only the loading view stays visible; the list and empty page are hidden until show()
        // runs.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRvList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anime_loading);
        // A linear interpolator keeps the loading animation at an even speed with no easing at
        // start or end.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mLoadingImage.startAnimation(animation);
    }

    /**
     * Delivers the end of a scan to the main thread; message 0 is the only one handled and calls
     * show() on the activity.
     */
    public class GalleryHandler extends Handler {
        /**
         * The activity is held through a WeakReference rather than a strong field.
         */
        public WeakReference<GalleryActivity> mActivity;

        public GalleryHandler(GalleryActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                switch (msg.what) {
                    case 0:
                        // Switches the page between the empty view and the list now that mDatas is
                        // filled.
                        mActivity.get().show();
                        break;
                }

            }
        }
    }
}
