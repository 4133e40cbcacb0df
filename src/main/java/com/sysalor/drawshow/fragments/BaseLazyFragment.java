/*
 * Base fragment that inflates its layout once and reuses it. On each onViewCreated it binds
 * ButterKnife views, then calls initView and then initData.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseLazyFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less skips inflation and uses the framework default.
        if (getLayoutId() > 0) {
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            // Detaching first matters because a view cannot be added to a second parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that bound fields are set before initView and initData use them.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the flag unchanged: true means the fragment has just been hidden.
        onVisibilityChanged(hidden);
    }

    protected abstract void onVisibilityChanged(boolean hidden);
}
