package com.sysalor.drawshow.view.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip of the views an adapter makes, one of which is the selected one.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends HorizontalScrollView {

    /**
     * Told when another item becomes the selected one.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
