/*
 * Counts down on a text view used as a button, keeping it unclickable while ticking and making it
 * clickable again at the end, with optional tick text, finish text and backgrounds.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sysalor.drawshow.util.NumberUtils;

public class CountDownButtonTimer extends CountDownTimer {
    private TextView textView;
    private String finishText;
    private String tickTextFormat;
    private android.app.Activity activity;
    private Drawable tickBackground;
    private Drawable finishBackground;

    public CountDownButtonTimer(Activity activity,long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }
    /**
     * Both text setters return this so they can be chained after the constructor.
     */
    public CountDownButtonTimer setFinishText(String finishText) {
        this.finishText = finishText;
        return this;
    }
    public CountDownButtonTimer setTickTextFormat(String tickTextFormat) {
        this.tickTextFormat = tickTextFormat;
        return this;
    }
    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        textView.setClickable(true);
        if (NumberUtils.isNotEmpty(finishText)) {
            textView.setText(finishText);
        }
        // Backgrounds apply only when non-null; otherwise the view keeps its current one.
        if (finishBackground != null) {
            textView.setBackground(finishBackground);
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        if (NumberUtils.isNotEmpty(tickTextFormat)) {
            // Text changes only when NumberUtils.isNotEmpty accepts the format, which receives
            // whole seconds left, truncated: 59999 ms shows as 59.
            textView.setText(String.format(tickTextFormat, millisUntilFinished / 1000));
        }
        if (tickBackground != null) {
            textView.setBackground(tickBackground);
        }
    }
}
