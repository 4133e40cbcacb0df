/*
 * Scans the local works folder and turns each folder that has a thumbnail into a GalleryBean,
 * newest folders first, restoring backups and creating missing key files along the way.
 * getLocalGallery delivers that scan through a CallBack and treats an empty result as a failure.
 * unZipNoviceSubmit first asks whether the user needs the sample work, unpacks it from the app
 * assets if so, rescans the folder and hands back the first work found. Both methods run their
 * chains through RxUtil.subscribeManaged with the given view.
 */
package com.sysalor.drawshow.ui.gallery;

import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.ui.mvpbase.CallBack;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.EncryptionCheckUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.MenuConfigUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.UserUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class TimeGalleryModle implements TimeGalleryContract.Modle {

    /**
     * 遍历存在作品文件夹下的作品文件,封装成GalleryBean集合返回
     */
    private Observable<List<GalleryBean>> localGallery() {
        // The scan is deferred: nothing touches the disk until the Observable is subscribed, and
        // each subscription scans again and emits one list, which may be empty.
        return Observable.create(new Observable.OnSubscribe<List<GalleryBean>>() {
            @Override
            public void call(Subscriber<? super List<GalleryBean>> subscriber) {
                List<GalleryBean> list = new ArrayList<>();
                File dirFile = null;
                String studentFolder = StorageUtils.getStudentDir();
                // When the folder path is null, StorageUtils.init() runs before the path is read
                // again.
                if (studentFolder != null) {
                    dirFile = new File(studentFolder);
                } else {
                    StorageUtils.init();
                    dirFile = new File(StorageUtils.getStudentDir());
                }
                File[] files = dirFile.listFiles();
                // Sorts newest first by folder modification time, so times 100, 300 and 200 end up
                // as 300, 200, 100; comparing the longs directly avoids the overflow that
                // subtracting them and casting to int could cause.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o2.lastModified() < o1.lastModified()) {
                            return -1;
                        } else if (o2.lastModified() > o1.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                for (File file : files) {
                    // The temp folder and any plain files at the top level are skipped, so only
                    // the other folders are treated as works.
                    if (!("temp".equals(file.getName())) && !file.isFile()) {
                        // A folder whose name ends in bak is restored rather than listed, so it is
                        // not added to this scan's list.
                        if (file.getName().endsWith("bak")) {

                            FileUtils.restoreBackup(file.getAbsolutePath());
                            // Removing ".bak" from the path gives the working folder path, and
                            // that path's cache key names the work's key backup in the keys
                            // folder, which is restored next.
                            String key = CacheKeyUtils.toCacheKey(new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath());
                            FileUtils.restoreBackup(StorageUtils.getKeysDir() + key + ".bak");
                            // Key files for the thumbnail and the export are then rebuilt for the
                            // restored working folder.
                            EncryptionCheckUtil.creatKeys(new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath(), "thumbnail.png");
                            EncryptionCheckUtil.creatKeys(new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath(), "export.fpng");

                        } else {
                            // A folder counts as a work only when its thumbnail file exists.
                            String thumbnailFilePath = StorageUtils.getThumbnailPngPath(file.getAbsolutePath() + "/");
                            File thumbnailFile = new File(thumbnailFilePath);
                            if (thumbnailFile != null && thumbnailFile.exists()) {
                                GalleryBean galleryBean = new GalleryBean(file.getAbsolutePath(), thumbnailFilePath);
                                // A new random signature is set on every scan, so the same work
                                // gets a different signature each time the gallery loads.
                                galleryBean.signature = UUID.randomUUID().toString();
                                // The thumbnail's modification time, not the folder's, is what the
                                // presenter later formats into the day or month group.
                                galleryBean.lastModified = thumbnailFile.lastModified();
                                list.add(galleryBean);
                                // The thumbnail key file lives in a keys subfolder named by the
                                // work path's cache key and is created only when absent.
                                File keyFile = new File(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), "thumbnail.keys");
                                if (!keyFile.exists()) {
                                    EncryptionCheckUtil.creatKeys(file.getAbsolutePath(), "thumbnail.png");
                                }
                                File fileThumbnail = new File(file, "export.fpng");
                                File keyThumbnailFile = new File(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), "export.keys");
                                // The export key is created only when an export file exists and
                                // its key does not.
                                if (fileThumbnail.exists() && !keyThumbnailFile.exists()) {
                                    EncryptionCheckUtil.creatKeys(file.getAbsolutePath(), "export.fpng");
                                }
                            } else {
                                // A folder without a thumbnail is deleted during the scan,
                                // together with its key folder.
                                FileUtils.clearFileTree(file, true);
                                FileUtils.deletePath(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), true);
                            }
                        }
                    }
                }
                // Emits the collected beans in folder order, newest first.
                subscriber.onNext(list);
            }
        });
    }

    @Override
    public void getLocalGallery(IVIew view, final CallBack<List<GalleryBean>> callBack) {
        RxUtil.subscribeManaged(view, localGallery(), new SubscriberCallBack<List<GalleryBean>>() {
            @Override
            public void onError(Throwable e) {
                // Any scan error reaches the caller as the fixed message "error", not the
                // throwable's text.
                if (callBack != null) callBack.onFailure("error");
            }

            @Override
            public void onNext(List<GalleryBean> galleryBeen) {
                if (callBack != null) {
                    // A null or empty list is reported as a failure, so callers see success only
                    // when there is at least one work.
                    if (!CheckNullUtil.isListNullOrEmpty(galleryBeen)) {
                        callBack.onSuccess(galleryBeen);
                    } else {
                        callBack.onFailure("data is null");
                    }
                }
            }
        });
    }

    /**
     * 判断登录用户是否有范例作品
     */
    public Observable<Boolean> needNoviceGuideSubmit() {
        // A logged-in user's works are checked on the server; a user who is not logged in is
        // always treated as needing the sample work.
        if (UserUtil.isLogined()) {
            String url = UrlUtil.spliceUrl(MenuConfigUtil.getSubmit(1, App.getInstance().getsUser().getCustInfo().getId()), 1, 12);
            return RetrofitManager.getService().fetchWorkByUrl(url)
                    .flatMap(new Func1<WorkBean, Observable<Boolean>>() {
                        // Emits true when the user's fetched work list is null or empty, meaning
                        // the sample work should be unpacked.
                        @Override
                        public Observable<Boolean> call(WorkBean workBean) {
                            //判断是否需要解压范例作品
                            return Observable.just(CheckNullUtil.isListNullOrEmpty(workBean.getList()));
                        }
                    });
        } else {
            //判断是否需要解压范例作品
            return Observable.just(true);
        }
    }

    @Override
    public void unZipNoviceSubmit(IVIew view, final CallBack<GalleryBean> callBack) {
        // The marker is a folder named novice_sub inside the student folder; when it exists the
        // method returns at once and the callback is never invoked.
        File noviceFile = new File(StorageUtils.getStudentDir() + "novice_sub");
        if (noviceFile.exists()) {
            //有新手楷词作品时不需要再做任何操作
            return;
        }
        RxUtil.subscribeManaged(view, needNoviceGuideSubmit()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        // On true the new_user.zip asset is unpacked into the student folder; an
                        // IOException is only printed, and the chain still passes true onward, so
                        // the folder is rescanned anyway.
                        if (aBoolean) {
                            try {
                                StorageUtils.unzipAssets(App.getInstance().mContext, "new_user.zip", StorageUtils.getStudentDir(), false, null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(aBoolean);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<List<GalleryBean>>>() {
                    @Override
                    public Observable<List<GalleryBean>> call(Boolean aBoolean) {
                        // Only a user who needed the sample work triggers a fresh scan; otherwise
                        // a null list is passed on.
                        if (aBoolean) {
                            return localGallery();
                        } else {
                            return Observable.just((List<GalleryBean>) null);
                        }
                    }
                })
                .flatMap(new Func1<List<GalleryBean>, Observable<GalleryBean>>() {
                    @Override
                    public Observable<GalleryBean> call(List<GalleryBean> galleryBeen) {
                        if (!CheckNullUtil.isListNullOrEmpty(galleryBeen)) {
                            for (GalleryBean bean : galleryBeen) {

                            }
                        }
                        // A null or empty list completes without an item, so onSuccess is not
                        // called.
                        if (CheckNullUtil.isListNullOrEmpty(galleryBeen)) {
                            return Observable.<GalleryBean>empty();
                        }
                        // The first bean is the work in the most recently modified folder, which
                        // need not be the unpacked sample.
                        return Observable.just(galleryBeen.get(0));
                    }
                }), new SubscriberCallBack<GalleryBean>() {
            @Override
            public void onError(Throwable e) {
                // The failure text is the throwable's message, which can be null.
                if (callBack != null) callBack.onFailure(e.getMessage());
            }

            @Override
            public void onNext(GalleryBean galleryBean) {
                if (callBack != null) callBack.onSuccess(galleryBean);
            }
        });
    }

}
