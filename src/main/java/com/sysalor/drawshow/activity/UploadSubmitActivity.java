package com.sysalor.drawshow.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.TagAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.bean.SingleElectionBean;
import com.sysalor.drawshow.bean.UploadSubmitBean;
import com.sysalor.drawshow.dialog.SeekingPraiseDialog;
import com.sysalor.drawshow.dialog.SubmitResultDialog;
import com.sysalor.drawshow.dialog.UploadSingleElectionDialog;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.manager.upload.RetrofitCallback;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.EncryptionCheckUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.MapUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传提交页面
 */
public class UploadSubmitActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    /**
     * Log tag for the many logError calls in this class.
     */
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_submit)
    NoCrashImageView mSubmitImg;
    //作品标题
    @BindView(R.id.et_title)
    EditText mTitle;
    //素材分类
    @BindView(R.id.iv_type_labels)
    ImageView mIvTypeLabels;
    @BindView(R.id.et_labels_text)
    EditText mLabelsText;
    //作品简介
    @BindView(R.id.tv_introduction_count)
    TextView mIntroductionCount;
    @BindView(R.id.et_introduction)
    EditText mIntroduction;
    //版权
    @BindView(R.id.iv_copyright_icon)
    ImageView mIvCopyRightIcon;
    @BindView(R.id.tv_copyright)
    TextView mCopyright;
    @BindView(R.id.iv_copyright)
    ImageView mIvCopyright;
    //相对地址
    @BindView(R.id.tv_contentSource_text)
    TextView mContentSourceText;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.et_contentSource)
    EditText mContentSource;
    //复选框
    @BindView(R.id.cb_pact)
    CheckBox mCbPact;
    @BindView(R.id.tv_pact)
    TextView mPact;
    @BindView(R.id.gr_source)
    Group grSource;
    /**
     * Comes from the "ImagePath" extra. Only element 0 is used: it is the crop source and the key
     * that matches a saved draft.
     */
    private ArrayList<String> mImagePaths;
    //素材类型
    private int mMaterialType;
    //素材对应编辑区路径
    private String mPath;
    //编辑后的文件路径
    private String mPathEdited;
    //编辑区文件夹路径
    private String savePath;
    /**
     * Stays false until a crop has come back with RESULT_OK. While it is false, openCrop copies
     * the original to the edited path, and a cancelled crop closes the page. After that, a
     * cancelled crop keeps the earlier result.
     */
    private boolean isFirstOpenUCrop;
    private SubmitResultDialog uploadResultDialog;
    //我发布的记录是否上传
    private boolean isUpLoadRecord = false;
    private String workingFolder;
    /**
     * Built when the user submits in upload-record mode, as timestamp_custId. deleteUploadZipFile
     * later removes the zip with this base name.
     */
    private String fileName;
    /**
     * A new dialog is created for each submit. It is nulled after dismissal, so the progress and
     * reply handlers check it for null first.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Each of the two dialogs is created on first use and reused for later shows, with its
     * arguments rebuilt every time.
     */
    private UploadSingleElectionDialog singleElectionDialog, copyRightDialog;
    /**
     * First filled from the bundled asset labels, then replaced by the server's recommended labels
     * when that list is not empty.
     */
    private SingleElectionBean mSortLabelData = new SingleElectionBean();
    /**
     * Entry 0 is the special option: choosing it shows the source field, and submit then requires
     * a valid link.
     */
    private SingleElectionBean copyRightData = new SingleElectionBean();

    //复制教程id
    private int copyTutorialId;
    //复制作品 id
    private int copyUploadId;

    /**
     * Name of the activity label currently selected, or empty. When set, getUploadData puts it,
     * followed by a comma, in front of the custom labels.
     */
    private String mActivityLabel;
    private TagAdapter mActvityLabelAdapter;
    @BindView(R.id.rl_activitylabels_recyclerview)
    RecyclerView mActivitylabelsRecyclerview;
    @BindView(R.id.ll_activitylabels)
    LinearLayout mLlActivitylabels;

    /**
     * The order matters. ButterKnife.bind must run before any view field is touched. initView
     * reads the upload-record extras, and initImage restores the draft and opens the cropper.
     * loadLabels runs last, so the asset labels exist even if the network call fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigation();
        setContentView(R.layout.activity_upload_submit);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_submit);
        pageCode = 1015;
        mHasDrawer = false;

        initView();
        initImage();
        loadLabels();
    }

    /**
     * Stores the title, the first image path, the introduction and the custom labels as JSON in
     * the temp directory. Any exception is swallowed, so a null or empty image list cannot block
     * the back navigation. getTempData restores this draft only for the same first image path.
     */
    private void saveTempData() {
        try {
            UploadSubmitBean uploadSubmitBean = new UploadSubmitBean();
            uploadSubmitBean.setTitle(mTitle.getText().toString().trim());
            uploadSubmitBean.setFileName(mImagePaths.get(0));
            uploadSubmitBean.setIntroduction(mIntroduction.getText().toString().trim());
            uploadSubmitBean.setCustomLabels(mLabelsText.getText().toString().trim());
            String json = new Gson().toJson(uploadSubmitBean);
            FileUtils.writeFileText(StorageUtils.getTempDir() + "uploadsubmit.txt", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mImagePaths must be non-null and non-empty, because element 0 is read without a check. Copy
     * ids default to -1, which getUploadData treats as absent.
     */
    private void initImage() {
        mImagePaths = getIntent().getStringArrayListExtra("ImagePath");
        mMaterialType = getIntent().getIntExtra("MaterialType", AppConstant.MATERIAL_TYPE_NEW);
        copyTutorialId = getIntent().getIntExtra("copyTutorialId", -1);
        copyUploadId = getIntent().getIntExtra("copyUploadId", -1);
        mPath = getNeedPath(mImagePaths.get(0));
        LogUtil.logError(TAG, mImagePaths.get(0));

        getTempData(mImagePaths.get(0));

        // Only computes the target path of the edited copy. openCrop makes the copy.
        mPathEdited = copyImgToEditPath(mPath);
        LogUtil.logError(TAG, "mPathEdited: " + savePath);

        //素材类型为 1 或 2 时，标签默认填入第一个版权选项
        if (mMaterialType == AppConstant.MATERIAL_TYPE_CAMERA || mMaterialType == AppConstant.MATERIAL_TYPE_GALLERY) {
            mLabelsText.setText(getCopyRightList().getList().get(0).getName());
        }
        openCrop();
    }

    /**
     * @param imgPath 原图
     * @return 编辑后图片路径
     */
    private String copyImgToEditPath(String imgPath) {
        File file = new File(imgPath);
        return StorageUtils.getEditDir() + "edited_" + file.getName();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The title keeps two input filters from NumberUtils and is also capped at 24 characters.
        mTitle.setFilters(new InputFilter[]{NumberUtils.getInputFilter(), new InputFilter.LengthFilter(24), NumberUtils.getTextFilter()});

        // When the soft keyboard hides, the virtual navigation keys are hidden again.
        addOnSoftKeyBoardVisibleListener(this, (visible, windowBottom) -> {
            LogUtil.logVerbose("softkeyboard", visible ? "true" : "false" + ":height:" + windowBottom);
            if (!visible) {
                hideVirmKey();
            }
        });
        copyRightData = getCopyRightList();
        isUpLoadRecord = getIntent().getBooleanExtra("isUploadRecord", false);
        workingFolder = getIntent().getStringExtra("workingFolder");

        //简介限制输入多行
        mIntroduction.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);

            }
            return false;
        });

        // Makes the text inside the introduction field scrollable. Without it, the touch handling
        // above would have nothing to scroll.
        mIntroduction.setMovementMethod(ScrollingMovementMethod.getInstance());
        //简介上下滑动时，防止和父布局上下滑动事件冲突
        mIntroduction.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        mIntroduction.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * Returns quietly when there is no draft file, when the JSON parses to null, or when the draft
     * belongs to a different image. A draft from another picture is therefore ignored, not
     * applied.
     */
    private void getTempData(String filename) {
        String content = FileUtils.readFileText(StorageUtils.getTempDir() + "uploadsubmit.txt");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Gson gson = new Gson();
        UploadSubmitBean uploadSubmit = gson.fromJson(content, UploadSubmitBean.class);
        if (uploadSubmit == null) {
            return;
        }
        if (!filename.equals(uploadSubmit.getFileName())) {
            return;
        }
        mTitle.setText(uploadSubmit.getTitle());
        mIntroduction.setText(uploadSubmit.getIntroduction());
        mLabelsText.setText(uploadSubmit.getCustomLabels());
    }

    private SingleElectionBean getCopyRightList() {
        SingleElectionBean singleElectionBean = new SingleElectionBean();
        List<SingleElectionBean.ListBean> singleBeanList = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.copyright_list);
        for (String str : strings) {
            SingleElectionBean.ListBean listBean = new SingleElectionBean.ListBean();
            listBean.setName(str);
            singleBeanList.add(listBean);
        }
        singleElectionBean.setList(singleBeanList);
        return singleElectionBean;
    }

    private void selectCopyRightInfo() {
        if (copyRightDialog == null) {
            copyRightDialog = new UploadSingleElectionDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.copy_right));
        bundle.putSerializable("data", copyRightData);
        copyRightDialog.setArguments(bundle);
        copyRightDialog.show(getSupportFragmentManager(), "copyRight");
        copyRightDialog.setOnSingleElectionListener(name -> {
            mCopyright.setText(name);
            mCopyright.setTextColor(getResources().getColor(R.color.main));
            mIvCopyRightIcon.setImageResource(R.mipmap.upload_submit_copyright);
            for (SingleElectionBean.ListBean listBean : copyRightData.getList()) {
                listBean.setCheck(listBean.getName().equals(name));
            }

            if (copyRightData.getList().get(0).getName().equals(name)) {
                grSource.setVisibility(View.VISIBLE);
            } else {
                grSource.setVisibility(View.GONE);
                mContentSource.setText("");
            }
            LogUtil.logError(TAG, name);
        });

        copyRightDialog.setDialogDismissListener(() -> {
            if (copyRightData.getList().get(0).isCheck()) {
                mContentSource.requestFocus();
            }
        });

    }

    /**
     * Every check flag is cleared before the dialog opens, so on dismiss only the labels picked
     * during this show are appended.
     */
    private void selectSortLabels() {
        if (singleElectionDialog == null) {
            singleElectionDialog = new UploadSingleElectionDialog();
        }

        for (SingleElectionBean.ListBean bean : mSortLabelData.getList()) {
            bean.setCheck(false);
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.upload_text30));
        bundle.putSerializable("data", mSortLabelData);
        singleElectionDialog.setArguments(bundle);
        singleElectionDialog.show(getSupportFragmentManager(), "sortLabels");
        // Picks only set flags and never clear them, so several labels picked in one show are all
        // appended.
        singleElectionDialog.setOnSingleElectionListener(name -> {
            for (SingleElectionBean.ListBean listBean : mSortLabelData.getList()) {
                if (listBean.getName().equals(name)) {
                    listBean.setCheck(true);
                }
            }
            LogUtil.logError(TAG, name);

        });

        // Each checked name is appended with a trailing comma. Both ASCII and full-width commas
        // count as an existing separator. For example, "" becomes "dog,", "cat," becomes
        // "cat,dog,", and "cat" becomes "cat,dog,". The field text is read again on each pass, so
        // several names chain correctly.
        singleElectionDialog.setDialogDismissListener(() -> {
            for (SingleElectionBean.ListBean listBean : mSortLabelData.getList()) {
                if (listBean.isCheck()) {
                    String trim = mLabelsText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        mLabelsText.setText(listBean.getName() + ",");
                    } else if (trim.endsWith(",") || trim.endsWith("，")) {
                        mLabelsText.setText(trim + listBean.getName() + ",");
                    } else if (trim.endsWith(",") && !trim.endsWith("，")) {
                        mLabelsText.setText(trim + listBean.getName() + ",");
                    } else {
                        mLabelsText.setText(trim + "," + listBean.getName() + ",");
                    }

                }
            }
        });

    }

    /**
     * Sends the app type, the version code (under both verCode and version) and the language code.
     * Activity labels are shown only when the reply has some, and the section is hidden otherwise.
     * The server's recommended labels replace the local ones only when they are not empty.
     */
    private void loadLabels() {
        mSortLabelData.setList(getSingleElectionList(getLocalHostSortLabels().getRecomLabels()));

        Map<String, Object> map = new HashMap<>();
        map.put("appType", App.appType);
        map.put("verCode", DeviceUtil.getVersionCode());
        map.put("version", DeviceUtil.getVersionCode());
        map.put("languageCode", DeviceUtil.getLanguage2());
        RxUtil.subscribeManaged(this, RetrofitManager.getService().fetchActivityLabels(map), new SubscriberCallBack<LabelsBean>() {

            @Override
            public void onNext(LabelsBean labelsBean) {
                if (!CheckNullUtil.isListNullOrEmpty(labelsBean.getActivLabels())) {
                    initActivityLabels(labelsBean.getActivLabels());
                    mLlActivitylabels.setVisibility(View.VISIBLE);
                } else {
                    mLlActivitylabels.setVisibility(View.GONE);
                }

                if (!CheckNullUtil.isListNullOrEmpty(labelsBean.getRecomLabels())) {
                    mSortLabelData.setList(getSingleElectionList(labelsBean.getRecomLabels()));
                }
            }
        });
    }

    /**
     * Copies only the names, so every entry starts unchecked. The input list must not be null.
     */
    private List<SingleElectionBean.ListBean> getSingleElectionList(List<LabelBean> labelBeanList) {
        List<SingleElectionBean.ListBean> sortLabelDatas = new ArrayList<>();
        for (LabelBean labelBean : labelBeanList) {
            SingleElectionBean.ListBean listBean = new SingleElectionBean.ListBean();
            listBean.setName(labelBean.getName());
            sortLabelDatas.add(listBean);
        }
        return sortLabelDatas;
    }

    /**
     * Reads "sortlabels_" plus the device language code plus ".json" from assets, and falls back
     * to sortlabels_en.json when that file is empty or missing. loadLabels dereferences the result
     * at once, so the English asset must parse.
     */
    private LabelsBean getLocalHostSortLabels() {
        String json = FileUtils.readAssetText(App.getInstance().mContext, "sortlabels_" + DeviceUtil.getLanguage2() + ".json");
        if (TextUtils.isEmpty(json)) {
            json = FileUtils.readAssetText(App.getInstance().mContext, "sortlabels_en.json");
        }
        return new Gson().fromJson(json, LabelsBean.class);
    }

    /**
     * 根据不同 素材类型，把素材 和它底板 图片提取出来如果不存在的话用它底板图片
     *
     * @param path thumbnail.png or  export.fpng
     */
    private String getNeedPath(String path) {
        String newPath = "";
        if (mMaterialType == AppConstant.MATERIAL_TYPE_OFFICIAL) {
            newPath = path.replace("export.fpng", "thumbnail.png");

            LogUtil.logError("mMaterialType mPath 官方素材", mMaterialType + ", " + newPath);

        } else {
            newPath = path.replace("thumbnail.png", "export.fpng");

            LogUtil.logError("mMaterialType mPath 不带素材", mMaterialType + ", " + newPath);
            if (!new File(newPath).exists()) {
                newPath = newPath.replace("export.fpng", "thumbnail.png");
                LogUtil.logError("mMaterialType mPath 不带素材的图片不存在", mMaterialType + ", " + newPath);
            } else {
                return newPath;
            }
        }
        return newPath;
    }

    /**
     * The source is always the original mPath, so each new crop starts from the untouched picture,
     * not from the previous crop. The cropper writes its output over mPathEdited.
     */
    private void openCrop() {
        File sourceFile = new File(mPath);
        // The original is copied to the edited path before the first crop opens, so mPathEdited
        // exists even when a later crop is cancelled, which keeps the earlier crop. The submit step
        // then uploads it in place of mPath.
        if (!isFirstOpenUCrop) {
            FileUtils.copyFile(mPath, mPathEdited);
        }
        File destinationFile = new File(mPathEdited);
        Uri source = Uri.fromFile(sourceFile);
        Uri destination = Uri.fromFile(destinationFile);
        // Outputs a PNG at quality 100 with a free-form crop frame, in the app's main colour.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.main));
        options.setStatusBarColor(getResources().getColor(R.color.main));
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        UCrop.of(source, destination).withOptions(options).start(this);
    }

    /**
     * On a successful crop, the bounds are decoded first without pixels. The full decode is then
     * halved when the image is more than twice the height of the y155 dimension. For example, a
     * height of 1000 against a dimension of 310 gives about 3.2, so it is sampled at 2 and decoded
     * about 500 high. A cancelled crop closes the page only if no crop has succeeded yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    //打开剪裁，先标记位，后续若点击上级（取消），不再结束该页面
                    if (!isFirstOpenUCrop) {
                        isFirstOpenUCrop = true;
                    }

                    Uri resultUri = UCrop.getOutput(data);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);
                    int inSample = 1;
                    if (options.outHeight / mContext.getResources().getDimension(R.dimen.y155) > 2) {
                        inSample = 2;
                    }
                    //图片高度超过控件高度两倍时，开启2倍降采样
                    options.inSampleSize = inSample;

                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);

                    mSubmitImg.setImageBitmap(bitmap);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == UCrop.REQUEST_CROP) {
            //选择上级时，不进入剪裁，直接结束页面
            if (!isFirstOpenUCrop) {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload_submit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is enabled only while the agreement is ticked. A click on cb_pact calls
        // invalidateOptionsMenu so that this method runs again.
        menu.getItem(0).setEnabled(mCbPact.isChecked());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        hideSoftKeyboard();

        if (TextUtils.isEmpty(mTitle.getText().toString().trim())) {
            mTitle.setHintTextColor(Color.parseColor("#E51052"));
            return false;
        }
        mTitle.setHintTextColor(getResources().getColor(R.color.upload_submit_title_color));

        if (TextUtils.isEmpty(mCopyright.getText().toString().trim())) {
            mIvCopyRightIcon.setImageResource(R.mipmap.upload_submit_copyright_error);
            return false;
        }

        if (copyRightData.getList().get(0).isCheck() && TextUtils.isEmpty(mContentSource.getText().toString().trim())) {
            mContentSourceText.setTextColor(Color.parseColor("#E51052"));
            return false;
        }
        mContentSourceText.setTextColor(getResources().getColor(R.color.upload_submit_text_color));

        if (copyRightData.getList().get(0).isCheck() && !NetworkUtils.isTrueURL(mContentSource.getText().toString())) {
            ToastUtil.makeText(R.string.enter_correct_link).show();
            return false;
        }

        String uploadPath;
        File file = new File(mPathEdited);
        if (file.exists()) {
            uploadPath = mPathEdited;
        } else {
            uploadPath = mPath;
        }

        String filepath = "";
        String filename = "";

        // Splits mPath into its folder and file name for EncryptionCheckUtil.checkKeys. A path
        // that ends in neither known name is still checked, with an empty folder and name.
        if (!TextUtils.isEmpty(mPath)) {

            if (mPath.endsWith("thumbnail.png")) {
                filepath = new File(mPath.replace("thumbnail.png", "")).getAbsolutePath();
                filename = "thumbnail.png";
            }

            if (mPath.endsWith("export.fpng")) {
                filepath = new File(mPath.replace("export.fpng", "")).getAbsolutePath();
                filename = "export.fpng";
            }
            if (!EncryptionCheckUtil.checkKeys(filepath, filename)) {
                ToastUtil.makeText(R.string.upload_check_tip).show();
                return false;
            }

        }

        mProgressDialog = new ProgressDialog(UploadSubmitActivity.this);
        if (null != mProgressDialog && !isFinishing()) {
            mProgressDialog.setMessage(getString(R.string.upload_text22));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax(100);
            mProgressDialog.show();
        }

        // Disabling the item prevents a second submit. Both reply paths in getUploadResult enable
        // it again.
        item.setEnabled(false);
        if (isUpLoadRecord) {
            // The timestamp plus the customer id names the zip that deleteUploadZipFile removes
            // later.
            fileName = System.currentTimeMillis() + "_" + App.getInstance().getsUser().getCustInfo().getId();
            DsApi.getInstance().uploadSubmitFile(this, workingFolder, uploadPath, fileName, getUploadData(), retrofitCallback, getUploadResult(item));
        } else {
            //使用 修改后图像路径
            DsApi.getInstance().uploadSubmit(this, uploadPath, getUploadData(), retrofitCallback, getUploadResult(item));
        }
        return true;
    }

    /**
     * Handles the server reply for both upload modes. An error and a non-success reply both go to
     * failDialog. On success, the progress bar is filled, the edited copy is deleted, and either
     * the one-time praise dialog or the result dialog is shown. This class is set as the dismiss
     * listener on both, so closing one opens MainActivity.
     */
    public SubscriberCallBack<BaseBean> getUploadResult(MenuItem item) {
        return new SubscriberCallBack<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                item.setEnabled(true);
                failDialog();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                item.setEnabled(true);

                if (isUpLoadRecord) {
                    deleteUploadZipFile();
                }
                // "000" is the only reply treated as success. The draft and the edited copy are
                // deleted on success; on failure failDialog deletes only the draft.
                if ("000".equals(baseBean.getSuccess())) {
                    FileUtils.deletePath(StorageUtils.getTempDir() + "uploadsubmit.txt", true);
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.setProgress(100);
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    FileUtils.deletePath(mPathEdited, true);

                    // The "seekingPraise" preference is read here and never written in this class.
                    if (!PrefsUtils.getBoolean(mContext, "seekingPraise", false)) {
                        SeekingPraiseDialog seekingPraiseDialog = new SeekingPraiseDialog();
                        seekingPraiseDialog.setDismissListener(UploadSubmitActivity.this);
                        if (!isFinishing()) {
                            seekingPraiseDialog.show(getSupportFragmentManager(), "praise");
                        }
                    } else {
                        uploadResultDialog = new SubmitResultDialog(mContext);
                        uploadResultDialog.setDismissListener(UploadSubmitActivity.this);
                        uploadResultDialog.setResult("000").create();
                        if (!isFinishing()) {
                            uploadResultDialog.show();
                        }
                    }
                } else {
                    failDialog();
                }
            }
        };
    }

    /**
     * Builds the form fields for the upload. The label joins the activity label and the custom
     * labels, with full-width commas turned into ASCII ones. For example, activity "Spring" and
     * custom "cat，dog," give "Spring,cat,dog,". The fileName field is a fresh timestamp name when
     * images exist, and empty otherwise.
     */
    private HashMap<String, String> getUploadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType", String.valueOf(App.appType));
        params.put("name", mTitle.getText().toString().trim());
        params.put("type", "1");
        params.put("hasTutorial", isUpLoadRecord ? "1" : "0");

        //是否 复制
        if (copyTutorialId != -1) {
            params.put("copyTutorialId", copyTutorialId + "");
        }
        if (copyUploadId != -1) {
            params.put("copyUploadId", copyUploadId + "");
        }

        StringBuilder label = new StringBuilder();
        if (!TextUtils.isEmpty(mActivityLabel)) {
            label.append(mActivityLabel);
            label.append(",");
        }
        String customLabel = mLabelsText.getText().toString().trim();
        if (!TextUtils.isEmpty(customLabel)) {
            label.append(customLabel.replace("，", ","));
        }
        params.put("label", label.toString());
        LogUtil.logError(TAG, "标签：" + label.toString());
        String introduction = mIntroduction.getText().toString().trim();
        params.put("worksBrief", TextUtils.isEmpty(introduction) ? "" : introduction);
        params.put("fileName", CheckNullUtil.isListNullOrEmpty(mImagePaths) ? "" : System.currentTimeMillis() + "_usershare.png");
        params.put("referWorksName", mCopyright.getText().toString().trim());
        params.put("referWorksUrl", mContentSource.getText().toString().trim());
        MapUtil.removeNullEntry(params);
        LogUtil.logError(TAG, "最终数据：" + params.toString());
        return params;
    }

    /**
     * Deletes the draft as well, so text typed before a failed upload is not restored next time.
     * Unlike the success dialogs, the result dialog gets no dismiss listener, so the user stays on
     * this page.
     */
    private void failDialog() {
        if (isUpLoadRecord) {
            deleteUploadZipFile();
        }
        FileUtils.deletePath(StorageUtils.getTempDir() + "uploadsubmit.txt", true);
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(100);
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        uploadResultDialog = new SubmitResultDialog(mContext);
        uploadResultDialog.setResult("001").create();
        if (!isFinishing()) {
            uploadResultDialog.show();
        }
    }

    /**
     * Only progress is used here. The final outcome comes through the subscriber from
     * getUploadResult.
     */
    public RetrofitCallback retrofitCallback = new RetrofitCallback() {
        @Override
        public void onFailure(Call call, Throwable t) {
        }

        @Override
        public void onSuccess(Call call, Response response) {
        }

        // Progress is scaled to at most 99, so the bar reaches 100 only when a reply arrives. For
        // example, 512 of 1024 gives 49. total must be positive, because the long division throws
        // when it is zero.
        @Override
        public void onLoading(long total, long progress) {
            //设置进度显示
            int percent = (int) (progress * 99 / total);
            LogUtil.logError(TAG, "进度：" + percent);
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.setProgress(percent);
            }
            LogUtil.logError(TAG, "总数：" + total + "  当前：" + progress);
        }
    };

    /**
     * Tapping the preview reopens the cropper from the original. Tapping the agreement text opens
     * the terms page in a browser.
     */
    @OnClick({R.id.iv_copyright, R.id.iv_type_labels, R.id.tv_copyright, R.id.iv_submit, R.id.cb_pact, R.id.tv_pact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_submit:
                openCrop();
                break;
            case R.id.cb_pact:
                invalidateOptionsMenu();
                break;
            case R.id.tv_pact:
                openUrl("http://www.site.example/terms.html");
                break;
            case R.id.iv_type_labels:
                selectSortLabels();
                break;
            case R.id.tv_copyright:
            case R.id.iv_copyright:
                selectCopyRightInfo();
                break;
            default:
                break;
        }
    }

    @OnFocusChange(R.id.et_contentSource)
    public void onFocusChange(View view, boolean focus) {
        String aText = mContentSource.getText().toString();
        if (focus) {

            if ((aText.startsWith("http://") || aText.startsWith("https://")) && aText.length() >= "http://".length()) {
                mContentSource.setText(aText);
            } else {
                mContentSource.setText("http://");
            }
            mContentSource.setSelection(mContentSource.getText().length());
        } else {
            //用户输入了http://,但失去焦点时，清空edittext
            if ("http://".equals(aText)) {
                mContentSource.setText("");
            } else {
                mContentSource.setText(aText);
            }
        }
    }

    /**
     * Shows the character count out of 2000 and switches to the accent colour when the count is
     * exactly 2000.
     */
    @OnTextChanged(value = R.id.et_introduction, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mIntroductionCount.setText(s.length() + "/2000");
        if (s.length() == 2000) {
            mIntroductionCount.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            mIntroductionCount.setTextColor(getResources().getColor(R.color.upload_submit_text_color));
        }
    }

    /**
     * The toolbar's navigation button also comes here, so both ways back save the draft first.
     */
    @Override
    public void onBackPressed() {
        saveTempData();
        super.onBackPressed();
    }

    /**
     * Registered only on the success dialogs. Closing one opens MainActivity with this page's
     * name.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        startToMainActivity();
    }

    public void startToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

    /**
     * Removes the zipTemp folder and the named zip from workingFolder. It relies on fileName
     * having been set at submit time.
     */
    private void deleteUploadZipFile() {
        FileUtils.deletePath(workingFolder + File.separator + "zipTemp", true);
        FileUtils.deletePath(workingFolder + File.separator + fileName + ".zip", true);
    }


    /**
     * The adapter and the wrapping flexbox layout are created only once. Vertical scrolling is
     * turned off, so the label rows grow inside the page's own scroll. Each call resets the labels
     * to the unselected grey style.
     */
    private void initActivityLabels(List<LabelBean> labelBeans) {
        if (null == mActvityLabelAdapter) {
            mActvityLabelAdapter = new TagAdapter(R.layout.upload_submit_rv_item_labels, null);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mActivitylabelsRecyclerview.setLayoutManager(manager);
            mActivitylabelsRecyclerview.setAdapter(mActvityLabelAdapter);
        }
        for (LabelBean classifyLabels : labelBeans) {
            classifyLabels.setUnselectRes(R.drawable.upload_submit_labels);
            classifyLabels.setSelectRes(R.drawable.upload_submit_select_labels);
            classifyLabels.setRgb("#a0a0a0");
        }
        mActvityLabelAdapter.setNewData(labelBeans);
        mActvityLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            // Keeps the selection to one label. Tapping an unchecked label clears any other
            // checked one, then checks this label, makes its text white and stores its name.
            // Tapping the checked label unchecks it and clears mActivityLabel.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LabelBean> datas = adapter.getData();
                if (!datas.get(position).isChecked()) {
                    for (int i = 0; i < datas.size(); i++) {//只单选
                        if (datas.get(i).isChecked()) {
                            datas.get(i).setChecked(false);
                            datas.get(i).setRgb("#a0a0a0");
                            adapter.notifyItemChanged(i);
                            mActivityLabel = "";
                            break;
                        }
                    }
                    datas.get(position).setChecked(!datas.get(position).isChecked());
                    datas.get(position).setRgb(datas.get(position).isChecked() ? "#FFFFFFFF" : "#a0a0a0");
                    adapter.notifyItemChanged(position);
                    mActivityLabel = datas.get(position).getName();
                } else {
                    datas.get(position).setChecked(!datas.get(position).isChecked());
                    datas.get(position).setRgb(datas.get(position).isChecked() ? "#FFFFFFFF" : "#a0a0a0");
                    mActivityLabel = "";
                    adapter.notifyItemChanged(position);
                }

                LogUtil.logError(TAG, "活动标签" + mActivityLabel);
            }
        });
    }


}
