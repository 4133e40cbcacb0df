/*
 * Base fragment that inflates its layout from getLayoutId once and keeps it for later onCreateView
 * calls. On every view creation it binds ButterKnife views, then calls initView and then initData.
 * Hidden-state changes are forwarded to onVisibilityChanged. A layout id of zero or less falls
 * back to Fragment's own onCreateView.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

/**
 * Fragment基类
 */

public abstract class DSFragment extends Fragment {

    private View rootView;

    /**
     * Must return a positive resource id for the inflate-once path to be used.
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void onVisibilityChanged(boolean hidden);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            // The kept view is detached from any previous parent, since a view can have only one
            // parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set Fragment's private mChildFragmentManager field to null after
        // detaching. If the field is missing or cannot be written, the exception is printed and
        // detaching continues.
        try {
            Field childMFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childMFragmentManager.setAccessible(true);
            try {
                childMFragmentManager.set(this, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that initView and initData see the bound fields, and initData
        // runs after initView.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
    }
}
