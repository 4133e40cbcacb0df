/*
 * Collects a title, a description and labels for a finished drawing, then uploads it either as a
 * single image or as a zipped tutorial package. onCreate reads the ShareImageBean extra and then
 * builds the form, the single-choice preset labels, the editable custom labels and the
 * server-loaded active labels. The toolbar action validates the form and a key check, then shows a
 * statement dialog; only that dialog's confirm button starts the upload, and buildUploadParams
 * reads the form at that moment. Progress and the result come back through uploadCallback and
 * createUploadCallback, which clean up temp files and lead to the share screen. labelCount is kept
 * by updateLabelCount and updateLabelList and limits how many custom and active labels can be
 * held.
 */
package com.sysalor.drawshow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.SubmitLabelsAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.HashWhitelist;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.LabelAdditionBean;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.SubmitParamsBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.LabelAdditionDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.ResultDialog;
import com.sysalor.drawshow.dialog.StatementDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.interfaces.SimpleTextWatcher;
import com.sysalor.drawshow.interfaces.StringCallback;
import com.sysalor.drawshow.progress.ProgressCallback;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.KeyboardListener;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.MapCleaner;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives new custom label names through onString, because it passes itself to
 * LabelAdditionDialog as the listener.
 */
public class UploadActivity extends BaseAppCompatActivity implements StringCallback {
    /**
     * Counts every custom list entry, including the trailing add entry, plus each checked active
     * label; updateLabelList holds this total at 14 or below.
     */
    private int labelCount;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nivPreImage)
    NoCrashImageView nivPreImage;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvActiveLabels)
    RecyclerView rvActiveLabels;
    @BindView(R.id.rvCustomLabels)
    RecyclerView rvCustomLabels;
    @BindView(R.id.createRecyclerView)
    RecyclerView createRecyclerView;
    @BindView(R.id.tvTitleNum)
    TextView tvTitleNum;
    @BindView(R.id.tvContentNum)
    TextView tvContentNum;
    @BindView(R.id.tvLabelsInfo)
    TextView tvLabelsInfo;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.svContainer)
    ScrollView svContainer;
    @BindView(R.id.mIbEditPicture)
    AppCompatImageButton mIbEditPicture;
    /**
     * Read from the intent in onCreate before any init step runs; its SubmitParamsBean supplies
     * the working folder, image path, material type and copy ids.
     */
    private ShareImageBean shareImageBean;
    private SubmitLabelsAdapter presetLabelsAdapter;//预设标签
    private SubmitLabelsAdapter activeLabelsAdapter;//活动标签
    /**
     * Filled only by setActiveLabels, so it stays empty when active labels fail to load;
     * buildUploadParams takes the checked entries from here.
     */
    private List<MultiItemEntity> activeLabelItems = new ArrayList<>();
    private SubmitLabelsAdapter customLabelsAdapter;
    /**
     * Custom labels in display order with the add entry kept last; updateLabelList checks the last
     * item's type to tell whether the add entry is present.
     */
    private List<MultiItemEntity> customLabelItems = new ArrayList<>();
    /**
     * Mirrors the agreement checkbox and starts true; onViewClicked toggles it and forces it onto
     * the box.
     */
    private boolean isAgree = true;

    //面板选中标签
    private int[] checkTitleId = new int[]{2131821217, 2131821216, 2131821215, 2131821216};

    /**
     * Copies the submit image path, which the crop screen may have replaced, onto the bean before
     * passing it to the share screen, then closes this page.
     */
    private void openShareAndFinish() {
        shareImageBean.setImagePath(shareImageBean.getSubmitParamsBean().getImagePath());
        CenterShareActivity.start((BaseAppCompatActivity) context, shareImageBean, true);
        UploadActivity.this.finish();
    }

    /**
     * 上传成功弹框
     */
    private void showSuccessDialog() {
        ResultDialog resultDialog = new ResultDialog();
        resultDialog.setCode("000");
        resultDialog.setMessage(getString(R.string.submit_sce));
        // The share screen opens when the dialog is dismissed, so closing it in any way moves on.
        resultDialog.setOnDismissListener(d -> openShareAndFinish());
        resultDialog.show(getSupportFragmentManager(), ResultDialog.TAG);
    }

    /**
     * 上传成功后,删除resume 文件
     */
    private void deleteParameterFiles() {

        // Looks up parameter.json in the working folder with ".bak" removed and then in the folder
        // as given; when the path has no ".bak" both point to the same file, and the second check
        // finds nothing left.
        File file = new File(shareImageBean.getSubmitParamsBean().getWorkingFolder().replace(".bak", "") + File.separator, "parameter.json");
        if (file.exists()) {
            file.delete();
        }
        File file2 = new File(shareImageBean.getSubmitParamsBean().getWorkingFolder() + File.separator, "parameter.json");
        if (file2.exists()) {
            file2.delete();
        }


    }

    /**
     * 资源上传成失败, 删掉临时文件夹和压缩包
     */
    private void deleteTempZipFiles(SubmitParamsBean submitParamsBean) {
        // Removes the zipTemp folder and the zip named after the fileName that submitUpload set,
        // so it must run after submitUpload has assigned that name.
        FileUtils.deletePath(submitParamsBean.getWorkingFolder() + File.separator + "zipTemp", true);
        FileUtils.deletePath(submitParamsBean.getWorkingFolder() + File.separator + submitParamsBean.getFileName() + ".zip", true);
    }

    /**
     * Shared by a non-success response and onError; it removes temp files, closes the progress
     * dialog and shows the failure dialog.
     */
    private void onUploadFailed(SubmitParamsBean submitParamsBean) {
        //上传失败,也许需要删除zip文件
        if (submitParamsBean.isUploadTutorial()) {
            deleteTempZipFiles(submitParamsBean);
        }
        // The uploadsubmit.txt file in the temp dir is removed on success and on failure alike.
        FileUtils.deletePath(StorageUtils.getTempDir() + "uploadsubmit.txt", true);
        if (progressDialog != null && progressDialog.isShowing()) {
            // Pushes the bar to 100 before dismissing, because onProgress never reports more than
            // 99.
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            progressDialog = null;
        }
        ResultDialog resultDialog = new ResultDialog();
        resultDialog.setCode("001");
        resultDialog.setMessage(getString(R.string.submit_err));
        resultDialog.show(getSupportFragmentManager(), ResultDialog.TAG);
    }

    public ProgressCallback uploadCallback = new ProgressCallback() {
        @Override
        public void onProgress(long totalBytes, long completedBytes) {
            // Scales to 99 so that a full bar is reached only when the result arrives; for example
            // 512 of 1024 bytes gives 512*99/1024 = 49.
            int percent = (int) (completedBytes * 99L / totalBytes);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(percent);
            }
        }

        @Override
        public void onSuccess(Call call, Response response) {

        }

        @Override
        public void onFailure(Call call, Throwable throwable) {

        }
    };

    //生成上传资源的参数
    private HashMap<String, String> buildUploadParams(SubmitParamsBean submitParamsBean) {
        // Built at submit time from the current form fields and the submit bean.
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType", String.valueOf(App.appType));
        params.put("name", etTitle.getText().toString().trim());
        params.put("type", "1");
        params.put("hasTutorial", submitParamsBean.isUploadTutorial() ? "1" : "0"); //是否有教程
        // Neither 0 nor -1 counts as a source id, so in both cases the key is left out.
        if (submitParamsBean.getCopyTutorialId() != -1 && submitParamsBean.getCopyTutorialId() != 0) {
            params.put("copyTutorialId", String.valueOf(submitParamsBean.getCopyTutorialId()));
        }
        // A copied upload id takes precedence; the material id and reference name are sent only
        // when no upload id is set.
        if (submitParamsBean.getCopyUploadId() != -1 && submitParamsBean.getCopyUploadId() != 0){
            params.put("copyUploadId", String.valueOf(submitParamsBean.getCopyUploadId()));
        } else if (!TextUtils.isEmpty(submitParamsBean.getCopyMaterialId())){
            params.put("copyMaterialId", submitParamsBean.getCopyMaterialId());
            params.put("referWorksName", submitParamsBean.getReferWorksName());
        }

        if (!TextUtils.isEmpty(submitParamsBean.getCopyBackgroundId())){
            params.put("copyBackgroundId",submitParamsBean.getCopyBackgroundId());
        }
        // 配置标签
        boolean isSelectLabel = false;
        // Builds a comma-joined label list: the preset choice first, then checked active labels,
        // then every custom label.
        StringBuilder sb = new StringBuilder();
        // Preset labels are single-choice, so only the first checked one is taken; its name still
        // carries the three-space padding added in initPresetLabels.
        for (MultiItemEntity multiItemEntity : presetLabelsAdapter.getData()) {
            LabelBean labelBean = (LabelBean) multiItemEntity;
            if (labelBean.isChecked()) {
                sb.append(labelBean.getName());
                isSelectLabel = true;
                break;
            }
        }

        if (!ValidationUtil.isListEmpty(activeLabelItems)) {
            for (int i = 0; i < activeLabelItems.size(); i++) {
                if (activeLabelItems.get(i) instanceof LabelBean) {
                    LabelBean labelBean = (LabelBean) activeLabelItems.get(i);
                    if (labelBean.isChecked()) {
                        // A comma is written before every name except the first one appended.
                        if (isSelectLabel) {
                            sb.append(",");
                        }
                        sb.append(labelBean.getName());
                        isSelectLabel = true;
                    }
                }
            }
        }

        if (!ValidationUtil.isListEmpty(customLabelItems)) {
            // With a single entry the loop is skipped; with more, the instanceof check below skips
            // the add entry, so each custom LabelBean is sent without needing to be checked.
            if (customLabelItems.size() > 1) {
                for (int i = 0; i < customLabelItems.size(); i++) {
                    if (customLabelItems.get(i) instanceof LabelBean) {
                        LabelBean labelBean = (LabelBean) customLabelItems.get(i);
                        if (isSelectLabel) {
                            sb.append(",");
                        }
                        sb.append(labelBean.getName());
                        isSelectLabel = true;
                    }
                }
            }
        }
        params.put("label", sb.toString());

        params.put("worksBrief", etContent.getText().toString().trim());
        // The server-side file name is the current millis followed by "_usershare.png".
        params.put("fileName", System.currentTimeMillis() + "_usershare.png");
        params.put("referWorksUrl", "");

        // Marks a first submission only for a resumed new-user work whose owner has no uploads
        // yet.
        if (isResumedUpload() && App.getInstance().getsUser().getAllUploadCnt() == 0) {
            params.put("firstUpload", "1");//新手提交
        }

        MapCleaner.cleanMap(params);
        return params;
    }

    //获取活动列表
    private void loadActiveLabels() {
        ServerApi.getInstance().loadLabels(this, new ApiSubscriber<LabelsBean>() {
            @Override
            public void onNext(LabelsBean labelsBean) {
                // Only a "000" response changes visibility; any other code leaves the list as it
                // was laid out.
                if (labelsBean != null && "000".equals(labelsBean.getSuccess())) {
                    if (!ValidationUtil.isListEmpty(labelsBean.getActivLabels())) {
                        setActiveLabels(labelsBean.getActivLabels());
                        rvActiveLabels.setVisibility(View.VISIBLE);
                    } else {
                        rvActiveLabels.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                rvActiveLabels.setVisibility(View.GONE);
            }
        });
    }

    private void initPresetLabels() {
        // Wraps labels into centered rows; vertical scrolling is turned off so the rows do not
        // scroll on their own within the page.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        List<MultiItemEntity> labels = new ArrayList<>();
        // Names are padded with three spaces on each side, and the last label starts checked, so
        // one preset is selected from the start.
        labels.add(new LabelBean("   " + getString(R.string.layer) + "   ", false));
        labels.add(new LabelBean("   " + getString(R.string.camera) + "   ", false));
        labels.add(new LabelBean("   " + getString(R.string.timeline) + "   ", false));
        labels.add(new LabelBean("   " + getString(R.string.other) + "   ", true));
        createRecyclerView.setLayoutManager(flexboxLayoutManager);
        presetLabelsAdapter = new SubmitLabelsAdapter(labels, 12);
        presetLabelsAdapter.bindToRecyclerView(createRecyclerView);

        // Single choice: tapping the checked label does nothing, and tapping another one unchecks
        // the current one and checks the tapped one.
        presetLabelsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<MultiItemEntity> list = adapter.getData();
            if (((LabelBean) list.get(position)).isChecked()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (((LabelBean) list.get(i)).isChecked()) {
                    ((LabelBean) list.get(i)).setChecked(false);
                    break;
                }
            }
            ((LabelBean) list.get(position)).setChecked(true);
            // Shows the info text whose resource id sits at the same index in checkTitleId.
            tvLabelsInfo.setText(checkTitleId[position]);
            presetLabelsAdapter.notifyDataSetChanged();
        });
    }

    private void initCustomLabels() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCustomLabels.setLayoutManager(flexboxLayoutManager);
        // Created without data; customLabelItems is attached at the end of this method, after the
        // optional reference label and the add entry are in place.
        customLabelsAdapter = new SubmitLabelsAdapter(null, 11);
        customLabelsAdapter.bindToRecyclerView(rvCustomLabels);

        // Deleting a label goes through updateLabelCount; the add entry opens the dialog, and its
        // result comes back in onString.
        customLabelsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    updateLabelCount(false, (LabelBean) adapter.getItem(position), 0);//button(删掉自定义标签及其他)
                    break;
                case R.id.tv_add_label:
                    AnalyticsLogger.getInstance().logRawEvent("export_submit_tag_click");
                    showLabelAdditionDialog();
                    break;
            }
        });

        // Tapping a label entry (type 0) toggles its delete icon; the add entry does not react to
        // this.
        customLabelsAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
            if (multiItemEntity != null && multiItemEntity.getItemType() == 0) {
                ImageView ivDelete = view.findViewById(R.id.iv_delete);
                ivDelete.setVisibility(ivDelete.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        int materialType = shareImageBean.getSubmitParamsBean().getMaterialType();

        // Camera and gallery materials get a preset reference label, taken from the first entry of
        // the string array.
        if(materialType==AppConstant.MATERIAL_TYPE_CAMERA || materialType==AppConstant.MATERIAL_TYPE_GALLERY){
            LabelBean labelBean = new LabelBean();
            labelBean.setName(getResources().getStringArray(R.array.share_filter_label_reference)[0]);
            customLabelItems.add(labelBean);
            labelCount++;
        }

        // The add entry goes last here and must stay last, since updateLabelList looks at the
        // final item.
        LabelAdditionBean labelAdditionBean = new LabelAdditionBean();
        customLabelItems.add(labelAdditionBean);
        labelCount++;
        customLabelsAdapter.setNewData(customLabelItems);
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.submit_title);
        toolbar.setNavigationIcon(R.drawable.ic_nav_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            AnalyticsLogger.getInstance().logRawEvent("export_submit_back");
            finish();
        });

        // A random signature gives Glide a new cache key on every load, so an image edited at the
        // same path is not served from cache.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).signature(new ObjectKey(UUID.randomUUID().toString()));
        GlideHelper.with(this)
                .load(shareImageBean.getImagePath())
                .apply(options)
                .into(nivPreImage);


        etTitle.requestFocus();

        // Titles are capped at 50 characters, which matches the counter below.
        etTitle.setFilters(new InputFilter[]{NumberUtils.getInputFilter(), new InputFilter.LengthFilter(50), NumberUtils.getTextFilter()});
        etTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows e.g. "(12/50)" and switches to the highlight color once the limit is
                // reached.
                tvTitleNum.setText("(" + s.length() + "/50)");
                if (s.length() >= 50) {
                    tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.bg_toolbar_color));
                } else {
                    tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.share_text_color_minor));
                }
            }

        });

        etTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                AnalyticsLogger.getInstance().logRawEvent("export_submit_title_input");
            }
            // The hint is hidden while the field has focus and restored when it loses focus.
            etTitle.setHint(hasFocus ? "" : getResources().getString(R.string.title));
        });

        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvContentNum.setText("(" + s.length() + "/1000)");
                if (s.length() >= 1000) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.bg_toolbar_color));
                } else {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.share_text_color_minor));
                }
            }
        });
        etContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                AnalyticsLogger.getInstance().logRawEvent("export_submit_desc_input");
            }
            etContent.setHint(hasFocus ? "" : getResources().getString(R.string.describe));
        });

        // Restores immersive mode each time the soft keyboard is hidden.
        new KeyboardListener().setKeyboardListener(this, (isActive, heightDiff) -> {
            if (!isActive) {
                keepImmersive();
            }
        });

        // Runs before initCustomLabels, so a prefilled CICI label ends up ahead of the reference
        // label and the add entry.
        prefillNewUserTitle();
        tvLabelsInfo.setText(R.string.author_content);
    }


    /**
     * Decides by substring match of the working folder path against two fixed markers.
     */
    private boolean isNewUserWork(){
        SubmitParamsBean submitParamsBean = shareImageBean.getSubmitParamsBean();
        return submitParamsBean.getWorkingFolder().contains("new_user") || submitParamsBean.getWorkingFolder().contains("2018-12-25 12_12_54");
    }

    private boolean isResumedUpload(){
        // True only for new-user work whose parameter.json still exists in the working folder with
        // ".bak" removed; it turns false once deleteParameterFiles has run.
        return isNewUserWork() && (new File(shareImageBean.getSubmitParamsBean().getWorkingFolder().replace(".bak", "") + File.separator, "parameter.json")).exists();
    }


    //设置活动标签
    private void setActiveLabels(List<LabelBean> labels) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvActiveLabels.setLayoutManager(flexboxLayoutManager);
        activeLabelsAdapter = new SubmitLabelsAdapter(null, 12);
        activeLabelsAdapter.bindToRecyclerView(rvActiveLabels);

        // Acts as a single choice that can be cleared: tapping the checked label clears it, and
        // tapping another clears any checked one and checks the tapped one, adjusting labelCount
        // each time.
        activeLabelsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<MultiItemEntity> list = adapter.getData();
            if (((LabelBean) list.get(position)).isChecked()) {
                ((LabelBean) list.get(position)).setChecked(false);
                updateLabelCount(false, (LabelBean) list.get(position), 1);
            } else {
                // Each previously checked label is released from the count before the new one is
                // counted.
                for (LabelBean labelBean : (List<LabelBean>) (List) list) {
                    if (labelBean.isChecked()) {
                        updateLabelCount(false, labelBean, 1);
                        labelBean.setChecked(false);
                    }
                }
                LabelBean clickedLabel = (LabelBean) list.get(position);
                if (!clickedLabel.isChecked()) {
                    clickedLabel.setChecked(true);
                    AnalyticsLogger.getInstance().logRawEvent("export_submit_activity_click");
                    // If the limit refuses the add, updateLabelList unchecks this label and takes
                    // back the increment.
                    updateLabelCount(true, clickedLabel, 1);
                }
            }
        });

        // Clearing first keeps repeated loads from duplicating entries.
        activeLabelItems.clear();
        activeLabelItems.addAll(labels);
        activeLabelsAdapter.setNewData(activeLabelItems);
    }
    // 新用户标题预填充
    private void prefillNewUserTitle() {
        if (isResumedUpload()) {
            // The title is fixed and the field disabled for a resumed new-user upload.
            etTitle.setText(R.string.tag_cici);
            etTitle.setEnabled(false);
            // 同时添加自定义标签 [CICI]
            LabelBean cicilabel = new LabelBean();
            cicilabel.setName("CICI");
            // Counted like any custom label; no add entry exists yet at this point.
            customLabelItems.add(cicilabel);
            labelCount++;
            // 设置焦点到描述输入框
            etContent.requestFocus();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * The dialog is created even when the activity is finishing but shown only otherwise; every
     * later use checks isShowing, so an unshown dialog is never updated.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(UploadActivity.this);

        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.submitting_submit));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back cancels the dialog, but no cancel listener is set here, so the request itself
            // carries on.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

    private void showStatementDialog() {
        final String lastPopDate = PrefsUtils.getString(context, "uploadStatementTime", "");
        final String currentDate = DateUtils.formatNow("yyyy-MM-dd");
        // The flag passed in is true only when no confirmation date has ever been stored.
        final StatementDialog statementDialog = StatementDialog.newInstance(TextUtils.isEmpty(lastPopDate));
        statementDialog.show(getSupportFragmentManager(), "statement");
        statementDialog.setOnClickListener(view -> {
            statementDialog.dismiss();
            // The date is saved only on confirm, and the upload starts only from here.
            PrefsUtils.putString(context, "uploadStatementTime", currentDate);
            showProgressDialog();
            submitUpload(shareImageBean.getSubmitParamsBean());
        });
    }

    /**
     * The bean and the caller's page name go into the extras that onCreate and the base class
     * read.
     */
    public static void start(BaseAppCompatActivity context, ShareImageBean shareImageBean) {
        Intent it = new Intent(context, UploadActivity.class);
        it.putExtra("shareImageBean", shareImageBean);
        it.putExtra("prePageName", context.currentPageName);
        context.startActivity(it);
    }

    private void submitUpload(SubmitParamsBean submitParamsBean) {

        if (submitParamsBean.isUploadTutorial()) {//上传教程
            // The name is the current millis, an underscore and the customer id;
            // deleteTempZipFiles later relies on it for the zip's name.
            String fileName = System.currentTimeMillis() + "_" + App.getInstance().getsUser().getCustInfo().getId();
            submitParamsBean.setFileName(fileName);

            // The tutorial path sends the working folder as a zip package along with the image,
            // params and both callbacks.
            ServerApi.getInstance().uploadZipPackage(
                    this,
                    submitParamsBean.getWorkingFolder(),
                    submitParamsBean.getImagePath(),
                    submitParamsBean.getFileName(),
                    buildUploadParams(submitParamsBean),
                    uploadCallback,
                    createUploadCallback(submitParamsBean));
        } else {//上传作品
            ServerApi.getInstance().uploadFileWithParams(
                    this,
                    submitParamsBean.getImagePath(),
                    buildUploadParams(submitParamsBean),
                    uploadCallback,
                    createUploadCallback(submitParamsBean));
        }
    }

    /**
     * Applies a count change made by updateLabelCount and keeps the add entry in step with the
     * limit. For example, with 13 labels plus the add entry (count 14), adding one raises the
     * count to 15 and inserts the label before the add entry; then count > 14 removes the add
     * entry, back to 14. Deleting one afterwards drops the count to 13, removes it, and count < 14
     * with a label last brings the add entry back, making 14.
     */
    private void updateLabelList(boolean isAdd, LabelBean labelBean, int updateType) {
        // Refuses an add when the list is already full (no add entry last), and rolls back the
        // increment and the check mark.
        if (isAdd && labelCount >= 14 && customLabelItems.get(customLabelItems.size() - 1).getItemType() == 0) {
            CustomToast.makeTextRes(R.string.label_count_toast).show();
            if (isAdd) {
                labelCount--;
                labelBean.setChecked(false);
            }
            return;
        }

        // Type 0 edits the custom list; type 1 only redraws active labels, whose check state the
        // caller has already changed.
        switch (updateType) {
            case 0:
                if (isAdd) {//button(添加标签)
                    // Inserts just before the last item, which is the add entry at this point.
                    customLabelsAdapter.addData(customLabelItems.size() - 1, labelBean);
                } else {//button(删除标签)
                    if (customLabelItems.contains(labelBean)) {//切记!!!! 删除一定要判断dataList是否包含,否则会奔溃
                        customLabelsAdapter.remove(customLabelItems.indexOf(labelBean));
                    }
                }
                break;

            case 1:
                activeLabelsAdapter.notifyDataSetChanged();
                break;
        }

        // More than 14 with the add entry still shown means a label just took the last slot, so
        // the add entry is removed.
        if (labelCount > 14 && customLabelItems.get(customLabelItems.size() - 1).getItemType() == 1) {
            customLabelsAdapter.remove(customLabelItems.size() - 1);
            labelCount--;
        }

        // Below 14 with a label last means space has opened, so the add entry is appended again.
        if (labelCount < 14 && customLabelItems.get(customLabelItems.size() - 1).getItemType() == 0) {
            customLabelsAdapter.addData(customLabelItems.size(), new LabelAdditionBean());
            labelCount++;
        }
    }

    /**
     * Uses one subscriber per submission so that cleanup can reach that submission's folder and
     * file name.
     */
    public ApiSubscriber<BaseBean> createUploadCallback(SubmitParamsBean submitParamsBean) {
        return new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // For tutorials, the temp zip files are removed whatever the server answered.
                if (submitParamsBean.isUploadTutorial()) {
                    deleteTempZipFiles(submitParamsBean);
                }

                if ("000".equals(baseBean.getSuccess())) {
                    FileUtils.deletePath(StorageUtils.getTempDir() + "uploadsubmit.txt", true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(100);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // 是续传提交,多删除resource文件下的parameter文件
                    if (isResumedUpload()) {
                        // isResumedUpload was checked before this delete; called afterwards it
                        // would return false.
                        deleteParameterFiles();
                        AnalyticsLogger.getInstance().logRawEvent("nh_submit_done");
                        // A first-ever upload from resumed new-user work gets its own dialog
                        // instead of the success dialog.
                        if (App.getInstance().getsUser().getAllUploadCnt() == 0) {
                            NewCheckDialog dialog = new NewCheckDialog();
                            dialog.setTitleText(getString(R.string.submit_r));
                            dialog.setMessage(getString(R.string.submit_r_content));
                            dialog.setPositiveListener(v -> {
                                // The dismiss listener is cleared first so that openShareAndFinish
                                // runs once and not again on dismissal.
                                dialog.setDismissListener(null);
                                dialog.dismiss();
                                openShareAndFinish();
                            });
                            dialog.show(getSupportFragmentManager(), "check");
                            // Set after show, so closing the dialog in any other way also leads to
                            // the share screen.
                            dialog.setDismissListener(dialog1 -> openShareAndFinish());
                            // Returns early so the plain success dialog is not shown as well.
                            return;
                        }
                    }
                    showSuccessDialog();
                } else {
                    // A non-success code is treated like a failure, and the server's message is
                    // shown when there is one.
                    onUploadFailed(submitParamsBean);
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        CustomToast.makeText(baseBean.getMsg()).show();
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Reloads the user's info for the same customer id once the request completes.
                String custId = App.getInstance().getsUser().getCustInfo().getId();
                ServerApi.getInstance().loadUserInfoSafely(UploadActivity.this, custId, new ApiSubscriber<>());
            }


            @Override
            public void onError(Throwable e) {
                onUploadFailed(submitParamsBean);
            }
        };
    }

    @Override
    public void onString(String string) {
        // Called by LabelAdditionDialog with the typed name, which becomes a new custom label
        // subject to the limit.
        AnalyticsLogger.getInstance().logRawEvent("export_submit_tag_add");
        hideKeyboard();
        LabelBean labelBean = new LabelBean();
        labelBean.setName(string);
        updateLabelCount(true, labelBean, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收裁截成功后获取到的数据 并显示
        if (resultCode == RESULT_OK && requestCode == 2) {
            LogUtil.logDebug("ucrop OPEN_EDIT_PICTURE_REQUEST", "获取到裁剪数据");
            if (data != null) {
                // Request code 2 matches the start3 call in onViewClicked; only the submit image
                // path is replaced, and openShareAndFinish later copies it onto the share bean.
                if (data.hasExtra("shareImageBean")) {
                    ShareImageBean sib = data.getParcelableExtra("shareImageBean");
                    shareImageBean.getSubmitParamsBean().setImagePath(sib.getSubmitParamsBean().getImagePath());
                    //刷新bitmap ImageView显示
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).signature(new ObjectKey(UUID.randomUUID().toString()));
                    GlideHelper.with(this)
                            .load(shareImageBean.getSubmitParamsBean().getImagePath())
                            .apply(options)
                            .into(nivPreImage);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        currentPageName = getString(R.string.submit_page);
        showDrawer = false;
        // Must be read before initViews, which loads the preview and may prefill from this bean.
        shareImageBean = getIntent().getParcelableExtra("shareImageBean");
        // Order matters: initViews may add the CICI label, initCustomLabels then appends the add
        // entry last, and loadActiveLabels fills the active list later, once the server answers.
        initViews();
        initPresetLabels();
        initCustomLabels();
        loadActiveLabels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next_step, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checks in order: teacher account, title, description, preset choice, then the key check;
        // only a pass shows the statement dialog that starts the upload.
        AnalyticsLogger.getInstance().logRawEvent("export_submit_done");
        hideKeyboard();
        // Accounts that are not teacher accounts are sent to the login screen and nothing is
        // submitted.
        if (!UserHelper.isTeacherAccount()) {
            LoginActivity.start((BaseAppCompatActivity) this.context);
            CustomToast.makeTextRes(R.string.teacher_toast).show();
            return false;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            // Flags an empty field by switching its hint to a highlight color.
            etTitle.setHintTextColor(Color.parseColor("#E51052"));
            CustomToast.makeTextRes(R.string.video_name).show();
            return false;
        } else {
            etTitle.setHintTextColor(ContextCompat.getColor(context, R.color.black));
        }

        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            etContent.setHintTextColor(Color.parseColor("#E51052"));
            CustomToast.makeTextRes(R.string.video_des).show();
            return false;
        } else {
            etContent.setHintTextColor(ContextCompat.getColor(context, R.color.black));
        }

        boolean isSelectLabel = false;
        for (MultiItemEntity multiItemEntity : presetLabelsAdapter.getData()) {
            if (((LabelBean) multiItemEntity).isChecked()) {
                isSelectLabel = true;
                break;
            }
        }
        if (!isSelectLabel) {
            CustomToast.makeTextRes(R.string.share_foot_hint).show();
            return false;
        }

        // With no image path it returns without any upload or dialog.
        if (TextUtils.isEmpty(shareImageBean.getImagePath())) {
            return true;
        }

        // The key file name depends on the image's suffix; for any other suffix an empty name is
        // passed.
        String str = "";
        if (shareImageBean.getImagePath().endsWith("thumbnail.png")) {
            str = "thumbnail.png";
        }
        if (shareImageBean.getImagePath().endsWith("export.fpng")) {
            str = "export.fpng";
        }
        final String workFolderPath = new File(shareImageBean.getSubmitParamsBean().getWorkingFolder()).getAbsolutePath();

        //Hash the userid
        String userid = App.getInstance().getsUser().getCustInfo().getId();
        // The customer id is hashed and the hash is checked against the whitelist.
        String sToken = CacheKeyUtils.toCacheKey(userid);

        // Either a whitelisted non-empty id or a valid key for the working folder allows the
        // submission to go on.
        if ((!userid.isEmpty() && HashWhitelist.isWhitelisted(sToken)) || FileKeyUtils.isKeyValid(workFolderPath, str)) {
            showStatementDialog();
        } else {
            CustomToast.makeTextRes(R.string.autosave_data).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The first menu item is enabled only while the agreement is checked;
        // invalidateOptionsMenu in onViewClicked re-runs this.
        MenuItem item = menu.getItem(0);
        item.setEnabled(cbAgree.isChecked());
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick({R.id.tv_agreement, R.id.cb_agree, R.id.ib_edit_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                startActivity(Intent.createChooser(buildViewIntent(getString(R.string.agreement_url)), getString(R.string.select_browser)));
                break;
            case R.id.cb_agree:
                // The toggled field is forced back onto the box so that the box, the field and the
                // menu state stay in step.
                isAgree = !isAgree;
                cbAgree.setChecked(isAgree);
                AnalyticsLogger.getInstance().logRawEvent(isAgree ? "export_submit_policy_click" : "export_submit_policy_deny");
                invalidateOptionsMenu();
                break;
            case R.id.ib_edit_picture:
                // Opens the picture editor with request code 2, which onActivityResult handles.
                PictureEditActivity.start3((BaseAppCompatActivity) context,
                        shareImageBean, 2);
                break;
        }
    }

    public void showLabelAdditionDialog() {
        LabelAdditionDialog dialog = new LabelAdditionDialog();
        dialog.setOnLabelAddedCompleteListener(this);
        dialog.show(getSupportFragmentManager(), "LabelAdditionDialog");
        // Clears focus from both fields while the dialog is up.
        etTitle.clearFocus();
        etContent.clearFocus();
    }

    //刷新自定义标签
    public void updateLabelCount(boolean isAdd, LabelBean labelBean, int updateType) {
        // Adjusts the count before updateLabelList runs, which may undo the change when the limit
        // is reached.
        if (isAdd) {
            labelCount++;
        } else {
            labelCount--;
        }
        updateLabelList(isAdd, labelBean, updateType);
    }
}
