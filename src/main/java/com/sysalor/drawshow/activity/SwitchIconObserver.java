/*
 * Sets the mode switch button's icon once ModeSwitchListener has applied a new acquire type.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.api.ApiSubscriber;

class SwitchIconObserver extends ApiSubscriber<Object> {

    final ModeSwitchListener listener;

    SwitchIconObserver(ModeSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        // Reads the index after the observable has incremented it, so index 1 shows icons[1],
        // matching modes[1].
        listener.activity.mSwitchBtn.setImageResource(listener.icons[listener.activity.acquireTypeIndex % listener.icons.length]);
    }

}
