/*
 * Base for the pages of a tabbed pager. Chained setters set a page's title, source URL, directory,
 * start position and interval before it is shown. onSave and onRestore carry the id, directory,
 * title and URL through a Bundle, so the start position and interval are not kept across a
 * restore. A download dialog runs in a fixed order: showProgress, then any number of
 * updateProgress calls, then dimissProgress.
 */
package com.sysalor.drawshow.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.sysalor.drawshow.R;

public class BaseItemFragment extends BaseFragment {
    protected String title;
    protected String mUrl;
    protected String mDir;
    /**
     * Read by subclasses only when they build their presenter, so it must be set before the view
     * is created.
     */
    protected int startPos;
    protected int interval;
    private int mItemId;
    private ProgressDialog mProgressDialog;
    public BaseItemFragment(String title) {
        super();
        this.title = title;
    }

    public BaseItemFragment() {
        super();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns this, so a page can be configured in one chained expression.
     */
    public BaseItemFragment setItemId(int itemId) {
        mItemId = itemId;
        return this;
    }

    public int getItemId() {
        return mItemId;
    }

    public BaseItemFragment setDir(String dir) {
        mDir = dir;
        return this;
    }

    public BaseItemFragment setUrl(String url) {
        mUrl = url;
        return this;
    }

    public BaseItemFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseItemFragment setInterval(int intrvl) {
        interval = intrvl;
        return this;
    }

    public BaseItemFragment setStartPos(int startPos) {
        this.startPos = startPos;
        return this;
    }

    public void onSelect() {

    }

    /**
     * A download progress dialog over the page, reused while it exists; back cancels it.
     */
    public void showProgress() {
        // The dialog is built once and reused until dimissProgress clears it, so repeated calls
        // show the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.downloading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing until showProgress has created the dialog.
     */
    public void updateProgress(int progress) {
        if (mProgressDialog != null) {
            // The first update switches the bar from indeterminate to a 0 to 100 scale, so
            // progress is a percentage: 45 fills 45 of 100.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress);
        }
    }

    /**
     * Returns whether a showing dialog was closed, false when the user had cancelled it.
     */
    public boolean dimissProgress() {
        boolean shown = mProgressDialog != null && mProgressDialog.isShowing();
        if (shown) {
            mProgressDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so the next showProgress
        // builds a fresh dialog.
        mProgressDialog = null;
        return shown;
    }

    @Override
    public void onSave(Bundle bundle) {
        super.onSave(bundle);
        // Keys must match those read in onRestore; startPos and interval are not written.
        bundle.putInt("id", getItemId());
        bundle.putString("dir", mDir);
        bundle.putString("title", getTitle());
        bundle.putString("url", mUrl);
    }
    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        // A missing "id" key reads as 0.
        int itemid = bundle.getInt("id");
        setItemId(itemid);
        setDir(bundle.getString("dir"));
        setTitle(bundle.getString("title"));
        setUrl(bundle.getString("url"));
    }

}
