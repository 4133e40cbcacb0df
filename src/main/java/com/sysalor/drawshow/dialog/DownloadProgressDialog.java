/*
 * Wraps a MaterialDialog that cannot be cancelled and shows download progress, an ad slot and two
 * buttons. The constructor inflates the custom layout and routes both button clicks to onClick,
 * which forwards them to the OnEnterClickListener set through setOnEnterClickListener. show()
 * displays the dialog and, unless BaseAdLoader reports no ads, moves an already loaded banner view
 * into the slot. updateState() takes a percentage and drives the bar, the texts and the button
 * states. dismiss() hides the dialog.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.BaseAdLoader;
import com.sysalor.drawshow.ad.BatmobiLoader;
import com.sysalor.drawshow.base.BaseActivity;
import com.briratia.EtapBanner;
import com.briratia.EtapRectangleBanner;

public class DownloadProgressDialog implements View.OnClickListener {
    private Context mContext;
    private MaterialDialog mDpdialog;

    private View mRootView;

    private RelativeLayout mAdViewBannerContainer;
    private TextView mState, mProgressText;
    private ProgressBar mProgressBar;
    private Button mEnter, mCancle;




    public DownloadProgressDialog(Context context) {
        mContext = context;

        // Neither outside taps nor back close the dialog, so only dismiss() closes it; the buttons
        // only notify the listener and do not close it themselves.
        mDpdialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_download_progress, false)
                .canceledOnTouchOutside(false)//点击Dialog外面不消失
                .cancelable(false)//Dialog不可关闭
                .build();

        mRootView = mDpdialog.getCustomView();

        mAdViewBannerContainer = (RelativeLayout) mRootView.findViewById(R.id.bigbannercontainerView);
        mState = (TextView) mRootView.findViewById(R.id.stateText);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        mProgressText = (TextView) mRootView.findViewById(R.id.progressText);
        mEnter = (Button) mRootView.findViewById(R.id.enter);
        mCancle = (Button) mRootView.findViewById(R.id.cancle);

        // Starts indeterminate until updateState receives a positive value; max 100 matches the
        // percentages updateState is given.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMax(100);

        mEnter.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    public void dismiss() {
        if (mDpdialog != null && mDpdialog.isShowing()) {
            mDpdialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons report to the one listener; with no listener set, clicks do nothing.
        switch (view.getId()) {
            case R.id.enter:
                if (null != mOnEnterClickListener) {
                    mOnEnterClickListener.enterClick();
                }
                break;
            case R.id.cancle:
                if (null != mOnEnterClickListener) {
                    mOnEnterClickListener.cancleClick();
                }
                break;
        }
    }

    public interface OnEnterClickListener {
        void enterClick();

        void cancleClick();
    }

    public OnEnterClickListener mOnEnterClickListener;

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        mOnEnterClickListener = onEnterClickListener;
    }

    public void show() {
        // mContext is cast to BaseActivity, so the dialog must be built with one; a finishing
        // activity gets no dialog.
        if (((BaseActivity) mContext).isFinishing()) {
            return;
        }
        // Ads are attached only on the change from hidden to shown, so repeated show() calls while
        // visible add nothing.
        if (mDpdialog != null && !mDpdialog.isShowing()) {
            mDpdialog.show();

            if (new BaseAdLoader().isNoAd()) {//免广告
                return;
            } else {
                //banner 广告
                EtapRectangleBanner bannerXBatmobi = BatmobiLoader.getInstance().getBatmobiRectangleBannerAd("YOUR_BATMOBI_BIG_BANNER_ID");
                EtapBanner bannerAdmob = BatmobiLoader.getInstance().getBannerAd();
                // The rectangle banner is preferred when loaded, and the other banner is only a
                // fallback; with neither loaded the slot stays empty.
                if (bannerXBatmobi != null && bannerXBatmobi.isAdLoaded()) {
                    mAdViewBannerContainer.removeAllViews();
                    View view =bannerXBatmobi.getView();
                    // A view can have only one parent, so the ad view is detached from its
                    // previous container before being added here; the cast assumes that parent is
                    // a RelativeLayout.
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    mAdViewBannerContainer.addView(view);
                } else if (bannerAdmob != null && bannerAdmob.isAdLoaded()) {
                    RelativeLayout parent = (RelativeLayout) bannerAdmob.getView().getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    mAdViewBannerContainer.addView(bannerAdmob.getView());
                }
            }
        }
    }

    /**
     * Enter is disabled and greyed on every call and re-enabled only at exactly 100. Example: 45
     * makes the bar determinate at 45 with "45%"; 0 or less keeps it indeterminate; 120 matches no
     * branch, so the state text is unchanged and Enter stays disabled.
     */
    public void updateState(int progress) {
        mEnter.setEnabled(false);
        int greyColor = mContext.getResources().getColor(R.color.grey_4);
        mEnter.setBackgroundColor(greyColor);
        if (progress <= 0) {
            mProgressBar.setIndeterminate(true);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloading));
        }
        if (progress > 0 && progress < 100) {
            mProgressBar.setIndeterminate(false);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloading));
        }
        if (progress == 100) {
            mProgressBar.setIndeterminate(false);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloaded));
            mEnter.setEnabled(true);
            // This method never disables Cancel; it only enables it here.
            mCancle.setEnabled(true);
            int enterColor = mContext.getResources().getColor(R.color.color_Violet_Red);
            int cancelColor = mContext.getResources().getColor(R.color.color_Violet_Red);
            mEnter.setBackgroundColor(enterColor);
            mCancle.setBackgroundColor(cancelColor);
        }
        mProgressText.setText(progress + "%");
        mProgressBar.setProgress(progress);

    }
}
