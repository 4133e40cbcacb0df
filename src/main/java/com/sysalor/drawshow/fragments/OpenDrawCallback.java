/*
 * Opens the drawing screen for a local gallery work once the async step emits, ignoring the
 * emitted Boolean. The DrawActivity intent points at the work's folder with ".bak" appended and
 * carries the tutorial id, the material type and the host activity's prePageName.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.engine.AdditionInfoBean;

class OpenDrawCallback extends ApiSubscriber<Boolean> {
    final GalleryBean galleryBean;
    final TimeGalleryLocalFragment fragment;
    final AdditionInfoBean additionInfo;

    OpenDrawCallback(TimeGalleryLocalFragment fragment, GalleryBean galleryBean, AdditionInfoBean additionInfo) {
        this.fragment = fragment;
        this.galleryBean = galleryBean;
        this.additionInfo = additionInfo;
    }

    @Override
    public void onNext(Boolean o) {
        Intent intent = new Intent(fragment.context, DrawActivity.class);
        intent.putExtra("workingFolder", galleryBean.workingFolder + ".bak");
        intent.putExtra("tutorialId", additionInfo.getTutorialId());
        intent.putExtra("MaterialType", additionInfo.getMaterialType());
        intent.putExtra("prePageName", fragment.activity.prePageName);
        fragment.startActivity(intent);
    }

}
