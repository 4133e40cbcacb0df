/*
 * Menu fragment that inflates a new placeholder layout on every onCreateView call, keeps no view,
 * and loads nothing when loadData is called.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;

/**
 * 占位fragment
 */
public class PlaceholderFragment2 extends BaseMenuFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_placeholder2, container, false);
    }

    @Override
    public void loadData() {

    }
}
