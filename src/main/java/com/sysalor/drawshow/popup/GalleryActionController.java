/*
 * Drives the action sheet for one saved gallery work. The constructor reads the work's addition
 * JSON from its working folder and builds a bottom sheet whose buttons depend on hasEditor. With
 * an editor the buttons are edit, next, upload without steps and delete; otherwise they are
 * preview and delete. In both cases a final button only closes the sheet. Edit and
 * upload-without-steps are handled here: edit opens DrawActivity on a backup copy of the work, and
 * upload opens UploadActivity with prepared share data. Next, delete and preview are forwarded to
 * the GalleryActionListener, and showDialog displays the sheet built in the constructor.
 */
package com.sysalor.drawshow.popup;

import android.content.Intent;
import android.view.Gravity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.UploadActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.SubmitParamsBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.io.File;

import rx.Observable;

public class GalleryActionController {
    private BaseAppCompatActivity activity;
    private BottomSheetHolder dialog;
    private GalleryBean gallery;
    private boolean hasEditOptions;
    /**
     * Parsed once in initDialog and may be null; openEditor and uploadWork both handle the null
     * case.
     */
    private AdditionInfoBean additionInfo;
    private String dataPath;//附加信息文件的路径
    private GalleryActionListener listener;

    public GalleryActionController(BaseAppCompatActivity baseActivity, GalleryBean galleryBean, boolean hasEditor) {
        this.activity = baseActivity;
        this.gallery = galleryBean;
        this.hasEditOptions = hasEditor;
        initDialog();
    }


    /**
     * Each notify method is a no-op when no listener has been set.
     */
    private void notifyUpload() {
        if (listener != null) listener.onUpload();
    }

    private void notifyDelete() {
        if (listener != null) listener.onDelete();
    }

    private void notifyOpen() {
        if (listener != null) listener.onOpen();
    }

    /**
     * Chooses the editor mode. Only canRecord with a non-lesson tutorial opens type 2 with the
     * recording on. Missing info opens a plain work with material type 4. Every other case opens
     * type 1 with the stored tutorial data.
     */
    private void openEditor() {
        int actionType;
        String path;
        int tutorialId;
        int uploadId;
        String workPath;
        boolean canRecord;
        boolean hasLesson;
        int materialType;
        // With no addition info the work opens as a plain drawing: no tutorial path, ids -1,
        // lesson and recording off, material type 4.
        if (additionInfo == null) {
            actionType = 1;
            path = null;
            tutorialId = -1;
            uploadId = -1;
            workPath = gallery.workingFolder;
            canRecord = false;
            hasLesson = false;
            materialType = 4;
        } else if (!additionInfo.isCanRecord()) {
            if (additionInfo.isIsFromLessons()) {
                // A lesson work whose tutorial file no longer exists cannot open with it, so the
                // user is asked first and nothing opens unless they confirm.
                if (!new File(additionInfo.getTutorialPath()).exists()) {
                    // No dialog is shown once the activity is finishing.
                    if (activity.isFinishing()) {
                        return;
                    }
                    NewCheckDialog dialog = new NewCheckDialog();
                    dialog.setMessage(activity.getString(R.string.no_tutorial_tip));
                    dialog.setGravity(Gravity.START);
                    dialog.setPositiveListener(view -> {
                        dialog.dismiss();
                        // Confirming turns the work into a plain one (lesson flag off, tutorial id
                        // 0, material 4) and writes this back to dataPath, so later opens take the
                        // non-lesson branch directly.
                        additionInfo.setIsFromLessons(false);
                        additionInfo.setTutorialId(0);
                        additionInfo.setMaterialType(4);
                        FileUtils.writeFileText(dataPath, JsonUtils.toJson(additionInfo));
                        // Opens as type 1 with no tutorial and ids -1, the same as the no-info
                        // case but with the rewritten material type.
                        openDrawActivity(1, null, -1, -1, gallery.workingFolder, false, false, additionInfo.getMaterialType());
                    });
                    dialog.show(activity.getSupportFragmentManager(), "check");
                    return;
                } else {
                    // The tutorial file exists, so the work opens as type 1 with the stored
                    // tutorial path, ids, lesson flag and material type.
                    actionType = 1;
                    path = additionInfo.getTutorialPath();
                    tutorialId = additionInfo.getTutorialId();
                    uploadId = additionInfo.getUploadId();
                    hasLesson = additionInfo.isIsFromLessons();
                    workPath = gallery.workingFolder;
                    canRecord = false;
                    materialType = additionInfo.getMaterialType();
                }
            } else {
                actionType = 1;
                path = additionInfo.getTutorialPath();
                tutorialId = additionInfo.getTutorialId();
                uploadId = additionInfo.getUploadId();
                hasLesson = additionInfo.isIsFromLessons();
                workPath = gallery.workingFolder;
                canRecord = false;
                materialType = additionInfo.getMaterialType();
            }
        } else {
            if (!additionInfo.isIsFromLessons()) {
                // Recording mode is type 2 with canRecord true and the lesson flag forced to
                // false.
                actionType = 2;
                path = additionInfo.getTutorialPath();
                tutorialId = additionInfo.getTutorialId();
                uploadId = additionInfo.getUploadId();
                hasLesson = false;
                workPath = gallery.workingFolder;
                canRecord = true;
                materialType = additionInfo.getMaterialType();
            } else {
                // A lesson work that allows recording still opens as type 1 with recording off.
                actionType = 1;
                path = additionInfo.getTutorialPath();
                tutorialId = additionInfo.getTutorialId();
                uploadId = additionInfo.getUploadId();
                hasLesson = additionInfo.isIsFromLessons();
                workPath = gallery.workingFolder;
                canRecord = false;
                materialType = additionInfo.getMaterialType();
            }
        }
        // Every branch reaches this call except the missing-tutorial path, which opens from its
        // dialog listener or not at all.
        openDrawActivity(actionType, path, tutorialId, uploadId, workPath, canRecord, hasLesson, materialType);
    }

