/*
 * Fills a horizontal LinearLayout strip with one view per adapter item. setAdapter builds them all
 * at once with no view reuse and gives each a click that calls setSelection. setSelection is the
 * only path to a selection: it updates the index, the alphas, the scroll and the listener, in that
 * order.
 */
package com.sysalor.drawshow.view.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A gallery of an adapter's views in one row that scrolls sideways. A tap on an item (or
 * setSelection) selects it: it is brought to the middle, shown at full strength while the others
 * are faded, and the OnItemSelectedListener is told.
 */
public class EcoGallery extends EcoGalleryAdapterView<Adapter> {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final LinearLayout strip;
    private Adapter adapter;
    /**
     * -1 while nothing is selected, also right after a new adapter is set.
     */
    private int selected = -1;

    public EcoGallery(Context context) {
        this(context, null);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        strip.removeAllViews();
        selected = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, strip);
            final int position = i;
            item.setOnClickListener(v -> setSelection(position));
            strip.addView(item);
        }
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public void setSelection(int position) {
        // A position outside the strip's children is ignored and leaves the old selection and
        // alphas as they were.
        if (adapter == null || position < 0 || position >= strip.getChildCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Until the first selection every item keeps full alpha; after it, every item but the
            // selected one is at half.
            strip.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        final View item = strip.getChildAt(position);
        // The scroll is posted rather than done at once. Like the tabs, it centres the item: its
        // left edge less half the spare width.
        post(() -> smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0));
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // The listener hears every call with a valid position, even one that repeats the
            // current selection.
            listener.onItemSelected(this, item, position, adapter.getItemId(position));
        }
    }
}
