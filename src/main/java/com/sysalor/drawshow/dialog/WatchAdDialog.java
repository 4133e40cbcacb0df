/*
 * Offers three choices: unlock by an ad, go VIP, or cancel. Each choice has one optional listener,
 * set through chainable setters. onViewClicked routes clicks by view id. setLoading shows a
 * progress bar that fills on a timer while the caller's unlock work is pending. The views are
 * bound in bindViewsAndLoadAd and unbound in onDestroyView.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.util.CustomToast;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class WatchAdDialog extends BaseDialog {
    public static final String TAG = WatchAdDialog.class.getSimpleName();

    @BindView(R.id.iv_unlock)
    AppCompatImageView ivUnlock;
    @BindView(R.id.tv_unlock)
    AppCompatTextView tvUnlock;
    @BindView(R.id.pb_unlock)
    ProgressBar pbUnlock;
    @BindView(R.id.iv_vip)
    AppCompatImageView ivVip;
    @BindView(R.id.tv_vip)
    AppCompatTextView tvVip;

    private Unbinder unbinder;

    private OnClickListener vipListener;
    private OnClickListener cancelListener;
    private OnClickListener unlockListener;

    @Override
    protected int getLayoutId() {
        return 2131558550;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // The null check covers the view being destroyed before bindViewsAndLoadAd bound anything. Unbind
        // runs before super here.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_unlock, R.id.tv_vip, R.id.tv_download_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Unlock leaves the dialog open, so a progress bar started by setLoading stays
            // visible. The vip and cancel choices dismiss the dialog before notifying, and they
            // dismiss it even when no listener is set.
            case R.id.tv_unlock:
                if (unlockListener == null) {
                    return;
                }
                unlockListener.onClick(view);
                break;
            case R.id.tv_vip:
                dismiss();
                if (vipListener == null) {
                    return;
                }
                vipListener.onClick(view);
                break;
            case R.id.tv_download_cancel:
                dismiss();
                if (cancelListener == null) {
                    return;
                }
                cancelListener.onClick(view);
                break;
        }
    }

    /**
     * Each setter returns this so calls can be chained. A later call replaces the earlier
     * listener.
     */
    public WatchAdDialog setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public WatchAdDialog setUnlockListener(OnClickListener unlockListener) {
        this.unlockListener = unlockListener;
        return this;
    }

    public WatchAdDialog setVipListener(OnClickListener vipListener) {
        this.vipListener = vipListener;
        return this;
    }

    /**
     * This must be called while the views are bound, because pbUnlock is read without a null
     * check. The toast appears on every call with true. The timer starts only when the bar is not
     * already visible, so repeated calls do not start a second timer.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            CustomToast.makeText(getString(2131820883)).show();
        }
        if (isLoading && pbUnlock.getVisibility() != View.VISIBLE) {
            pbUnlock.setVisibility(View.VISIBLE);
            // A one-element array lets the subscriber change the counter, which a captured local
            // variable could not.
            int[] count = {0};
            // ticks every 50 ms and advances the progress bar until the counter reaches 95
            Observable.interval(50L, TimeUnit.MILLISECONDS)
                    .takeUntil(aLong -> count[0] == 95)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> null)
                    .subscribe(new ApiSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            count[0]++;
                            pbUnlock.setProgress(count[0]);
                        }
                    });

        } else if (!isLoading && pbUnlock.getVisibility() != View.GONE) {
            // Hiding the bar does not reset its progress value.
            pbUnlock.setVisibility(View.GONE);
        }
    }
}
