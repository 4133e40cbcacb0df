/*
 * Material library screen with two tabs: network materials in a MaterialLibraryGroupFragment and
 * the user's own files in a MaterialLibraryItemFragment. Toolbar actions take a photo, pick an
 * image from the gallery, or delete the checked own files. Camera and gallery results arrive in
 * onActivityResult, where a background job resolves the image file and compresses it into an
 * internal temp folder when it is over 300 KB; returnMaterial then hands the Uri on. photoFileName
 * links capturePhoto to the camera result and is saved in instance state. The EventBus
 * registration in onCreate is matched by unregister in onDestroy.
 */
package com.sysalor.drawshow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.dialog.TraceWarnDialog;
import com.sysalor.drawshow.fragments.MaterialLibraryGroupFragment;
import com.sysalor.drawshow.fragments.MaterialLibraryItemFragment;
import com.sysalor.drawshow.fragments.RxBaseFragment;
import com.sysalor.drawshow.service.ReadStateEvent;
import com.sysalor.drawshow.util.AndroidVersion;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.ClickUtil;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * 素材库主页面
 * 只有从绘画页面(isFromDraw)进入素材库的时候才通过 setResult 回传结果
 */
public class MaterialibraryActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tabLayout_material)
    TabLayout mTabLayout;
    @BindView(R.id.vp_material)
    ViewPager mViewPager;
    @BindView(R.id.tl)
    Toolbar mToolbar;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * Set from the "isFromDraw" extra in initToolbarState, which onCreate calls before setupPages,
     * because setupPages passes this value to the group fragment.
     */
    private boolean fromDraw;
    /**
     * Index 0 is the group fragment and index 1 is the item fragment; onBackPressed and the delete
     * action cast fragments.get(1) and rely on this order.
     */
    private List<RxBaseFragment> fragments = new ArrayList<>();
    private MaterialLibraryBean.ListBean selectedBean;
    /**
     * Indexed by page position in getPageTitle, so it must have one entry per element of
     * fragments.
     */
    private String[] tabTitles;// tab titles

    private MaterialLibraryGroupFragment groupFragment;
    /**
     * Generated in capturePhoto and read again when the camera returns with request code 2.
     */
    private String photoFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_materialibrary);
        ButterKnife.bind(this);
        // Restores the name of a pending camera photo, since the activity can be recreated while
        // the camera app is in front.
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        prePageName = getString(R.string.analytics_name_main);
        //注册事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // 初始化需要
        tabTitles = new String[]{getResources().getString(R.string.network_material), getResources().getString(R.string.my_files)};

        // Runs before initToolbarState, which asks StorageUtils for the material directory.
        StorageUtils.init();
        initToolbarState();
        setupPages();

        rlProgress.setOnClickListener(this);

    }

    // 生成 Fragments
    private void setupPages() {
        // An existing instance is reused; either way it receives a fresh arguments bundle carrying
        // fromDraw.
        if (groupFragment == null) {
            groupFragment = new MaterialLibraryGroupFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDraw", fromDraw);
        groupFragment.setArguments(bundle);

        fragments.add(groupFragment);

        // The user's own materials; this bean is the list the delete action and onBackPressed
        // later walk through fragment.getBean().
        selectedBean = FileUtils.getMaterialBean();
        fragments.add(MaterialLibraryItemFragment.newInstance(selectedBean));

        // The adapter serves the prebuilt instances from fragments, so getCount is 2 and position
        // 0 maps to tabTitles[0].
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // The tabs take their labels from getPageTitle and stay in step with swipes.
        mTabLayout.setupWithViewPager(mViewPager);

        // 统计 默认走到第一个页面的逻辑
        AnalyticsLogger.getInstance().logRawEvent("draw_lib_click_web");

        // The listener logs which tab was chosen and rebuilds the options menu, because
        // onPrepareOptionsMenu shows different actions on each tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    AnalyticsLogger.getInstance().logRawEvent("draw_lib_click_web");
                } else {
                    AnalyticsLogger.getInstance().logRawEvent("draw_lib_click_my");
                }

                // 刷新菜单
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Initial Action State
     */
    private void initToolbarState() {
        fromDraw = getIntent().getBooleanExtra("isFromDraw", false);
        // The drawer is shown only when this screen was not opened from the drawing page.
        showDrawer = !fromDraw;
        setSupportActionBar(mToolbar);
        // The navigation icon goes through onBackPressed, so on the own-files tab it can leave
        // check mode instead of closing.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        createNoMediaFile(StorageUtils.getMaterialDir());
    }

    @Override
    public void onClick(View v) {
        // 进度遮罩只拦截点击，不做处理
    }

    // 权限请求
    private void checkCameraPermission() {
        // When the permission is already granted the camera opens at once; otherwise the result
        // comes back to onRequestPermissionsResult under request code 8900.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            /*
             * Request permission.
             */
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    8900);
        } else {
            // Permission available
            capturePhoto();
        }
    }

    /**
     * Open Gallery
     * <p>
     * for api level < 19,we use ACTION_GET_CONTENT,onActivityResult的时候获取uri
     */
    private void pickPhotoFromGallery() {
        // The background step empties the temp directory and emits true; the picker is only
        // launched in onNext, after that cleanup.
        RxUtil.subscribeManaged(this, Observable.create(emitter -> {
            FileUtils.deletePath(StorageUtils.getTempDir(), false);
            emitter.onNext(true);
        }), new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean o) {
                try {
                    Intent photoPickerIntent;
                    // Below API 19 ACTION_GET_CONTENT is used; from 19 on, ACTION_OPEN_DOCUMENT
                    // allows multiple picks, but onActivityResult keeps only the first clip item.
                    if (Build.VERSION.SDK_INT < 19) {
                        photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    } else {
                        photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        photoPickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    }
                    photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoPickerIntent.setType("image/*");
                    // Request code 1 is handled by the gallery branch of onActivityResult.
                    startActivityForResult(
                            photoPickerIntent, 1);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Open Camera
     */
    private void capturePhoto() {
        RxUtil.subscribeManaged(this, Observable.create(emitter -> {
            // The name is set inside the background job, before its emission, so onNext and the
            // later result see it; a clock reading of 1234 gives "1234.jpg".
            photoFileName = System.currentTimeMillis() + ".jpg";
            FileUtils.deletePath(StorageUtils.getTempDir(), false);
            emitter.onNext(true);
        }), new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean o) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The path is tempDir plus file name with no separator added; onActivityResult
                // builds the same string, so both must stay the same.
                File imageFile = new File(StorageUtils.getTempDir()
                        + photoFileName);

                // The authority must match the FileProvider entry declared for this package, or
                // getUriForFile throws.
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Request code 2 is handled by the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 2);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    // 返回素材：打开绘画页面，或从绘画页面进入时回传结果
    public void returnMaterial(Uri uri, int type, MaterialLibraryBean.ListBean netMaterialBean) {
        // Not opened from the drawing page: this starts DrawActivity as a new drawing and stays
        // open.
        if (!fromDraw) {
            AppState.getInstance().selectType = ActionSelectType.NEW;
            Intent intent = new Intent(context, DrawActivity.class);
            intent.putExtra("mActionSelectType", "NEW");
            intent.putExtra("NeedToBottom", true);
            // Both branches attach the same extras, so a new extra must be added to each branch.
            intent.putExtra("MaterialType", type);

            // 回传参数
            // 1: 获取的本地
            // 2. 拍照或者相机返回的(URI)
            // 3. 素材返回的(MaterialLibraryBean.ListBean)
            switch (type) {
                case 1:
                case 2:
                    intent.putExtra("copyBackgroundId", "1");
                    break;
                case 3:
                    // netMaterialBean is read only for type 3; callers pass null for types 1 and
                    // 2.
                    intent.putExtra("copyMaterialId", netMaterialBean.getId() + "");
                    intent.putExtra("referWorksName", netMaterialBean.getName());
                    break;
            }

            intent.setData(uri);
            intent.putExtra("prePageName", prePageName);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.setData(uri);

            data.putExtra("MaterialType", type);

            // 回传参数
            // 1: 获取的本地
            // 2. 拍照或者相机返回的(URI)
            // 3. 素材返回的(MaterialLibraryBean.ListBean)
            switch (type) {
                case 1:
                case 2:
                    data.putExtra("copyBackgroundId", "1");
                    break;
                case 3:
                    data.putExtra("copyMaterialId", netMaterialBean.getId() + "");
                    data.putExtra("referWorksName", netMaterialBean.getName());
                    break;
            }

            data.putExtra("prePageName", prePageName);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryPage(ReadStateEvent message) {//接收到退出事件 关闭当前页面
        if (message != null) {
            finish();
        }
    }

    /**
     * On Activity Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns here, before the progress overlay is shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 2:
                // The overlay stays visible until onNext or onError hides it.
                rlProgress.setVisibility(View.VISIBLE);
                RxUtil.subscribeManaged(this, Observable.create(emitter -> {
                    String tmpImgPath = StorageUtils.getTempDir()
                            + photoFileName;
                    File imgFile = new File(tmpImgPath);

                    // The compressed copy goes into files/DrawingShow/temp inside the app's own
                    // storage; the folder is created if needed and emptied first, so only the
                    // latest copy is kept.
                    String tmpPath = getFilesDir().getPath() + File.separator + "DrawingShow" + File.separator + "temp";
                    File tmpDir = new File(tmpPath);
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }

                    FileUtils.deletePath(tmpPath, false);

                    String tmpRealPath = tmpPath + File.separator + photoFileName;
                    File realFile = imgFile;
                    // 307200 bytes is 300 × 1024. A 500 KB photo (512000 bytes) is compressed into
                    // the internal folder, while a 200 KB photo is used in place from the camera
                    // temp path.
                    if (imgFile.length() > 307200L) {
                        // 大于300k才压缩，否则不压缩
                        realFile = BitmapUtils.compressToFile
                                (BitmapFactory.decodeFile(tmpImgPath),
                                        tmpRealPath, 300);
                    }
                    emitter.onNext(realFile);
                }), new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File realFile) {
                        rlProgress.setVisibility(View.GONE);
                        Uri imgUri = Uri.fromFile(realFile);
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_camera");
                        returnMaterial(imgUri, 2, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the uncompressed camera file is returned instead, still as
                        // type 2.
                        rlProgress.setVisibility(View.GONE);
                        Uri imgUri = Uri.fromFile(new File(StorageUtils.getTempDir() +
                                photoFileName));
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_camera");
                        returnMaterial(imgUri, 2, null);
                    }
                });
                break;
            case 1:
                if (data == null) {
                    return;
                }
                Uri uri = null;
                // A multi-select result comes back as clip data, and only its first item is used;
                // otherwise the single Uri comes from getData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                        data.getClipData() != null) {
                    uri = data.getClipData().getItemAt(0).getUri();
                } else {
                    uri = data.getData();
                }

                rlProgress.setVisibility(View.VISIBLE);
                // The copy is made for use inside the lambda below, because uri is reassigned and
                // so cannot be captured.
                Uri finalUri = uri;
                RxUtil.subscribeManaged(this, Observable.create(emitter -> {
                    String photoFilePath = StorageUtils
                            .getPathFromUri(context, finalUri);


                    File imgFile = new File(photoFilePath);

                    String tmpPath = getFilesDir().getPath() + File.separator + "DrawingShow" + File.separator + "temp";
                    File tmpDir = new File(tmpPath);
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }

                    FileUtils.deletePath(tmpPath, false);

                    // The compressed copy keeps the source file's name inside the internal temp
                    // folder.
                    String tmpRealPath = tmpPath + File.separator + imgFile.getName();
                    File realFile = imgFile;
                    if (imgFile.length() > 307200L) {
                        // 大于300k才压缩，否则不压缩
                        realFile = BitmapUtils.compressToFile
                                (BitmapFactory.decodeFile(photoFilePath),
                                        tmpRealPath, 300);
                    }
                    emitter.onNext(realFile);
                }), new ApiSubscriber<File>() {
                    @Override
                    public void onNext(File realFile) {

                        rlProgress.setVisibility(View.GONE);
                        Uri imgUri = Uri.fromFile(realFile);
                        LogUtil.logVerbose("iiiii", imgUri.getPath());
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_photo");
                        returnMaterial(imgUri, 1, null);

                    }

                    @Override
                    public void onError(Throwable e) {
                        rlProgress.setVisibility(View.GONE);
                        AnalyticsLogger.getInstance().logRawEvent("draw_lib_import_photo");
                        // On failure the picked Uri is returned as it came, rather than a file
                        // Uri.
                        returnMaterial(finalUri, 1, null);
                    }
                });
                break;
            case 3:
                if (data == null) {
                    return;
                }
                // Both data and its Uri are required; the bean from the "material_bean" extra is
                // forwarded as the type 3 material.
                if (data.getData() == null) {
                    return;
                }
                MaterialLibraryBean.ListBean templateBean = (MaterialLibraryBean.ListBean)
                        data.getSerializableExtra("material_bean");
                returnMaterial(data.getData(), 3, templateBean);
                break;
        }
    }

    /**
     * Actions on Request Permission Result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8900) {
            // An empty result array, as when the request is interrupted, is ignored.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // User allows permission
                    capturePhoto();
                } else {
                    // When the system will not show the prompt again, the user is sent to the app
                    // settings screen with request code 1043.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        // Selects never ask again
                        // Show permission denied dialog
                        AndroidVersion.openAppSettings(this,
                                1043);
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the own-files tab in check mode, the first back press clears every check mark and
        // leaves check mode; only a back press outside check mode closes the screen.
        if (mViewPager.getCurrentItem() == 1) {
            MaterialLibraryItemFragment fragment = (MaterialLibraryItemFragment) fragments.get(1);
            if (fragment.checkMode) {
                for (MaterialLibraryBean.ListBean bean : fragment.getBean().getMaterials()) {
                    bean.setCheck(false);
                }
                fragment.checkMode = false;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
        }
        finish();
    }

    /**
     * Create Options Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 填充动作栏
        getMenuInflater().inflate(R.menu.materiallibrary, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a camera result after recreation still finds its
        // file.
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "material_trace" preference defaults to false; until it is true, each import first
        // shows TraceWarnDialog and runs the action from its callback.
        boolean traceWarnAccepted = PrefsUtils.getBoolean(context, "material_trace", false);
        TraceWarnDialog dialog;
        switch (item.getItemId()) {
            // 拍照
            case R.id.ll_see_wen:
                AnalyticsLogger.getInstance().logRawEvent("draw_lib_click_camera");
                if (traceWarnAccepted) {
                    //Need Check User Camera Permission
                    checkCameraPermission();
                } else {
                    dialog = new TraceWarnDialog();
                    dialog.show(getSupportFragmentManager(), "trace");
                    dialog.setCallback(() -> {
                        checkCameraPermission();
                    });
                }
                break;
            // 图片
            case R.id.ll_graffiti:
                AnalyticsLogger.getInstance().logRawEvent("draw_lib_click_photo");
                if (traceWarnAccepted) {
                    // Only the gallery path is debounced; two taps within 500 ms open the picker
                    // once.
                    if (!ClickUtil.isFastDoubleClick(R.id.ll_graffiti, 500L)) {
                        pickPhotoFromGallery();
                    }
                } else {
                    dialog = new TraceWarnDialog();
                    dialog.show(getSupportFragmentManager(), "trace");
                    dialog.setCallback(() -> {
                        pickPhotoFromGallery();
                    });
                }
                break;
            case R.id.ll_remove:
                MaterialLibraryItemFragment fragment = (MaterialLibraryItemFragment) fragments.get(1);
                int count = 0;
                for (MaterialLibraryBean.ListBean bean : fragment.getBean().getMaterials()) {
                    if (bean.isCheck()) {
                        count++;
                    }
                }
                // With nothing checked, a toast is shown and no dialog opens.
                if (count == 0) {
                    CustomToast.makeTextRes(R.string.material_delete_count).show();
                    return true;
                }
                CheckDialog confirmDialog = new CheckDialog();
                confirmDialog.setTitle(R.string.delete);
                confirmDialog.setMessage(R.string.material_delete_msg);
                confirmDialog.show(getSupportFragmentManager(), "check");
                confirmDialog.setOkListener(v -> {
                    confirmDialog.dismiss();
                    // The loop walks backward so removing index i does not shift items not yet
                    // visited. With three items and indexes 0 and 2 checked, it removes 2, keeps
                    // 1, then removes 0.
                    for (int i = fragment.getBean().getMaterials().size() - 1; i >= 0; i--) {
                        if (fragment.getBean().getMaterials().get(i).isCheck()) {
                            // An item leaves the adapter only if its file was actually deleted, so
                            // a failed delete stays listed.
                            if (new File(fragment.getBean().getMaterials().get(i).getFileName()).delete()) {
                                fragment.adapter.remove(i);
                            }
                        }
                    }
                    fragment.checkMode = false;
                });
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility depends on the current page; the page-change listener calls
        // invalidateOptionsMenu so this runs again after each swipe.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                menu.findItem(R.id.ll_remove).setVisible(false);
                break;
            case 1:
                menu.findItem(R.id.ll_graffiti).setVisible(false);
                menu.findItem(R.id.ll_see_wen).setVisible(false);
                menu.findItem(R.id.ll_remove).setVisible(true);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
