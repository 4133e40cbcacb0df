/*
 * Builds a new list of GPUImage filter objects on every call, so callers never share filter
 * instances; each call costs eight fresh filters.
 */
package com.sysalor.drawshow.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The filters offered on the picture-filter screen, in display order (the unfiltered picture
 * comes before them).
 */
public class GPUImageFilterTools {

    public static List<GPUImageFilter> generateFilterList(Context context) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageGrayscaleFilter());
        filters.add(new GPUImageSepiaToneFilter());
        // The argument is the contrast level, where 1.0 leaves the picture unchanged and 1.5
        // strengthens it. The other filters keep the library's default settings.
        filters.add(new GPUImageContrastFilter(1.5f));
        filters.add(new GPUImageVignetteFilter());
        filters.add(new GPUImageSketchFilter());
        filters.add(new GPUImageToonFilter());
        filters.add(new GPUImageEmbossFilter());
        filters.add(new GPUImagePosterizeFilter());
        return filters;
    }
}
