/*
 * Offers the actions for one saved gallery drawing through a bottom-sheet menu: edit, preview and
 * tutorial upload when allowed, export, delete and cancel. The constructor reads the addition JSON
 * for the drawing's working folder into an AdditionInfoBean and builds the menu from it. That bean
 * decides which buttons exist and which DrawActivity mode edit uses. Edit first copies the working
 * folder and its keys folder to ".bak" copies, then opens DrawActivity on the copied folder.
 * Export and tutorial upload both open PictureEditActivity with a ShareImageBean that differs only
 * in the upload flag. Deletion is handed to the listener set through setDeleteSubmitListener.
 */
package com.sysalor.drawshow.windows;

import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.PictureEditActivity;
import com.sysalor.drawshow.activity.PreviewPlaybackActivity;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.SubmitParamsBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.engine.AdditionInfoBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.UrlUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class GallerySelectActionWindow {

    private BaseAppCompatActivity activity;
    private GalleryBean galleryBean;
    private BottomSheetHolder bottomMenuDialog;
    /**
     * Path of the addition JSON for this folder. It is kept so that edit can write the changed
     * bean back to the same file.
     */
    private String path;
    /**
     * Parsed addition info. It may be null, and each use in this class checks for that.
     */
    private AdditionInfoBean mAdditionInfoBean;
    public interface OnDeleteSubmitListener{
        void delete();
    }
    /**
     * Receives delete taps. When it is unset, tapping delete only closes the menu.
     */
    private OnDeleteSubmitListener listener;

    public GallerySelectActionWindow(BaseAppCompatActivity activity, @NonNull GalleryBean galleryBean){
        this.activity = activity;
        this.galleryBean = galleryBean;
        init();
    }

    private void deleteSubmit() {
        if(listener != null){
            listener.delete();
        }
    }

    /**
     * Chooses the DrawActivity launch values from the addition info. Only a recordable drawing
     * that is not from lessons keeps action type 2 with recording on; every other path that
     * reaches the launch uses type 1 with recording off. Without addition info, the tutorial
     * values stay null, -1 and -1 and the material type stays 4. Otherwise those values are copied
     * from the bean.
     */
    private void edit() {
        // 复制出一个副本，然后在副本上编辑
        int actionType = 2;
        String tutorialPath = null;
        int tutorialId = -1;
        int uploadId = -1;
        String workingFolder = galleryBean.workingFolder;
        boolean canRecord = true;
        boolean isFromLessons = false;
        int materialType = 4;
        // No addition info: a plain edit of the saved folder with type 1, no tutorial and no
        // recording.
        if(mAdditionInfoBean == null){
            actionType = 1;
            workingFolder = galleryBean.workingFolder;
            canRecord = false;
        } else{
            // A recordable drawing from lessons opens like a lesson copy (type 1, no recording). A
            // recordable drawing not from lessons keeps recording on with type 2.
            if(mAdditionInfoBean.isCanRecord()){
                if(mAdditionInfoBean.isIsFromLessons()){
                    actionType = 1;
                    tutorialPath = mAdditionInfoBean.getTutorialPath();
                    tutorialId = mAdditionInfoBean.getTutorialId();
                    uploadId = mAdditionInfoBean.getUploadId();
                    workingFolder = galleryBean.workingFolder;
                    canRecord = false;
                    isFromLessons = mAdditionInfoBean.isIsFromLessons();
                    materialType = mAdditionInfoBean.getMaterialType();
                }else{
                    tutorialPath = mAdditionInfoBean.getTutorialPath();
                    tutorialId = mAdditionInfoBean.getTutorialId();
                    uploadId = mAdditionInfoBean.getUploadId();
                    workingFolder = galleryBean.workingFolder;
                    canRecord = true;
                    isFromLessons = false;
                    materialType = mAdditionInfoBean.getMaterialType();
                }
            }else{
                // Not recordable but from lessons: the lesson's tutorial file must still exist on
                // disk for the edit to use it.
                if(mAdditionInfoBean.isIsFromLessons()){
                    if(new File(mAdditionInfoBean.getTutorialPath()).exists()){
                        actionType = 1;
                        tutorialPath = mAdditionInfoBean.getTutorialPath();
                        tutorialId = mAdditionInfoBean.getTutorialId();
                        uploadId = mAdditionInfoBean.getUploadId();
                        workingFolder = galleryBean.workingFolder;
                        canRecord = false;
                        isFromLessons = mAdditionInfoBean.isIsFromLessons();
                        materialType = mAdditionInfoBean.getMaterialType();
                    }else{
                        if(activity.isFinishing()){
                            return;
                        }
                        new MaterialDialog.Builder(activity)
                                .content(R.string.gallery_2)
                                .negativeText(R.string.cancel)
                                .onNegative((dialog, which) -> {})
                                .positiveText(R.string.Ok)
                                .onPositive((dialog, which) -> {
                                    // Unlinks the drawing from its lesson and saves the change to
                                    // the JSON file, so later menus and edits treat it as a plain
                                    // drawing: tutorialId becomes 0 and the material type becomes
                                    // 4.
                                    mAdditionInfoBean.setIsFromLessons(false);
                                    mAdditionInfoBean.setTutorialId(0);
                                    mAdditionInfoBean.setMaterialType(4);
                                    FileUtils.writeFileText(path, JsonUtils.toJson(mAdditionInfoBean));
                                    // Starts a plain edit: type 1, no tutorial path, both ids -1
                                    // and no recording.
                                    startToDrawActivity(1, null, -1, -1, galleryBean.workingFolder, false, false, mAdditionInfoBean.getMaterialType());
                                })
                                .build()
                                .show();
                        return;
                    }
                }else{
                    // Neither recordable nor from lessons: type 1 with the bean's tutorial values
                    // and recording off.
                    actionType = 1;
                    tutorialPath = mAdditionInfoBean.getTutorialPath();
                    tutorialId = mAdditionInfoBean.getTutorialId();
                    uploadId = mAdditionInfoBean.getUploadId();
                    workingFolder = galleryBean.workingFolder;
                    canRecord = false;
                    isFromLessons = mAdditionInfoBean.isIsFromLessons();
                    materialType = mAdditionInfoBean.getMaterialType();
                }
            }
        }
        startToDrawActivity(actionType, tutorialPath, tutorialId, uploadId, workingFolder, canRecord, isFromLessons, materialType);



    }


    /**
     * Builds the menu in display order: Edit, then Preview and Upload tutorial only for recordable
     * drawings not from lessons, then Export, Delete and Cancel. Each button closes the sheet
     * before it acts. The lambdas read bottomMenuDialog only when tapped, which is after build has
     * assigned it.
     */
    private void init() {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(activity)
                .addButton(R.string.edit,(View v) ->{
                    bottomMenuDialog.dismiss();
                    edit();
                });
        // The addition info is loaded once here. edit and the submit actions work from this
        // in-memory bean, not from a fresh read of the file.
        path = StorageUtils.getAdditionalJsonPath(galleryBean.workingFolder);
        String gsonString = FileUtils.readFileText(path);
        mAdditionInfoBean = JsonUtils.fromJson(gsonString,AdditionInfoBean.class);
        if(mAdditionInfoBean != null){
            // 是录制
            if(mAdditionInfoBean.isCanRecord()){
                // 不是录播
                if(!mAdditionInfoBean.isIsFromLessons()){
                    builder.addButton(R.string.preview,(View v) ->{
                        bottomMenuDialog.dismiss();
                        look();
                    });
                    builder.addButton(R.string.upload_tutorials,(View v) ->{
                        bottomMenuDialog.dismiss();
                        uploadTutorial();
                    });
                }
            }
        }

        builder.addButton(R.string.gallery_export,(View v) ->{
                    bottomMenuDialog.dismiss();
                    uploadImage();
                })
                .addButton(R.string.delete,(View v) ->{
                    bottomMenuDialog.dismiss();
                    deleteSubmit();
                })
                .addButton(R.string.cancel,(View v) ->{
                    bottomMenuDialog.dismiss();
                });

        bottomMenuDialog = builder.build();
    }

    /**
     * Opens playback of this drawing with select type 3. The working folder is passed as the
     * tutorial path, and the launch is flagged as lesson playback with no recording.
     */
    private void look() {
        Intent intent = new Intent(activity, PreviewPlaybackActivity.class);
        intent.putExtra("mActionSelectType",3);
        intent.putExtra("tutorialPath", galleryBean.workingFolder);
        intent.putExtra("tutorialId", "0");
        intent.putExtra("workingFolder", "");
        intent.putExtra("canRecord", false);
        intent.putExtra("isFromLessons",true);
        intent.putExtra("prePageName",activity.pageName);
        activity.startActivity(intent);
    }

    /**
     * Builds the share data for PictureEditActivity. isUploadTutorial separates a tutorial upload
     * from a plain export, and the user's name and image come from App's current user.
     */
    private void startSubmitActivity(boolean isUploadTutorial){
        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setHeadUrl(UrlUtil.getUserImage(App.getInstance().getsUser().getCustInfo().getImage()));
        shareImageBean.setImageName(System.currentTimeMillis() + "_thumbnail.png");
        shareImageBean.setTime(TimeUtil.Time_MM_dd_yyyy(TimeUtil.getCurrentTime()));
        String strImagePath = galleryBean.thumbnailPath;
        // Uses an export image next to the thumbnail when one exists; for example,
        // "/w/thumbnail.png" becomes "/w/export.fpng". replace changes every occurrence of
        // "thumbnail.png" in the path.
        String exportPath = strImagePath.replace("thumbnail.png","export.fpng");
        if(new File(exportPath).exists()){
            strImagePath = exportPath;
        }
        shareImageBean.setImagePath(strImagePath);
        shareImageBean.setUserName(App.getInstance().getsUser().getCustInfo().getUserName());
        shareImageBean.setShareType(AppConstant.SHARE_SUBMIT);
        shareImageBean.setFileType("png");
        shareImageBean.setFileId("0");

        SubmitParamsBean submitParamsBean = new SubmitParamsBean();
        submitParamsBean.setWorkingFolder(galleryBean.workingFolder);
        submitParamsBean.setUploadTutorial(isUploadTutorial);
        submitParamsBean.setImagePath(strImagePath);
        // The material type is 3 without addition info and the bean's value otherwise. Both copy
        // ids are -1 when there is no bean.
        int materialType = 3;
        if(mAdditionInfoBean == null){
            submitParamsBean.setCopyTutorialId(-1);
            submitParamsBean.setCopyUploadId(-1);
        }else{
            submitParamsBean.setCopyTutorialId(mAdditionInfoBean.getTutorialId());
            submitParamsBean.setCopyUploadId(mAdditionInfoBean.getUploadId());
            materialType = mAdditionInfoBean.getMaterialType();
        }
        submitParamsBean.setMaterialType(materialType);
        shareImageBean.setSubmitParamsBean(submitParamsBean);

        Intent intent = new Intent(activity, PictureEditActivity.class);
        intent.putExtra("shareImageBean",shareImageBean);
        intent.putExtra("prePageName",activity.pageName);
        activity.startActivity(intent);
    }

    /**
     * Makes backups before opening the editor. The working folder is copied to the same path plus
     * ".bak", and DrawActivity receives that ".bak" folder as its working folder. The keys folder
     * is also copied; it is named by the cache key of the original folder's absolute path, so a
     * key K gives keysDir/K copied to keysDir/K.bak.
     */
    private void startToDrawActivity(final int mActionSelectType, final String tutorialPath, final int tutorialId, final int uploadId, final String workingFolder, final boolean canRecord, final boolean isFromLessons, final int materialType) {
        Observable generate = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                FileUtils.copyDirectory(workingFolder, workingFolder + ".bak");

                String md5Folder = CacheKeyUtils.toCacheKey(new File(workingFolder).getAbsolutePath());
                FileUtils.copyDirectory(StorageUtils.getKeysDir() + md5Folder, StorageUtils.getKeysDir() + md5Folder + ".bak");

                subscriber.onNext(true);
            }
        });

        // DrawActivity starts only from onNext, so if the copy step throws before emitting, no
        // editor opens.
        RxUtil.subscribeManaged(activity, generate, new SubscriberCallBack<Boolean>(){
            @Override
            public void onNext(Boolean o) {
                Intent intent = new Intent(activity, DrawActivity.class);
                intent.putExtra("mActionSelectType", mActionSelectType);
                intent.putExtra("tutorialPath", tutorialPath);
                intent.putExtra("tutorialId", tutorialId);
                intent.putExtra("uploadId", uploadId);
                intent.putExtra("workingFolder", workingFolder + ".bak");
                intent.putExtra("canRecord", canRecord);
                intent.putExtra("isFromLessons",isFromLessons);
                intent.putExtra("prePageName",activity.pageName);
                intent.putExtra("MaterialType",materialType);
                activity.startActivity(intent);
            }
        });
    }

    private void uploadImage() {
        startSubmitActivity(false);
    }

    private void uploadTutorial() {
        startSubmitActivity(true);
    }

    /**
     * Skips the dismiss while the activity is finishing; show below uses the same guard.
     */
    public void dismiss(){
        if(!activity.isFinishing() && bottomMenuDialog != null){
            bottomMenuDialog.dismiss();
        }
    }

    public void setDeleteSubmitListener(OnDeleteSubmitListener listener){
        this.listener = listener;
    }

    public void show() {
        if(!activity.isFinishing() && bottomMenuDialog != null){
            bottomMenuDialog.show();
        }
    }

}
