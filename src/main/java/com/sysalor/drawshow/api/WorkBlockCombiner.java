/*
 * RxJava 1 zip function that emits the work argument unchanged and discards the block argument; it
 * has no state, so it is used through a single shared instance.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.WorkBean;

import rx.functions.Func2;

public final class WorkBlockCombiner implements Func2 {
    public static final WorkBlockCombiner INSTANCE = new WorkBlockCombiner();

    private WorkBlockCombiner() {
    }

    @Override
    public final Object call(Object work, Object blockBean) {
        return (WorkBean) work;
    }
}
