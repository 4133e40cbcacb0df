package com.sysalor.drawshow.activity;

import java.util.List;

import rx.functions.Func2;

/**
 * Stateless reducer that merges list results. The shared INSTANCE is the only instance.
 */
public final class ListMergeFunction implements Func2 {

    public static final ListMergeFunction INSTANCE = new ListMergeFunction();

    private ListMergeFunction() {}

    // Appends the second list to the first one and returns the first.
    @Override
    public final Object call(Object o1, Object o2) {
        // The first list is mutated, so it must be modifiable.
        List list1 = (List) o1;
        List list2 = (List) o2;
        list1.addAll(list2);
        return list1;
    }
}
