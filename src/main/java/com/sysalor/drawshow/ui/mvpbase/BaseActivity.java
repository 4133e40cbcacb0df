package com.sysalor.drawshow.ui.mvpbase;

import android.os.Bundle;

import com.sysalor.drawshow.base.BaseAppCompatActivity;

/**
 * onCreate sets the layout, then the title, then calls initViews, then sets the status bar flag.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
    protected abstract int getLayoutResId();

    /**
     * The page name, as the title text gives it; it names the page in the page-time tracking.
     */
    protected String mTitle;
    protected boolean mTranslucentStatusBar;

    protected abstract String getTitleText();

    protected abstract void initViews();

    public abstract boolean isTranslucentStatusBar();

    /**
     * Defaults to false, so focus changes are dropped unless a subclass enables them.
     */
    private boolean focusChangeEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mTitle = getTitleText();
        pageName = mTitle;
        // Runs after setContentView, so views in the layout can be found.
        initViews();
        // Assigned after initViews, so initViews cannot see this value.
        mTranslucentStatusBar = isTranslucentStatusBar();
    }

    // Focus changes are passed on only when enabled
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (focusChangeEnabled) {
            super.onWindowFocusChanged(hasFocus);
        }
    }


    public void setFocusChangeEnabled(boolean focusChangeEnabled) {
        this.focusChangeEnabled = focusChangeEnabled;
    }
}