    private void initDialog() {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(activity);
        // The addition file is read only once, here, so this instance keeps the values it parsed
        // now, apart from the in-memory update made when the missing-tutorial dialog is confirmed.
        dataPath = StorageUtils.getAdditionalJsonPath(gallery.workingFolder);
        String addition = FileUtils.readFileText(dataPath);
        additionInfo = JsonUtils.fromJson(addition, AdditionInfoBean.class);

        // The click lambdas read the dialog field when they run, and by then build has assigned
        // it.
        if (hasEditOptions) {
            //打开编辑
            builder.addButton(R.string.text_gallery_action_edit, view -> {
                dialog.dismiss();
                openEditor();
            });
            //上传
            builder.addButton(R.string.text_next, view -> {
                dialog.dismiss();
                notifyUpload();
            });
            //上传，不含步骤
            builder.addButton(R.string.upload_without_step, view -> {
                dialog.dismiss();
                uploadWithoutTutorial();
            });
            //删除
            builder.addButton(R.string.delete, view -> {
                dialog.dismiss();
                notifyDelete();
            });
        } else {
            //预览
            builder.addButton(R.string.preview, view -> {
                dialog.dismiss();
                notifyOpen();
            });
            //删除
            builder.addButton(R.string.delete, view -> {
                dialog.dismiss();
                notifyDelete();
            });
        }
        //取消
        builder.addButton(R.string.confirm, view -> dialog.dismiss());

        dialog = builder.build();
    }

