// Stand-in for the PhotoView 2.x library (com.github.chrisbanes.photoview, not served): told
// where a tap on the shown image landed, as fractions (0..1) of the image's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
