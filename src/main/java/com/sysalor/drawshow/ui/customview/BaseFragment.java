package com.sysalor.drawshow.ui.customview;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sysalor.drawshow.interfaces.BackHandledInterface;

/**
 * A page that gets the back key before its activity: once started it registers with a host that
 * implements BackHandledInterface, which then asks onBackPressed first.
 */
public abstract class BaseFragment extends com.sysalor.drawshow.fragments.BaseFragment {
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    /**
     * True when the page handled the back key itself.
     */
    public boolean onBackPressed() {
        return goBack();
    }
}
