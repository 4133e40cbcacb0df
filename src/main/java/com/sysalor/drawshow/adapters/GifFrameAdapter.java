/*
 * Shows image frame files in a list or grid, one square cell per path. Paths are appended through
 * addPath, which refreshes the view. getView decodes each file and keeps the bitmap in a
 * BitmapCache keyed by path, so rebinding reuses it until clearCache empties the cache. The decode
 * options are built on the first getView call only, from whichever frame is bound first.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.BitmapCache;
import com.sysalor.drawshow.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GifFrameAdapter extends BaseAdapter {
    private int targetWidth;
    private int targetHeight;

    private Context context;
    private BaseViewHolder holder;
    private BitmapFactory.Options decodeOptions;
    /**
     * Frame file paths in display order; the list index also serves as the item id.
     */
    public List<String> paths = new ArrayList<>();
    private BitmapCache cache = new BitmapCache();

    public GifFrameAdapter(Context context, int targetWidth) {
        this.context = context;
        this.targetWidth = targetWidth;
    }

    /**
     * Appends one frame and notifies, so the list redraws with the new count.
     */
    public void addPath(String path) {
        paths.add(path);
        notifyDataSetChanged();
    }

    public void clearCache() {
        cache.clear();
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_gif_frame, viewGroup, false);
        }
        holder = new BaseViewHolder(view);
        ImageView imageView = holder.getView(R.id.item_gif_frame_iv);
        // Runs once per adapter instance: the first bound frame decides targetHeight, and later
        // frames reuse decodeOptions unchanged.
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; both
            // stay non-positive when the file can't be read.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            int h;
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Keeps the frame's aspect ratio at the target width, e.g. targetWidth 200 with a
                // 400x300 frame gives 200*300/400 = 150.
                h = (int) (targetWidth * options.outHeight * 1.0F / options.outWidth);
            } else {
                h = targetWidth;
            }
            targetHeight = h;
            decodeOptions.outHeight = targetHeight;
            decodeOptions.outWidth = targetWidth;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Cells are square, targetWidth on each side, whatever targetHeight came out as.
        layoutParams.height = layoutParams.width = targetWidth;
        imageView.setLayoutParams(layoutParams);
        try {
            Bitmap bitmap = cache.getBitmap(paths.get(i));
            // Decodes only on a cache miss and stores only a non-null bitmap, so an unreadable
            // file is decoded again on each bind.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(paths.get(i), decodeOptions);
                if (bitmap != null) {
                    cache.putBitmap(paths.get(i), bitmap);
                }
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            LogUtil.logDebug("error", "GifAdapter: pos=" + i + ", cnt=" + paths.size() + ". " + e.getMessage());
        }
        return view;
    }
}
