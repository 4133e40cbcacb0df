/*
 * Lets the user pick an image, try GPUImage filters on it and return the chosen result as a PNG
 * file path. onCreate opens the system image picker, and onActivityResult passes the picked Uri to
 * handleImage. handleImage loads a screen-sized source bitmap and fills the EcoGallery strip with
 * the original plus one filtered thumbnail per filter. Selecting a thumbnail previews that filter
 * on the full source. The OK button saves the chosen version and returns its path. mSrcBitmap,
 * mGUIImage, filterList and selectedPosition are shared by these steps, and all are set by
 * handleImage, so a pick must finish before selection or OK work.
 */
package com.sysalor.drawshow.activity;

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
import com.sysalor.drawshow.util.GPUImageFilterTools;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.view.ecogallery.EcoGallery;
import com.sysalor.drawshow.view.ecogallery.EcoGalleryAdapterView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ChooseImageAndFilterActivity extends AppCompatActivity implements
		EcoGalleryAdapterView.OnItemSelectedListener {
	/**
	 * onActivityResult matches this code to tell the picker's result apart from any other.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	private GPUImageFilter mFilter;
	private GPUImage mGUIImage;
	private ImageView mPreviewImg;
	private Bitmap mSrcBitmap;
	EcoGallery indicator;
	private Bitmap[] bitmaps;
	private ImageAdapter imageAdapter;
	private List<GPUImageFilter> filterList = null;
	/**
	 * Gallery index of the current choice: 0 is the unfiltered image, and n maps to
	 * filterList.get(n - 1).
	 */
	private int selectedPosition;
	/**
	 * Written by saveBitmap and read right afterwards by the OK handler to choose RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private boolean mSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_image_and_filter);

		// The picker starts before anything is shown; the gallery and preview are filled only once
		// its result arrives.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);

		findViewById(R.id.buttonOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Intent intent = new Intent();

						String path = StorageUtils.getTempDir()
								+ TimeUtil.current() + ".png";
						// For a filtered choice, mGUIImage still holds the filter that
						// onItemSelected set, so the full-size source is filtered again here
						// rather than reusing the preview.
						saveBitmap(
								path,
								selectedPosition == 0 ? mSrcBitmap
										: mGUIImage
												.getBitmapWithFilterApplied(mSrcBitmap));
						if (mSaved) {
							intent.putExtra("path", path);
							setResult(RESULT_OK, intent);
						} else {
							setResult(RESULT_CANCELED);
						}
						finish();
					}
				});
	}

	/**
	 * mSaved is cleared first, so it ends true only if the stream opened, compress reported
	 * success and close did not throw.
	 */
	public void saveBitmap(String filename, Bitmap bmp) {
		FileOutputStream out = null;
		mSaved = false;
		try {
			out = new FileOutputStream(filename);
			mSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				mSaved = false;
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
				// A cancelled or failed pick leaves nothing to edit, so the activity closes.
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void handleImage(Uri selectedImage) {
		try {
			indicator = (EcoGallery) findViewById(R.id.indicator);

			ViewGroup.LayoutParams para = indicator.getLayoutParams();
			// Thumbnail height is the strip's layout height minus its vertical padding; for
			// example, 120 px with 10 px of padding at top and bottom gives 100 px.
			int reqH = para.height - indicator.getPaddingBottom()
					- indicator.getPaddingTop();
			String imgPath = StorageUtils.getPathFromUri(ChooseImageAndFilterActivity.this, selectedImage);
			WindowManager wm = ChooseImageAndFilterActivity.this
					.getWindowManager();
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();
			// The preview and the saved output use this bitmap, which is decoded against the
			// screen's width and height.
			mSrcBitmap = BitmapUtils.decodeSampledFile(imgPath,
					screenWidth, screenHeight);
			// Thumbnails come from a copy scaled to the strip height, so every filter in
			// generateBitmapArray runs on that small copy.
			Bitmap bitmap = scaleBitmapToHeight(mSrcBitmap, reqH);
			mGUIImage = new GPUImage(ChooseImageAndFilterActivity.this);
			bitmaps = generateBitmapArray(bitmap, mGUIImage);
			imageAdapter = new ImageAdapter(ChooseImageAndFilterActivity.this);
			indicator.setAdapter(imageAdapter);
			indicator.setSelection(0);
			indicator.setOnItemSelectedListener(ChooseImageAndFilterActivity.this);
			mPreviewImg = ((ImageView) findViewById(R.id.gnu_preview));
			mPreviewImg.setImageBitmap(mSrcBitmap);
		} catch (Exception e) {
			// Any failure while building the UI closes the activity instead of leaving a
			// half-filled screen.
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Sets filterList and returns one entry more than it holds; with 5 filters, slot 0 is the
	 * unfiltered source and slots 1 to 5 hold filters 0 to 4. The iterator moves in step with i,
	 * so the slots follow filterList's order, which onItemSelected relies on. The GPUImage is left
	 * holding the last filter.
	 */
	private Bitmap[] generateBitmapArray(Bitmap source, GPUImage gpuImage) {
		filterList = GPUImageFilterTools
				.generateFilterList(ChooseImageAndFilterActivity.this);

		Bitmap[] bitmapArray = new Bitmap[filterList.size() + 1];

		bitmapArray[0] = source;

		Iterator<GPUImageFilter> iterator = filterList.iterator();

		if (gpuImage == null) {
			gpuImage = new GPUImage(ChooseImageAndFilterActivity.this);
		}

		for (int i = 1; i < bitmapArray.length; i++) {
			gpuImage.setFilter(iterator.next());
			bitmapArray[i] = gpuImage.getBitmapWithFilterApplied(source);
		}

		return bitmapArray;
	}

	/**
	 * Feeds the bitmaps array to the gallery, so its count includes the unfiltered first slot.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context context;

		ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return bitmaps.length;
		}

		@Override
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused; a new item layout is inflated only when none is supplied.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.ecogallery_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			imageView.setImageBitmap(bitmaps[position]);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new EcoGallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return imageView;
		}
	}

	@Override
	public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

	}

	@Override
	public void onItemSelected(EcoGalleryAdapterView<?> parent, View view,
			int position, long id) {
		// Every selection reapplies the filter to the full source bitmap and not to the thumbnail,
		// so the preview shows the image that OK would save.
		if (position > 0) {
			mFilter = filterList.get(position - 1);
			mGUIImage.setFilter(mFilter);
			mPreviewImg
					.setImageBitmap(mGUIImage.getBitmapWithFilterApplied(mSrcBitmap));
		} else {
			mFilter = null;
			mPreviewImg.setImageBitmap(mSrcBitmap);
		}
		selectedPosition = position;
	}

	/**
	 * Keeps the aspect ratio: for an 800 by 600 bitmap and a height of 100, the width is 100 / 600
	 * * 800 = 133.3, truncated to 133. A zero height gives a width of 0.
	 */
	Bitmap scaleBitmapToHeight(Bitmap bitmap, int reqHeight) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int reqWidth = (height > 0) ? (int) (reqHeight * 1.0f / height * width)
				: height;
		return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
	}
}
