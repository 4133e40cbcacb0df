/*
 * Retrofit service whose calls take the whole request URL, taken from the menu config, rather than
 * building one from a path. Each method maps the JSON reply into the bean type it declares.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.bean.WorkBean;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit service of the older home components: each call loads one menu section by the full
 * URL that the menu config gives (banners, tutorial sorts, tutorial and work lists).
 */
public interface BannerApi {
    @GET
    Observable<BannerBean> getBanner(@Url String url);

    @GET
    Observable<TutorialsSortBean> getTutorialSorts(@Url String url);

    @GET
    Observable<TutorialsSortBean> getTutorialsSortList(@Url String url);

    @GET
    Observable<WorkBean> getTutorials(@Url String url);

    @GET
    Observable<WorkBean> getTutorialList(@Url String url);

    @GET
    Observable<WorkBean> getWorkList(@Url String url);

    @GET
    Observable<WorkBean> getWorks(@Url String url);
}
