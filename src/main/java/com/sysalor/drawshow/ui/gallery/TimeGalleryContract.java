/*
 * Declares the gallery screen's contract: the model loads the locally stored works and sets up a
 * sample work for new users, and the view shows grouped sections, an empty state or an error.
 */
package com.sysalor.drawshow.ui.gallery;

import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.ui.mvpbase.CallBack;

import java.util.List;

public interface TimeGalleryContract {
    interface Modle {
        //获取作品
        void getLocalGallery(IVIew view, CallBack<List<GalleryBean>> callBack);

        //获取新手引导作品的本地地址
        void unZipNoviceSubmit(IVIew view, CallBack<GalleryBean> callBack);
    }

    interface View {
        //有数据刷新适配器
        void addData(List<GallerySection> data);

        //没有数据
        void emptyData();

        //错误处理
        void showError();
    }
}
