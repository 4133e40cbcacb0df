/*
 * Turns the list of local works into sections for the gallery view, grouped by day or by month
 * with the newest group first. loadLocalGallery asks the model for the works and hands them to
 * dayType or monthType according to currentItemType, which those two methods set, so a reload
 * keeps the last chosen layout. Grouping formats each work's lastModified with the chosen pattern
 * and emits a header section for each group followed by its works. A sample work for new users is
 * placed ahead of all groups. The presenter passes itself as the IVIew to RxUtil.subscribeManaged.
 */
package com.sysalor.drawshow.ui.gallery;

import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.ui.mvpbase.BaseMvpPresenter;
import com.sysalor.drawshow.ui.mvpbase.CallBack;
import com.sysalor.drawshow.util.RxUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;
import rx.observables.GroupedObservable;

/**
 * 画集界面Presenter层
 */
public class TimeGalleryPresenter extends BaseMvpPresenter<TimeGalleryContract.View> implements IVIew {
    private TimeGalleryContract.Modle modle;
    public final String TAG = getClass().getSimpleName();
    public static final int GALLERY_ITEM_TYPE_DAY = 1;
    public static final int GALLERY_ITEM_TYPE_MONTH = 2;
    /**
     * Remembers the last layout so loadLocalGallery can redo it; it starts as the day layout.
     */
    public int currentItemType = GALLERY_ITEM_TYPE_DAY;

    public TimeGalleryPresenter() {
        modle = new TimeGalleryModle();
    }

    /**
     * @param pattern yyyy/MM/dd
     */
    private Observable<List<GallerySection>> gourpData(final List<GalleryBean> data, final String pattern) {
        return Observable.<List<GalleryBean>>just(data)
                .flatMap(new Func1<List<GalleryBean>, Observable<List<GallerySection>>>() {
                    @Override
                    public Observable<List<GallerySection>> call(List<GalleryBean> galleryBeen) {
                        GalleryBean newUserSubmitBean = null;
                        boolean needNoviceGuide = false;
                        //查询新手引导作品
                        for (GalleryBean galleryBean : galleryBeen) {
                            // A work counts as the new-user sample when its folder ends with
                            // new_user and holds a parameter.json; if several match, the last one
                            // wins.
                            if (galleryBean.workingFolder.endsWith("new_user")) {
                                if (new File(galleryBean.workingFolder + File.separator + "parameter.json").exists()) {
                                    needNoviceGuide = true;
                                    newUserSubmitBean = galleryBean;
                                }
                            }
                        }
                        if (needNoviceGuide) {
                            return hasNewUserSubmitGroupData(newUserSubmitBean, galleryBeen, pattern);
                        } else {
                            return normalGroupData(galleryBeen, pattern);
                        }
                    }

                });
    }

    /**
     * 有新手教程用户数据整合
     */
    private Observable<List<GallerySection>> hasNewUserSubmitGroupData(final GalleryBean newUserSubmitBean, List<GalleryBean> galleryBeen, final String pattern) {
        if (newUserSubmitBean != null) {
            //移走新手引导作品
            galleryBeen.remove(newUserSubmitBean);
        }
        return normalGroupData(galleryBeen, pattern)
                .flatMap(new Func1<List<GallerySection>, Observable<List<GallerySection>>>() {
                    @Override
                    public Observable<List<GallerySection>> call(List<GallerySection> gallerySections) {
                        if(newUserSubmitBean!=null){
                            // The sample goes in at index 0, ahead of every date header, as a
                            // plain item with no header of its own.
                            gallerySections.add(0, new GallerySection(newUserSubmitBean));
                        }
                        return Observable.<List<GallerySection>>just(gallerySections);
                    }
                });

    }