    private void uploadWork(boolean uploadTutorial) {
        ShareImageBean shareImageBean = new ShareImageBean();
        // Needs a current user with customer info, which supplies both the avatar URL and the user
        // name below.
        shareImageBean.setHeadUrl(UrlHelper.buildUserAvatarUrl(App.getInstance().getsUser().getCustInfo().getImage()));
        // A millisecond-time prefix gives each call its own image name ending in _thumbnail.png.
        shareImageBean.setImageName(System.currentTimeMillis() + "_thumbnail.png");
        shareImageBean.setTime(DateUtils.formatDotDate(DateUtils.nowDateTime()));

        // The exported image is found by swapping the file name in the thumbnail path, so
        // /w/a/thumbnail.png becomes /w/a/export.fpng; String.replace changes every occurrence of
        // that text.
        String imagePath = gallery.thumbnailPath.replace("thumbnail.png", "export.fpng");
        // Without the exported file no upload starts, and a toast reports the failure.
        if (!new File(imagePath).exists()) {
            CustomToast.makeTextRes(R.string.public_share_saveerror).show();
            return;
        }
        shareImageBean.setImagePath(imagePath);
        shareImageBean.setUserName(App.getInstance().getsUser().getCustInfo().getUserName());
        shareImageBean.setShareType(AppConstant.SHARE_SUBMIT);
        shareImageBean.setFileType("png");
        shareImageBean.setFileId("0");
        SubmitParamsBean paramsBean = new SubmitParamsBean();

        paramsBean.setWorkingFolder(gallery.workingFolder);
        paramsBean.setUploadTutorial(uploadTutorial);
        paramsBean.setImagePath(imagePath);
        // Copy ids, material and reference name come from the addition info; with none, both ids
        // are -1 and the material type is 3.
        if (additionInfo != null) {
            paramsBean.setMaterialType(additionInfo.getMaterialType());
            paramsBean.setCopyTutorialId(additionInfo.getTutorialId());
            paramsBean.setCopyUploadId(additionInfo.getUploadId());
            paramsBean.setCopyMaterialId(additionInfo.getCopyMaterialId());
            paramsBean.setCopyBackgroundId(additionInfo.getCopyBackgroundId());
            paramsBean.setReferWorksName(additionInfo.getReferWorksName());
        } else {
            paramsBean.setCopyTutorialId(-1);
            paramsBean.setCopyUploadId(-1);
            paramsBean.setMaterialType(3);
        }

        shareImageBean.setSubmitParamsBean(paramsBean);
        UploadActivity.start(activity, shareImageBean);
    }

    private void openDrawActivity(int mActionSelectType, String tutorialPath, int tutorialId, int uploadId, String workingPath, boolean canRecord, boolean isLessons, int materialType) {
        Observable<Boolean> observable = Observable.create(subscriber -> {
            // Before editing, the work folder and its keys-directory entry are copied to .bak
            // siblings. For work path /w/a with key K, the editor gets /w/a.bak, and K is copied
            // to K.bak.
            FileUtils.copyDirectory(workingPath, workingPath + ".bak");
            // The key is derived from the absolute path of the working folder, not from the path
            // string as given.
            String key = CacheKeyUtils.toCacheKey(new File(workingPath).getAbsolutePath());
            FileUtils.copyDirectory(StorageUtils.getKeysDir() + key, StorageUtils.getKeysDir() + key + ".bak");
            subscriber.onNext(Boolean.TRUE);
        });
        RxUtil.subscribeManaged(activity, observable, new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                Intent intent = new Intent(activity, DrawActivity.class);
                intent.putExtra("mActionSelectType", mActionSelectType);
                intent.putExtra("tutorialPath", tutorialPath);
                intent.putExtra("tutorialId", tutorialId);
                intent.putExtra("uploadId", uploadId);
                // The editor receives the backup path, not the original working folder.
                intent.putExtra("workingFolder", workingPath + ".bak");
                intent.putExtra("canRecord", canRecord);
                intent.putExtra("isFromLessons", isLessons);
                intent.putExtra("prePageName", activity.pageName);
                intent.putExtra("MaterialType", materialType);
                activity.startActivity(intent);
            }
        });

    }

    private void uploadWithoutTutorial() {
        uploadWork(false);
    }

    public void showDialog() {
        // Does nothing while the activity is finishing or when no dialog was built.
        if (activity.isFinishing()) return;
        if (dialog != null) dialog.show();
    }

    public void setOnSelectedListener(GalleryActionListener onSelectedListener) {
        this.listener = onSelectedListener;
    }

    public interface GalleryActionListener {
        void onUpload();

        void onDelete();

        void onOpen();
    }
}
