// Stand-in for the youth banner 1.4 library (com.youth.banner, not served): loads one banner
// image (path is whatever the caller passed to setImages) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