    /**
     * 普通用户数据整合(不含有新手教程)
     *
     * @param pattern yyyy/MM/dd
     */
    private Observable<List<GallerySection>> normalGroupData(List<GalleryBean> data, final String pattern) {
        return Observable.from(data)
                .map(new Func1<GalleryBean, GalleryBean>() {
                    @Override
                    public GalleryBean call(GalleryBean galleryBean) {
                        // A new SimpleDateFormat for each item uses the device's default time zone
                        // and locale; the resulting string is both the grouping key and the header
                        // title.
                        galleryBean.group = new SimpleDateFormat(pattern).format(new Date(galleryBean.lastModified));
                        return galleryBean;
                    }
                })
                .groupBy(new Func1<GalleryBean, String>() {
                    @Override
                    public String call(GalleryBean galleryBean) {
                        return galleryBean.group;
                    }
                })
                // Each group is read as soon as it appears: groupBy asks for more works only as its
                // groups are read, so groups left unread until the sort would stall it once their
                // works fill its buffer (16 on Android).
                .flatMap(group -> group.toList().map(list -> GroupedObservable.from(group.getKey(), Observable.from(list))))
                .toSortedList(new Func2<GroupedObservable<String, GalleryBean>, GroupedObservable<String, GalleryBean>, Integer>() {
                    @Override
                    public Integer call(GroupedObservable<String, GalleryBean> stringGalleryBeanGroupedObservable, GroupedObservable<String, GalleryBean> stringGalleryBeanGroupedObservable2) {
                        // Keys are compared in reverse, so groups run newest first; text order
                        // matches date order because both patterns put the zero-padded year first.
                        return new String(stringGalleryBeanGroupedObservable2.getKey()).compareTo(new String(stringGalleryBeanGroupedObservable.getKey()));
                    }
                })
                .flatMap(new Func1<List<GroupedObservable<String, GalleryBean>>, Observable<GroupedObservable<String, GalleryBean>>>() {
                    @Override
                    public Observable<GroupedObservable<String, GalleryBean>> call(List<GroupedObservable<String, GalleryBean>> observables) {
                        // The sorted groups are emitted again one at a time so each can be
                        // expanded into sections.
                        return Observable.from(observables);
                    }
                })
                .flatMap(new Func1<GroupedObservable<String, GalleryBean>, Observable<GallerySection>>() {
                    @Override
                    public Observable<GallerySection> call(final GroupedObservable<String, GalleryBean> stringGalleryBeanGroupedObservable) {
                        // Within a group the works keep the input order, newest folder first.
                        return stringGalleryBeanGroupedObservable.toList().concatMap(new Func1<List<GalleryBean>, Observable<GallerySection>>() {
                            @Override
                            public Observable<GallerySection> call(List<GalleryBean> galleryBeen) {
                                List<GallerySection> list = new ArrayList<>();
                                // The header takes its title from the first work's group and a
                                // type of 1 for the day pattern or 2 for any other, matching the
                                // day and month constants; for example, a day with two works
                                // yields a header and then two items, three sections in all.
                                list.add(new GallerySection(true, galleryBeen.get(0).group, pattern.equals("yyyy/MM/dd") ? 1 : 2));
                                for (GalleryBean bean : galleryBeen) {
                                    list.add(new GallerySection(bean));
                                }
                                return Observable.from(list);
                            }
                        });
                    }
                })
                .toList();
    }

    /**
     * 按天显示数据
     */
    public void dayType(List<GalleryBean> data) {
        currentItemType = GALLERY_ITEM_TYPE_DAY;
        for (GalleryBean galleryBean : data) {
            // Each work spans 2 in the day layout and 1 in the month layout; the span is set
            // before grouping so every item carries it into its section.
            galleryBean.span = 2;
        }
        RxUtil.subscribeManaged(this, gourpData(data, "yyyy/MM/dd"), new SubscriberCallBack<List<GallerySection>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<GallerySection> gallerySections) {
                getView().addData(gallerySections);
            }
        });
    }

    /**
     * 加载本地作品
     */
    public void loadLocalGallery() {
        modle.getLocalGallery(this, new CallBack<List<GalleryBean>>() {
            @Override
            public void onFailure(String msg) {
                // A scan error and an empty folder both end in the empty state.
                getView().emptyData();
            }

            @Override
            public void onSuccess(List<GalleryBean> data) {
                // Reuses the layout chosen last, so a reload does not reset a month view to days.
                if (currentItemType == GALLERY_ITEM_TYPE_DAY) {
                    dayType(data);
                } else {
                    monthType(data);
                }
            }
        });
    }

    /**
     * 按月显示数据
     */
    public void monthType(List<GalleryBean> data) {
        currentItemType = GALLERY_ITEM_TYPE_MONTH;
        for (GalleryBean bean : data) {
            bean.span = 1;
        }
        RxUtil.subscribeManaged(this, gourpData(data, "yyyy/MM"), new SubscriberCallBack<List<GallerySection>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<GallerySection> gallerySections) {
                getView().addData(gallerySections);
            }
        });
    }

}
