/*
 * Collects a drawing's submission details and uploads the images with them. The image paths come
 * from the launching intent and are shown in a pager; the first page supplies mPath and
 * mPathEdited, which UCrop cropping, the crop result and the upload all depend on. The user picks
 * a work type, at most one recommended label, at most one activity label and up to six custom
 * labels; getUpLoadInfo joins these into one comma-separated label field. Name and introduction
 * drafts are saved to preferences on back, keyed by the image directory, restored in onCreate, and
 * removed after a successful upload.
 */
package com.sysalor.drawshow.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.dialog.SubmitResultDialog;
import com.sysalor.drawshow.dialog.TagEditorDialog;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.manager.upload.UIProgressRequestListener;
import com.sysalor.drawshow.manager.upload.UpLoadManager;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.ColorUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.FlowLayout;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.TagItem;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 涂鸦提交的activity
 */
public class SubmitActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Submit button; the terms checkbox handler in onClick disables it and greys it out, or
     * re-enables it with the main color.
     */
    @BindView(R.id.commit)
    Button mCommit;
    /**
     * Recommended category labels; filled first from a local asset, then rebuilt from the server
     * list when that list is non-empty.
     */
    @BindView(R.id.ReCommendFlowLayout)
    FlowLayout mSortFlowLayout;
    /**
     * Reference section (source name and URL), made visible by selectTutorialType only for the
     * repost type.
     */
    @BindView(R.id.ll_REF)
    LinearLayout mllREF;
    /**
     * Shows the introduction length as "n/300", updated by the TextWatcher in initVIew.
     */
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.Name)
    EditText mName;
    @BindView(R.id.introduction)
    EditText mIntroduction;
    /**
     * Pager over mImagePaths; page 0 is the image that gets cropped and replaced before upload.
     */
    @BindView(R.id.upload_img)
    ViewPager mUploadImg;
    @BindView(R.id.REFName)
    EditText mREFName;
    @BindView(R.id.REFUrl)
    EditText mREFUrl;
    @BindView(R.id.LinearLayout)
    LinearLayout mLinearLayout;
    /**
     * Terms checkbox; its checked state is mirrored by isChecked and set by hand in onClick.
     */
    @BindView(R.id.rb)
    CheckBox mRb;
    @BindView(R.id.rbtext)
    TextView mRbtext;
    @BindView(R.id.jianjie)
    RelativeLayout mJianjie;
    @BindView(R.id.textView)
    TextView textView;

    @BindView(R.id.tag)
    TextView mTag;
    /**
     * Custom label chips, rebuilt by initLayout with addLabel always as the last child.
     */
    @BindView(R.id.tag_layout)
    FlowLayout mTagLayout;

    /**
     * Container whose orientation turns vertical once custom labels exist and back to horizontal
     * when the last one is deleted.
     */
    @BindView(R.id.ll_labels)
    LinearLayout mLlLabels;

    @BindView(R.id.FlowLayout)
    FlowLayout mActivityFlowLayout;//活动专属标签
    @BindView(R.id.ll_activitylabels)
    LinearLayout mLlactivitylabels;//活动标签布局，作用是隐藏

    /**
     * Clicking this opens the crop screen, the same as clicking pager page 0.
     */
    @BindView(R.id.uploadImgsFlag)
    NoCrashImageView mUploadImgsFlag;
    /**
     * The three type checkboxes act as a radio group through selectTutorialType, which checks one
     * and unchecks the other two.
     */
    @BindView(R.id.upload_Original)
    CheckBox mUploadOriginal;
    @BindView(R.id.upload_Colleagues)
    CheckBox mUploadColleagues;
    @BindView(R.id.upload_copy)
    CheckBox mUploadCopy;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * 上传的图片的路径
     */
    private ArrayList<String> mImagePaths;

    /**
     * 作品的类型
     * 0:原创；1：转载；2：共同完成
     */
    private int mTutorialType = 0;

    /**
     * 作品的名称
     */
    private String workName = "";

    /**
     * 上传进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 自定义标签
     */
    private ArrayList<TagItem> mAddTags = new ArrayList<>();

    /**
     * 上传结果的dialog
     */
    private SubmitResultDialog uploadResultDialog;

    /**
     * Resolved path of the first image from getNeedPath, set when pager page 0 is instantiated; it
     * is the crop source and the upload fallback.
     */
    private String mPath;

    /**
     * Crop destination under the storage root, named "edited_" plus the first image's original
     * file name; deleted on destroy and after each upload result.
     */
    private String mPathEdited;

    /**
     * Directory of the first image with "thumbnail.png" and "export.fpng" stripped; appended to
     * the three draft preference keys so each work keeps its own draft.
     */
    private String savePath;

    /**
     * 选择的活动标签
     */
    private List<String> mActivityLabels;

    /**
     * 展示的内容分类标签
     */
    private List<String> typeLabels;

    /**
     * One shared "add label" view; initLayout re-adds it to mTagLayout on every rebuild, after
     * removeAllViewsInLayout has detached it.
     */
    private View addLabel;

    /**
     * Mirrors mRb and starts true; the rb click handler reads it to choose between disabling and
     * enabling submit, then flips it.
     */
    private boolean isChecked = true;

    /**
     * 自定义标签
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Material type from the intent, defaulting to MATERIAL_TYPE_NEW; getNeedPath uses it to pick
     * the export or thumbnail file.
     */
    private int mMaterialType;

    /**
     * The label lists are created here, so the label click handlers and getUpLoadInfo never see
     * them null.
     */
    public SubmitActivity() {
        mActivityLabels = new ArrayList<>();
        typeLabels = new ArrayList<>();
    }

    /**
     * Views are bound before the draft is restored and before initVIew and initDAta run, because
     * all three write into bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_submit);
        pageCode = 1015;
        mHasDrawer = false;
        // StorageUtils.init runs before the pager is set up, since instantiateItem builds
        // mPathEdited from StorageUtils.getRootPath().
        StorageUtils.init();
        UserUtil.initUser();
        mImagePaths = getIntent().getStringArrayListExtra("ImagePath");
        mMaterialType = getIntent().getIntExtra("MaterialType", AppConstant.MATERIAL_TYPE_NEW);

        // The launching intent must supply a non-empty ImagePath list, because index 0 is read
        // here.
        savePath = mImagePaths.get(0);
        // Strips the file name so both variants of one work share a key; for example
        // "/w/work1/export.fpng" and "/w/work1/thumbnail.png" both become "/w/work1/".
        savePath = savePath.replace("thumbnail.png", "").replace("export.fpng", "");
        // onBackPressed stores savePath under its own key as a marker, so the draft is restored
        // only when a draft was saved for this same directory.
        if (savePath.equals(PrefsUtils.getString(App.getInstance().mContext,
                "submit_upload_saveed_path" + savePath, ""))) {
            mName.setText(PrefsUtils.getString(App.getInstance().mContext,
                    "submit_upload_saveed_workname" + savePath, ""));
            mIntroduction.setText(PrefsUtils.getString(App.getInstance().mContext,
                    "submit_upload_saveed_introduction" + savePath, ""));
            // Restored text is left-aligned, the same as when the field has focus, so it is not
            // shown centered like the empty hint.
            mIntroduction.setGravity(Gravity.LEFT);
        }
        initVIew();
        initDAta();
    }

    private void initVIew() {
        addLabel = View.inflate(this, R.layout.layout_flow_edit_text,
                null);//默认在点击添加自定义标签控件中添加标签的弹窗（为了共调用）

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        //过滤特殊符号
        mName.setFilters(new InputFilter[] {
                NumberUtils.getInputFilter(), new InputFilter.LengthFilter(24)
        });
        //过滤特殊符号
        mREFName.setFilters(new InputFilter[] {
                NumberUtils.getInputFilter(), new InputFilter.LengthFilter(24)
        });
        //修改键盘回车键
        mIntroduction.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Updates the counter on every change; the color turns accent only at exactly 300
        // characters, so 299 shows "299/300" in the comment color.
        mIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                mCount.setText(len + "/300");
                if (len == 300) {
                    mCount.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mCount.setTextColor(getResources().getColor(R.color.comment_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Losing focus with blank text restores the centered hint; gaining focus clears the hint
        // and left-aligns the text for typing.
        mIntroduction.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(mIntroduction.getText().toString().trim())) {
                    mIntroduction.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    mIntroduction.setHint(getString(R.string.upload_text8));
                }
            } else {
                mIntroduction.setGravity(Gravity.LEFT);
                mIntroduction.setHint("");
            }
        });

        mREFUrl.setOnFocusChangeListener((v, hasFocus) -> {
            String url = mREFUrl.getText().toString().trim();
            if (hasFocus) {
                if ((url.startsWith("http://") || url.startsWith("https://")) && url.length() >= "http://".length()) {
                    mREFUrl.setText(url);
                } else {
                    mREFUrl.setText("http://");
                }
            } else {
                if ("http://".equals(url)) {
                    mREFUrl.setText("");
                    mREFUrl.setHint(getResources().getString(R.string.upload_text5));
                } else {
                    mREFUrl.setText(url);
                }
            }
        });

        // When the soft keyboard closes, hideVirmKey from the base activity is called; the open
        // event only logs.
        addOnSoftKeyBoardVisibleListener(SubmitActivity.this, (isOpen, softKeyboardHeight) -> {
            LogUtil.logVerbose("softkeyboard", isOpen ? "true" : "false:height:" + softKeyboardHeight);
            if (!isOpen) {
                hideVirmKey();
            }
        });

        // Start with "original" selected, draw the empty custom label row (only the add button),
        // then load the label sources.
        selectTutorialType(R.id.upload_Original);//默认为原创
        initLayout(list);//初始化自定义标签
        loadLabels();//加载标签
    }

    /**
     * Local labels are drawn first so chips appear without waiting for the network; the server
     * response then shows or hides the activity section and replaces the recommended chips only if
     * its list is non-empty.
     */
    private void loadLabels() {
        initSortLabels(getLocalHostSortLabels().getRecomLabels(), mSortFlowLayout);//加载本地推荐标签
        RxUtil.subscribeManaged(SubmitActivity.this,
                RetrofitManager.getService().getActivAndRecomLabels(App.appType,
                        DeviceUtil.getLanguage2()), new SubscriberCallBack<LabelsBean>() {
                    @Override
                    public void onNext(LabelsBean labelBean) {
                        if (!CheckNullUtil.isListNullOrEmpty(labelBean.getActivLabels())) {
                            //加载活动标签
                            initActivityLabels(labelBean.getActivLabels(), mActivityFlowLayout);
                            //显示活动标签的布局
                            mLlactivitylabels.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏活动标签的布局
                            mLlactivitylabels.setVisibility(View.GONE);
                        }
                        if (!CheckNullUtil.isListNullOrEmpty(labelBean.getRecomLabels())) {
                            initSortLabels(labelBean.getRecomLabels(), mSortFlowLayout);//加载推荐标签
                        }
                    }
                });
    }

    /**
     * Sets the pager adapter; its first instantiated page sets the crop paths.
     */
    private void initDAta() {
        mUploadImg.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // A null path list gives zero pages, so instantiateItem never runs and mPath stays
                // unset.
                return mImagePaths == null ? 0 : mImagePaths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new image view; destroyItem removes it again when the pager
                // drops the page.
                NoBlockedImageView imageView = new NoBlockedImageView(SubmitActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the first page sets mPath and mPathEdited. openCrop,
                // onActivityResult and the upload all read these fields.
                String path = mImagePaths.get(position);
                // The File is made before getNeedPath rewrites the path, so the edited name keeps
                // the original file name; for example ".../export.fpng" gives root +
                // "DrawShow//edited_export.fpng".
                File f = new File(path);
                LogUtil.logError("mMaterialType mPath 原始", mMaterialType + ", " + path);
                path = getNeedPath(path);
                String pathEdited = StorageUtils.getRootPath() + "DrawShow//" + "edited_"
                        + f.getName();
                // A random signature stops Glide from reusing a cached bitmap, so a file rewritten
                // at the same path is decoded again.
                Glide.with(App.getInstance().mContext)
                        .load("file://" + path)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .into(imageView);
                container.addView(imageView);
                // Only page 0 records the paths and opens the crop screen on click.
                if (position == 0) {
                    mPath = path;
                    mPathEdited = pathEdited;
                    imageView.setOnClickListener(v -> openCrop());
                }
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }
        });
    }

    /**
     * Official material always uses the thumbnail. Other material prefers export.fpng and falls
     * back to thumbnail.png when the export file does not exist; for example "/w/a/thumbnail.png"
     * becomes "/w/a/export.fpng" if that file exists, otherwise it stays as it was.
     */
    private String getNeedPath(String path) {
        if (mMaterialType == AppConstant.MATERIAL_TYPE_OFFICIAL) {
            path = path.replace("export.fpng", "thumbnail.png");
            LogUtil.logError("mMaterialType mPath 官方素材", mMaterialType + ", " + path);
        } else {
            path = path.replace("thumbnail.png", "export.fpng");
            LogUtil.logError("mMaterialType mPath 不带素材", mMaterialType + ", " + path);

            File file = new File(path);
            if (!file.exists()) {
                path = path.replace("export.fpng", "thumbnail.png");
                LogUtil.logError("mMaterialType mPath 不带素材的图片不存在", mMaterialType + ", " + path);
            }
        }

        return path;
    }

    /**
     * 动态的获得布局管理
     */
    private void initLayout(ArrayList<String> list) {
        // Clears chips and the previous addLabel, so repeated rebuilds never add the same view
        // twice.
        mTagLayout.removeAllViewsInLayout();

        final TextView[] textViews = new TextView[list.size()];
        final TextView[] icons = new TextView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            final int pos = i;
            View view = LayoutInflater.from(this).inflate(R.layout.text_view_new, mTagLayout,
                    false);
            final TextView text = (TextView) view.findViewById(R.id.text);
            final TextView icon = (TextView) view.findViewById(R.id.delete_icon);
            text.setText(this.list.get(i));

            textViews[pos] = text;
            icons[pos] = icon;

            // Deleting finds the chip's index by identity, removes both the view and the list
            // entry at that index, then rebuilds the whole row; an emptied list switches the
            // container back to horizontal.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < icons.length; i++) {
                        if (icon.equals(icons[i])) {
                            mTagLayout.removeViewAt(i);
                            SubmitActivity.this.list.remove(i);
                            initLayout(SubmitActivity.this.list);
                        }
                    }

                    if (SubmitActivity.this.list.size() == 0) {
                        mLlLabels.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }
            });

            // Clicking toggles the chip's activated state. Activating it records the tag through
            // doAddText, which always returns true, and shows only that chip's delete icon.
            // Deactivating hides every icon. The final loop deactivates all other chips, so at
            // most one chip is active.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    text.setActivated(!text.isActivated());

                    if (text.isActivated()) {
                        boolean succ = doAddText(SubmitActivity.this.list.get(pos), false, pos);
                        text.setActivated(succ);

                        //显示删除icon
                        for (int i = 0; i < textViews.length; i++) {
                            if (text.equals(textViews[i])) {
                                icons[i].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        //不显示所有删除icon
                        for (int i = 0; i < textViews.length; i++) {
                            icons[i].setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i < textViews.length; i++) {
                        if (!text.equals(textViews[i])) {
                            textViews[i].setActivated(false);
                            icons[i].setVisibility(View.GONE);
                        }
                    }
                }
            });
            mTagLayout.addView(view);
        }

        // Adding a tag appends non-empty text to the list and rebuilds the row. The loop skips
        // addLabel, the last child, so the vertical switch happens only if a chip already existed;
        // with no chips the child count is 1 and the loop body never runs.
        addLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagEditorDialog tagEditorDialog = new TagEditorDialog(SubmitActivity.this);
                tagEditorDialog.setOnclickLinstener(new TagEditorDialog.OnClickLinstener() {
                    @Override
                    public void clickOk(String tagText) {
                        String[] tagTexts = new String[mTagLayout.getChildCount()];//标签内容数组
                        if (tagText != null && !"".equals(tagText)) {
                            for (int i = 0; i < mTagLayout.getChildCount() - 1; i++) {
                                tagTexts[i] = ((TextView) mTagLayout.getChildAt(i).findViewById(R.id.text))
                                        .getText()
                                        .toString();
                                if (i == 0) {
                                    mLlLabels.setOrientation(LinearLayout.VERTICAL);
                                }
                            }
                            SubmitActivity.this.list.add(tagText);
                            SubmitActivity.this.initLayout(SubmitActivity.this.list);
                        }
                    }
                });
                tagEditorDialog.show();
            }
        });
        mTagLayout.addView(addLabel);
        // The add button hides once there are six custom labels; with five it stays visible.
        if (this.list.size() >= 6) {
            addLabel.setVisibility(View.GONE);
        } else {
            addLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records an activated chip in mAddTags without duplicates. A tag found by text gets
     * tagCustomEdit false and idx set to its position in mAddTags; a new tag is appended with the
     * idx the caller passed. getUpLoadInfo reads list, not mAddTags.
     */
    private boolean doAddText(String tagText, boolean tagCustomEdit, int idx) {
        int idxTextTag = idxTextTag(tagText);
        if (idxTextTag >= 0) {
            //在标记里找到会变为激活
            TagItem tagitem = mAddTags.get(idxTextTag);
            tagitem.tagCustomEdit = false;
            tagitem.idx = idxTextTag;
        } else {
            int tagidx = mAddTags.size();
            TagItem tagitem = new TagItem();
            tagitem.tagText = tagText;
            tagitem.tagCustomEdit = tagCustomEdit;
            tagitem.idx = idx;

            mAddTags.add(tagitem);
            tagidx = tagidx + 1;
        }
        return true;
    }

    /**
     * Linear search by exact text for the first match; -1 when the tag is absent. text must be
     * non-null because equals is called on it.
     */
    protected int idxTextTag(String text) {
        int tagsize = mAddTags.size();
        for (int i = 0; i < tagsize; i++) {
            String temptag = mAddTags.get(i).tagText;
            if (text.equals(temptag)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 初始化推荐标签
     */
    private void initSortLabels(List<LabelBean> labelsBeen, FlowLayout flowLayout) {
        flowLayout.removeAllViews();
        for (int i = 0; i < labelsBeen.size(); i++) {
            LabelBean bean = labelsBeen.get(i);
            // Inflated with no parent and added to the given flow layout just below.
            View labelsView = LayoutInflater.from(mContext).inflate(R.layout.text_lable, null);
            TextView text = (TextView) labelsView.findViewById(R.id.text);
            text.setBackgroundResource(R.drawable.bg_upload_label_nomal);
            text.setTextSize(12);
            text.setTag(false);
            PressAnimationHelper.attachPressAnimation(text);
            text.setText(bean.getName());
            text.setTextColor(getResources().getColor(R.color.text_color));
            flowLayout.addView(labelsView);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = text.getText().toString().trim();
                    boolean clickState = (Boolean) text.getTag();
                    if (clickState) {
                        text.setTag(false);
                        typeLabels.remove(tag);
                        setLabelsBackground(text, false);//点击之后变为白色背景，常规字体
                    } else {
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            TextView textView = (TextView) flowLayout.getChildAt(i)
                                    .findViewById(R.id.text);
                            boolean b = (Boolean) textView.getTag();
                            if (b) {
                                textView.setTag(false);
                                typeLabels.remove(textView.getText().toString());
                                setLabelsBackground(textView, false);//使常规字体
                            }
                        }
                        text.setTag(true);
                        typeLabels.add(tag);
                        setLabelsBackground(text, true);//使谈谷粉字体
                    }
                }
            });
        }
    }

    /**
     * 初始化活动标签
     */
    private void initActivityLabels(List<LabelBean> labelsBeen, FlowLayout flowLayout) {
        flowLayout.removeAllViews();
        for (int i = 0; i < labelsBeen.size(); i++) {
            final LabelBean bean = labelsBeen.get(i);
            View labelsView = LayoutInflater.from(mContext).inflate(R.layout.text_lable, null);
            final TextView text = (TextView) labelsView.findViewById(R.id.text);
            text.setBackgroundResource(R.drawable.bg_upload_label_nomal);
            text.setTextSize(12);
            text.setTag(false);
            PressAnimationHelper.attachPressAnimation(text);
            text.setText(bean.getName());
            text.setTextColor(TextUtils.isEmpty(bean.getRgb()) ? Color.parseColor(
                    "#" + ColorUtil.getColor()) : Color.parseColor(bean.getRgb()));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = text.getText().toString().trim();
                    boolean clickState = (Boolean) text.getTag();
                    if (clickState) {
                        text.setTag(false);
                        mActivityLabels.remove(tag);
                        text.setBackgroundResource(R.drawable.bg_upload_label_nomal);
                        text.setTextColor(TextUtils.isEmpty(bean.getRgb()) ? Color.parseColor(
                                "#" + ColorUtil.getColor()) : Color.parseColor(bean.getRgb()));
                    } else {
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            TextView textView = (TextView) flowLayout.getChildAt(i)
                                    .findViewById(R.id.text);
                            boolean b = (Boolean) textView.getTag();
                            if (b) {
                                textView.setTag(false);
                                mActivityLabels.remove(textView.getText().toString());
                                textView.setBackgroundResource(R.drawable.bg_upload_label_nomal);
                                textView.setTextColor(TextUtils.isEmpty(bean.getRgb()) ? Color.parseColor(
                                        "#" + ColorUtil.getColor()) : Color.parseColor(
                                        bean.getRgb()));
                            }
                        }
                        text.setTag(true);
                        mActivityLabels.add(tag);
                        text.setBackgroundResource(R.drawable.bg_upload_label_selected);
                        text.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            });
            flowLayout.addView(labelsView);
        }
    }

    /**
     * 选择作品类型
     */
    private void selectTutorialType(int type) {
        switch (type) {
            case R.id.upload_Original://原创
                mTutorialType = 0;
                mUploadOriginal.setChecked(true);
                mUploadColleagues.setChecked(false);
                mUploadCopy.setChecked(false);
                mllREF.setVisibility(View.GONE);
                break;
            case R.id.upload_Colleagues://共同完成
                mTutorialType = 2;
                mUploadOriginal.setChecked(false);
                mUploadColleagues.setChecked(true);
                mUploadCopy.setChecked(false);
                mllREF.setVisibility(View.GONE);
                break;
            case R.id.upload_copy://转载
                mTutorialType = 1;
                mUploadOriginal.setChecked(false);
                mUploadColleagues.setChecked(false);
                mUploadCopy.setChecked(true);
                mllREF.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shared styling for recommended chips: selected background with white text, or normal
     * background with the standard text color.
     */
    private void setLabelsBackground(TextView textView, boolean isClick) {
        if (isClick) {
            textView.setBackgroundResource(R.drawable.bg_upload_label_selected);
            textView.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_upload_label_nomal);
            textView.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the main screen with this page's name as prePageName; reached through onDismiss after
     * a successful upload.
     */
    public void startToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Cancels a showing progress dialog before the activity goes away, then deletes the cropped
     * copy so edits do not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        //删除缓存的图片
        FileUtils.deletePath(mPathEdited, true);
    }

    /**
     * 开始裁剪
     */
    private void openCrop() {
        File file = new File(mPath);
        FileUtils.copyFile(mPath, mPathEdited);
        File editedFile = new File(mPathEdited);
        Uri sourceUri = Uri.fromFile(file);// 获取图片的路径
        Uri destinationUri = Uri.fromFile(editedFile);

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.main));

        options.setStatusBarColor(getResources().getColor(R.color.main));

        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        UCrop.of(sourceUri, destinationUri).withOptions(options).start(this);
    }

    /**
     * After a successful crop, reloads the first pager child from mPathEdited, the destination
     * passed to UCrop, with a fresh signature so the new file is shown instead of a cached one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    UCrop.getOutput(data);
                    ImageView imageView = (ImageView) mUploadImg.getChildAt(0);

                    Glide.with(App.getInstance().mContext)
                            .load("file://" + mPathEdited)
                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                            .into(imageView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取上传作品的相关信息
     */
    private HashMap<String, String> getUpLoadInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("custId", (App.getInstance().getsUser().getCustId() + ""));
        map.put("appType", (App.appType + ""));
        map.put("name", workName);
        map.put("type", "1");
        map.put("tutorialType", (mTutorialType + ""));

        StringBuilder labels = new StringBuilder();
        // 活动标签
        if (!CheckNullUtil.isListNullOrEmpty(mActivityLabels)) {
            for (String label : mActivityLabels) {
                LogUtil.logDebug("活动标签", label);
                labels.append(label).append(",");
            }
        }
        // 自定义标签
        if (!CheckNullUtil.isListNullOrEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                labels.append(list.get(i)).append(",");
            }
        }
        //"原创","共同完成","转载"标签
        if (mTutorialType == 0) {
            labels.append(getString(R.string.upload_text1)).append(",");
        } else if (mTutorialType == 1) {
            labels.append(getString(R.string.upload_text2)).append(",");
        } else if (mTutorialType == 2) {
            labels.append(getString(R.string.upload_text28)).append(",");
        }
        //分类标签
        if (!CheckNullUtil.isListNullOrEmpty(typeLabels)) {
            for (String label : typeLabels) {
                labels.append(label).append(",");
            }
        }
        LogUtil.logError("label", labels.toString());
        map.put("label", "".equals(labels.toString()) ? "" : labels.toString());
        String introduction = mIntroduction.getText().toString().trim();
        map.put("worksBrief", introduction == null ? "" : introduction);

        if (!CheckNullUtil.isListNullOrEmpty(mImagePaths)) {
            // The upload file name is the current time in milliseconds plus "_usershare.png", or
            // empty when there are no images.
            map.put("fileName", System.currentTimeMillis() + "_usershare.png");
        } else {
            map.put("fileName", "");
        }

        if (mTutorialType == 1) {
            String REFName = mREFName.getText().toString().trim();
            map.put("referWorksName", REFName == null ? "" : REFName);
            String REFUrl = mREFUrl.getText().toString().trim();
            map.put("referWorksUrl", REFUrl == null ? "" : REFUrl);
            map.put("referRoleName", "");
        }
        return map;
    }

    @OnClick({
            R.id.uploadImgsFlag, R.id.upload_Original, R.id.upload_Colleagues, R.id.upload_copy,
            R.id.rb, R.id.rbtext, R.id.commit
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uploadImgsFlag:
                openCrop();
                break;
            case R.id.upload_Original:
                selectTutorialType(R.id.upload_Original);
                break;
            case R.id.upload_Colleagues:
                selectTutorialType(R.id.upload_Colleagues);
                break;
            case R.id.upload_copy:
                selectTutorialType(R.id.upload_copy);
                break;
            case R.id.rbtext://打开条款
                openUrl("http://www.terms.example/terms.html");
                break;
            case R.id.rb:
                // Toggles the terms box by hand from isChecked and enables submit only while it is
                // checked.
                if (isChecked) {
                    mRb.setChecked(false);
                    mCommit.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    mCommit.setEnabled(false);
                } else {
                    mRb.setChecked(true);
                    mCommit.setBackgroundResource(R.color.main);
                    mCommit.setEnabled(true);
                }
                isChecked = !isChecked;
                break;
            case R.id.commit:
                workName = mName.getText().toString().trim();

                if (TextUtils.isEmpty(workName)) {
                    ToastUtil.makeText(R.string.upload_text26).show();
                    return;
                }

                // 判断是否有添加自定义标签
                if (CheckNullUtil.isListNullOrEmpty(list) && CheckNullUtil.isListNullOrEmpty(
                        typeLabels)) {
                    ToastUtil.makeText(R.string.upload_text32).show();
                    return;
                }

                if (mTutorialType == 1) {
                    if (TextUtils.isEmpty(mREFName.getText().toString())) {
                        ToastUtil.makeText(R.string.upload_text33).show();
                        return;
                    }
                    if (TextUtils.isEmpty(mREFUrl.getText().toString())) {
                        ToastUtil.makeText(R.string.upload_text34).show();
                        return;
                    }
                }

                // The dialog stays indeterminate until the first progress callback sets a value.
                mProgressDialog = new ProgressDialog(this);
                if (mProgressDialog != null && !isFinishing()) {
                    mProgressDialog.setMessage(getString(R.string.upload_text22));
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.show();
                }

                // The form is read now, before the delay, so edits made during the two seconds are
                // not sent.
                final HashMap<String, String> params = getUpLoadInfo();

                // The upload starts two seconds after the progress dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first upload entry is replaced by the cropped copy when that file
                        // exists, or else by mPath. mPath is the resolved path of the first
                        // image. This mutates mImagePaths,
                        // so a second commit replaces index 0 again rather than growing the list.
                        mImagePaths.remove(0);
                        File file = new File(mPathEdited);
                        if (file.exists()) {
                            mImagePaths.add(0, mPathEdited);
                        } else {
                            mImagePaths.add(0, mPath);
                        }
                        LogUtil.logError("log mPath", mPath);
                        LogUtil.logError("log mPathedit", mPathEdited);
                        LogUtil.logError("log", mImagePaths.get(0).toString());
                        // Progress is scaled to 99, so the bar never reads 100 before the result
                        // arrives; 512 of 1024 bytes shows 49.
                        UpLoadManager.getInstance().upLoadImages(mImagePaths, params,
                                new UIProgressRequestListener() {
                                    @Override
                                    public void onUIRequestProgress(long bytesWrite,
                                                                    long totalSize,
                                                                    boolean done) {
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.setIndeterminate(false);
                                            mProgressDialog.setProgress(
                                                    (int) (99 * bytesWrite / totalSize));
                                        }
                                    }
                                }, new CallBack() {

                                    @Override
                                    public void failure(Object t) {
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }

                                        uploadResultDialog = new SubmitResultDialog(mContext);
                                        uploadResultDialog.setResult("001").create();
                                        if (!isFinishing()) {
                                            uploadResultDialog.show();
                                        }

                                        //删除缓存的图片
                                        FileUtils.deletePath(mPathEdited, true);
                                    }

                                    @Override
                                    public void succecc(Object t) {
                                        PrefsUtils.remove(mContext,
                                                "submit_upload_saveed_path" + savePath);
                                        PrefsUtils.remove(mContext,
                                                "submit_upload_saveed_workname" + savePath);
                                        PrefsUtils.remove(mContext,
                                                "submit_upload_saveed_introduction" + savePath);
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }

                                        //删除缓存的图片
                                        FileUtils.deletePath(mPathEdited, true);

                                        uploadResultDialog = new SubmitResultDialog(mContext);
                                        uploadResultDialog.setDismissListener(SubmitActivity.this);
                                        uploadResultDialog.setResult("000").create();//000通过，001 不通过
                                        if (!isFinishing()) {
                                            uploadResultDialog.show();
                                        }
                                    }
                                });
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Only the success result dialog registers this listener, so only a successful upload leads to
     * the main screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        startToMainActivity();
    }

    /**
     * Saves the draft before leaving. savePath is stored as its own value so onCreate's equality
     * check can tell that a draft exists; the toolbar navigation also goes through here.
     */
    @Override
    public void onBackPressed() {
        PrefsUtils.putString(App.getInstance().mContext,
                "submit_upload_saveed_path" + savePath, savePath);
        PrefsUtils.putString(App.getInstance().mContext,
                "submit_upload_saveed_workname" + savePath, mName.getText().toString());
        PrefsUtils.putString(App.getInstance().mContext,
                "submit_upload_saveed_introduction" + savePath,
                mIntroduction.getText().toString());
        super.onBackPressed();
    }

    /**
     * 读取本地的分类标签，没有当前语言的则用英文
     */
    private LabelsBean getLocalHostSortLabels() {
        String labelsJson = FileUtils.readAssetText(App.getInstance().mContext,
                "sortlabels_" + DeviceUtil.getLanguage2() + ".json");
        if(TextUtils.isEmpty(labelsJson)){
            labelsJson = FileUtils.readAssetText(App.getInstance().mContext, "sortlabels_en.json");
        }
        Gson gson = new Gson();
        return gson.fromJson(labelsJson, LabelsBean.class);
    }
}
