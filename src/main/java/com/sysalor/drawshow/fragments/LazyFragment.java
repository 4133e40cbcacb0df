/*
 * Defers a subclass's data load until its view is bound and the fragment is visible, then runs
 * onLazyLoad once per created view. bindView and setUserVisibleHint each set one of these
 * conditions and then try the load. onDestroyView clears the view-ready and loaded flags so that a
 * recreated view loads again.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载抽象基类
 *
 */
public abstract class LazyFragment extends BaseViewFragment {

    private boolean isLoaded = false;
    private boolean isViewReady = false;
    private boolean isVisibleToUser = false;
    private View rootView;

    /**
     *  视图创建完毕且Fragment可见时，进行加载数据
     *
     * @param view              执行加载数据的view
     * @param savedInstanceState    执行加载数据的bundle
     */
    private void lazyLoadIfReady(View view, Bundle savedInstanceState) {
        // Whichever of bindView or setUserVisibleHint completes the three conditions triggers the
        // load; when visibility triggers it, the bundle is null.
        if (isVisibleToUser && !isLoaded && isViewReady) {
            onLazyLoad(view, savedInstanceState);
            isLoaded = true;
        }
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        isViewReady = true;
        rootView = view;

        lazyLoadIfReady(view, savedInstanceState);
    }

    /**
     *  子类继承此方法，完成数据的加载，每次视图创建后只会执行一次
     *  此方法在bindView之后执行
     *
     * @param view              执行加载数据的view
     * @param savedInstanceState    执行加载数据的bundle
     */
    public abstract void onLazyLoad(View view, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        isLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfReady(rootView, null);
    }
}
