/*
 * Shows one centered image decoded from a base64 asset, sized from an entry of
 * DisplayUtils.getScreenSize chosen by orientation: 60% of that entry as width and 30% of the
 * width as height.
 */
package com.briratia.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briratia.impl.assets.ImageAssets;
import com.briratia.impl.util.DisplayUtils;

import java.io.ByteArrayInputStream;

public class TitleView extends FrameLayout {
    private int screenDimension;

    public TitleView(Context context) {
        super(context);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenDimension = DisplayUtils.getScreenSize(context)[1];
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenDimension = DisplayUtils.getScreenSize(context)[0];
        }

        // E.g. 1080 gives 648 by 194 after truncation; if orientation is neither landscape nor
        // portrait, screenDimension stays 0 and the image is 0 by 0.
        int width = (int) (screenDimension * 0.6);
        int height = (int) (width * 0.3);
        ImageView imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        // CENTER_CROP fills the fixed 10:3 box, cutting off whatever part of the image does not
        // fit that ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);
        byte[] bitmapArray = Base64.decode(ImageAssets.REDIRECT_LOADING_IMG.base64Data, Base64.DEFAULT);
        imageView.setImageDrawable(new BitmapDrawable(null, new ByteArrayInputStream(bitmapArray)));
        addView(imageView);
    }
}
