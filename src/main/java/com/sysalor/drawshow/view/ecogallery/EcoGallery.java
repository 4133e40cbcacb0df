package com.sysalor.drawshow.view.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Gallery of the adapter's views in a row that scrolls sideways. Tapping an item selects it: the
 * selected item is shown at full strength, the others faded, and the listener is told.
 */
public class EcoGallery extends EcoGalleryAdapterView<Adapter> {

    private final LinearLayout strip;
    private Adapter adapter;
    private OnItemSelectedListener listener;
    private int selection = -1;

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        strip.removeAllViews();
        selection = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, strip);
            item.setOnClickListener(v -> setSelection(position));
            strip.addView(item);
        }
    }

    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == selection) {
            return;
        }
        selection = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        if (listener != null) {
            listener.onItemSelected(this, strip.getChildAt(position), position, adapter.getItemId(position));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
