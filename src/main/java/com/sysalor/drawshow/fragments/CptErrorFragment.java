/*
 * Error placeholder component that inflates a fresh error layout on each onCreateView; its
 * loadData does nothing and never calls notifyLoadComplete, so an attached listener gets no result
 * from it.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;

/**
 * 错误界面
 */

public class CptErrorFragment extends BaseCptFragment {

    public CptErrorFragment() {
        // Required empty public constructor
    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cpt_frag_error, container, false);
    }

}
