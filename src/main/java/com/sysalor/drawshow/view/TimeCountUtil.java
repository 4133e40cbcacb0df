/*
 * Drives a TextView as a countdown button. Every tick disables it, shows progressDes formatted
 * with the remaining whole seconds and applies the disable drawable. onFinish re-enables it with
 * endDes and the enable drawable. Text and drawables are optional, set through chained setters,
 * and take effect from the next callback.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.LogUtil;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private TextView btn;
    private Drawable disableDrawable, enableDrawable;
    private String progressDes, endDes;
    /**
     * Milliseconds left as of the last onTick; it stays 0 until the first tick.
     */
    private long currentTime;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.btn = btn;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {
        btn.setEnabled(true);
        btn.setClickable(true);
        if (NumberUtils.isNotEmpty(endDes)) {
            btn.setText(endDes);
        }
        // Without an enable drawable, the background set during ticking remains.
        if (enableDrawable != null) {
            btn.setBackground(enableDrawable);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {
        // Applied on every tick rather than once, so the button is locked again even if something
        // re-enables it mid-countdown.
        btn.setEnabled(false);
        btn.setClickable(false);
        currentTime = millisUntilFinished;
        LogUtil.logDebug("倒计时1", currentTime);
        if (NumberUtils.isNotEmpty(progressDes)) {
            // progressDes needs one integer placeholder such as %d; 59600 ms left shows 59 because
            // the division truncates.
            btn.setText(String.format(progressDes, millisUntilFinished / 1000));
        }
        if (disableDrawable != null) {
            btn.setBackground(disableDrawable);
        }
    }

    /**
     * Each setter returns this so calls can be chained after construction.
     */
    public TimeCountUtil setProgressDes(String progressDes) {
        this.progressDes = progressDes;
        return this;
    }

    public TimeCountUtil setEndDes(String endDes) {
        this.endDes = endDes;
        return this;
    }

    public TimeCountUtil setDisableDrawable(Drawable disableDrawable) {
        this.disableDrawable = disableDrawable;
        return this;
    }

    public TimeCountUtil setEnableDrawable(Drawable enableDrawable) {
        this.enableDrawable = enableDrawable;
        return this;
    }

}
