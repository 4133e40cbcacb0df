/*
 * Lets the user pick an image, preview it under a set of GPUImage filters, and return the chosen
 * version as a PNG file path. onCreate launches the system picker at once, and its result reaches
 * handleImage. handleImage decodes the image and builds a thumbnail strip in which slot 0 is
 * unfiltered and slot k applies filterList entry k-1, then shows the full-size preview. Selecting
 * a thumbnail records selectedPosition and redraws the preview. The OK button saves the image for
 * that position, checks mSaved as set by saveBitmap, and finishes with either the path or a cancel
 * result.
 */
package com.sysalor.drawshow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.view.ecogallery.EcoGallery;
import com.sysalor.drawshow.view.ecogallery.EcoGalleryAdapterView;
import com.sysalor.drawshow.util.GPUImageFilterTools;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.TimeUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ChooseImageAndFilterActivity extends AppCompatActivity implements EcoGalleryAdapterView.OnItemSelectedListener {
    EcoGallery indicator;
    /**
     * These are the gallery thumbnails, one more than filterList, and they are recycled in
     * onDestroy.
     */
    private Bitmap[] bitmaps;
    private List<GPUImageFilter> filterList = null;

    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * The full-size decoded image; the preview and the saved file are rendered from it, not from
     * the thumbnails.
     */
    private Bitmap mSrcBitmap;
    private GPUImage mGUIImage;
    private GPUImageFilter mFilter;

    private ImageView mPreviewImg;
    private ImageAdapter imageAdapter;

    /**
     * The gallery slot chosen last; 0 means no filter.
     */
    private int selectedPosition;
    private boolean mSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image_and_filter);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // The rest of the screen is filled only when the pick result comes back in
        // onActivityResult.
        startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);

        findViewById(R.id.buttonOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String filename = StorageUtils.getTempDir() + TimeUtil.current() + ".png";
                // For slot 0 the source is saved as it is; otherwise mGUIImage still holds the
                // filter that onItemSelected set for this position.
                saveBitmap(filename, selectedPosition == 0 ? mSrcBitmap: mGUIImage.getBitmapWithFilterApplied(mSrcBitmap));
                if (mSaved) {
                    intent.putExtra("path", filename);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
    
    /**
     * Errors are printed, and mSaved tells the caller whether the file was written.
     */
    public void saveBitmap(String filename, Bitmap bmp) {
        FileOutputStream stream = null;
        // Reset first so that an earlier successful save is not reported for this call.
        mSaved = false;
        try {
        stream = new FileOutputStream(filename);
        mSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // A failed close also reports the file as not saved.
                    mSaved = false;
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are recycled after super.onDestroy, and both are null when no image was ever
        // picked.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
        if (mSrcBitmap != null) {
            mSrcBitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    handleImage(data.getData());
                } else {
                    // Cancelling the picker closes the activity, since there is nothing to filter.
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleImage(final Uri selectedImage) {
        try {
            // Display gallery
            indicator = (EcoGallery) findViewById(R.id.indicator);
            ViewGroup.LayoutParams para = indicator.getLayoutParams();

            // Thumbnail height is the gallery's layout height minus its vertical padding; for
            // example, 120 with 10 at the top and 10 at the bottom gives 100.
            int reqH = para.height - indicator.getPaddingBottom() - indicator.getPaddingTop();

            String imgPath = StorageUtils.getPathFromUri(this, selectedImage);

            WindowManager wm = getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            mSrcBitmap = BitmapUtils.decodeSampledFile(imgPath, width, height);
            Bitmap tmpSrc = scaleBitmapToHeight(mSrcBitmap, reqH);

            mGUIImage = new GPUImage(this);
            bitmaps = generateBitmapArray(tmpSrc, mGUIImage);
            imageAdapter = new ImageAdapter(this);
            indicator.setAdapter(imageAdapter);
            indicator.setSelection(0);
            indicator.setOnItemSelectedListener(this);

            // Display Preview
            mPreviewImg = (ImageView) findViewById(R.id.gnu_preview);
            mPreviewImg.setImageBitmap(mSrcBitmap);
        } catch (Exception e) {
            // Any failure while loading ends the activity instead of leaving an empty screen.
            e.printStackTrace();
            finish();
        }
    }

    private Bitmap[] generateBitmapArray(Bitmap tmpSrc, GPUImage gpuImage) {
        filterList = GPUImageFilterTools.generateFilterList(this);
        // There is one slot per filter plus slot 0 for the unfiltered thumbnail; with 5 filters
        // the array has 6 entries.
        Bitmap[] bitmapArray = new Bitmap[filterList.size() + 1];
        bitmapArray[0] = tmpSrc;
        Iterator<GPUImageFilter> iterator = filterList.iterator();
        int i = 1;

        if (gpuImage == null)
            gpuImage = new GPUImage(this);

        // Each pass advances the iterator once, so slot i gets filter i-1, and the GPUImage is
        // left holding the last filter.
        while (i < bitmapArray.length) {
            gpuImage.setFilter(iterator.next());
            bitmapArray[i] = gpuImage.getBitmapWithFilterApplied(tmpSrc);
            i++;
        }
        return bitmapArray;
    }

    /**
     * Serves the thumbnails in bitmaps to the gallery; getItem and getItemId just return the
     * position.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return bitmaps.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View layout = null;
            if (convertView == null) {
                // Creating a new view
                layout = ChooseImageAndFilterActivity.this.getLayoutInflater().inflate(R.layout.ecogallery_item, null);
            } else {
                layout = convertView;
            }

            // The inflated item is reused when the gallery passes it back, and its ImageView is
            // returned with gallery layout params.
            ImageView imgView = (ImageView) layout.findViewById(R.id.imageView);
            imgView.setImageBitmap(bitmaps[position]);
            imgView.setAdjustViewBounds(true);
            imgView.setLayoutParams(new EcoGallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return imgView;
        }
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
        // Slot k>0 maps to filterList index k-1, so slot 3 uses the third filter; the preview is
        // rendered from the full-size source.
        if (position > 0) {
            mFilter = filterList.get(position - 1);
            mGUIImage.setFilter(mFilter);
            mPreviewImg.setImageBitmap(mGUIImage.getBitmapWithFilterApplied(mSrcBitmap));
        } else {
            mFilter = null;
            mPreviewImg.setImageBitmap(mSrcBitmap);
        }
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {    }

    Bitmap scaleBitmapToHeight(Bitmap src, int reqHeight) {
        // Scale to the requested height, keeping the aspect ratio
        int reqWidth;
        int height = src.getHeight();
        int width = src.getWidth();

        if (height > 0) {
            // Width follows the source's aspect ratio: a source 1000 wide and 800 high, scaled to
            // height 200, becomes 250 wide.
            reqWidth = (int) (reqHeight * 1.0f / height * width);
        } else {
            reqWidth = height;
        }

        return Bitmap.createScaledBitmap(src, reqWidth, reqHeight, false);
    }
}
