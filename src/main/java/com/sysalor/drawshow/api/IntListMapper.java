/*
 * RxJava 1 map step that passes a list through ServerApi.addWorksSection with the int set at
 * construction, then emits the same list object.
 */
package com.sysalor.drawshow.api;

import java.util.List;

import rx.functions.Func1;

public final class IntListMapper implements Func1 {
    public final int value;

    public IntListMapper(int value) {
        this.value = value;
    }

    @Override
    public final Object call(Object obj) {
        List list = (List) obj;
        ServerApi.addWorksSection(value, list);
        return list;
    }
}
