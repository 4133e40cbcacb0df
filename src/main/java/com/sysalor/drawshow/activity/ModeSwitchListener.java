/*
 * On tap, advances the drawing canvas to the next of three acquire types, wrapping around, then
 * has SwitchIconObserver show the matching icon; taps during a save are ignored.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import com.sysalor.drawshow.util.RxUtil;

import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.OptimizeDraw;

import rx.Observable;

// Cycles the canvas through its acquire modes and updates the switch icon to match.
class ModeSwitchListener implements View.OnClickListener {

    final DrawActivity activity;
    /**
     * modes and icons are paired by index, so both arrays must keep the same length and order.
     */
    MgCoreView.AcquireType[] modes;
    int[] icons;

    ModeSwitchListener(DrawActivity activity) {
        this.activity = activity;
        modes = new MgCoreView.AcquireType[]{MgCoreView.AcquireType.kAll, MgCoreView.AcquireType.kDrawingDoc,
                MgCoreView.AcquireType.kPlayingDoc};
        icons = new int[]{
                2131689798,
                2131689725,
                2131689796};
    }

    @Override
    public void onClick(View view) {
        if (activity.isSaving) {
            return;
        }
        if (OptimizeDraw.enabledOptimizeDraw()) {
            OptimizeDraw.markRedrawAll(true);
        }
        activity.toolMode = 15;
        activity.updateSeekBarVisibility();

        Observable observable = Observable.create(subscriber -> {
                                  // Pre-increment, then modulo: from index 0 a click gives 1,
                                  // kDrawingDoc; from 2 it gives 3 % 3 = 0, back to kAll. The
                                  // index lives on the activity, so it persists between clicks.
                                  activity.applyAcquireType(modes[++activity.acquireTypeIndex % modes.length]);
                                  subscriber.onNext(Boolean.TRUE);
                              }
        );
        SwitchIconObserver observer = new SwitchIconObserver(this);
        RxUtil.subscribeManaged(activity, observable, observer);
    }
}
