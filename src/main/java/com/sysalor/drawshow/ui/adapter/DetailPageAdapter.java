/*
 * Feeds a list view with LessonInfo rows. Each row shows a thumbnail loaded through the Volley
 * image loader, a step count, a level badge and a "new" marker; rows with zero steps show a folder
 * icon instead. A static map, shared by every instance and by DownloadAdapter, remembers the last
 * URL requested for each ImageView, so a late response for a recycled view is dropped. The
 * constructors, setItems and clear empty that map. performDelete removes a lesson's directory on
 * disk and then its row, and the report label opens a dialog for the row's path.
 */
package com.sysalor.drawshow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.http.VolleyUtility;
import com.sysalor.drawshow.ui.dialog.ReportDialog;
import com.sysalor.drawshow.util.ImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailPageAdapter extends BaseAdapter {
	
	/**
	 * Flipped by turnIsShowDelete and read back by callers through isShowDelete(); getView in this
	 * class does not read it.
	 */
	private boolean isShowDelete;

	/**
	 * Maps ImageView.hashCode() to the URL last requested for that view; getImageListener writes
	 * an entry per request and checks it on response. Because it is static, constructing any
	 * DetailPageAdapter or calling setItems also forgets entries made for DownloadAdapter's views.
	 */
	public static HashMap<Integer, String> mImgMap = new HashMap<Integer, String>();
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById; rightLayout is the view with
	 * id left_linearlayout.
	 */
	class ViewHoder {
		public ImageView folderImgView;
		public ImageView iconImgView;
		public TextView stepTextView;
		public ImageView levelImgView;
		public ImageView newImgView;
		public TextView reportTextView;
		public LinearLayout rightLayout;
	}

	private List<LessonInfo> mItems;

	private Context mContext;
	
	public void turnIsShowDelete() {
		isShowDelete = !isShowDelete;
		this.notifyDataSetChanged();
	}
	
	public boolean isShowDelete() {
		return isShowDelete;
	}
	
	/**
	 * Only position is used, and it must be a valid index or List.get throws. The row is removed
	 * only when deleteDirectory returns true, so a failed delete leaves the list unchanged and
	 * returns false.
	 */
	public boolean performDelete(AdapterView<?> parent, View view,
			int position, long id) {
		
		LessonInfo item = mItems.get(position);
		String path = item.path;
		
		boolean result = StorageUtils.deleteDirectory(path);
		if (result) {
			remove(position);
		}
		
		return result;
	}
	
	public void remove(int position) {
		mItems.remove(position);
	    notifyDataSetChanged();
	}
	
	public DetailPageAdapter(Context context) {
		this(context, new ArrayList<LessonInfo>());
	}

	/**
	 * The list is stored as given, not copied, so outside changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public DetailPageAdapter(Context context, List<LessonInfo> items) {
		mImgMap.clear();
		this.mItems = items;
		mContext = context;
	}

	/**
	 * Does not notify the view; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<LessonInfo> itemList) {
		mImgMap.clear();
		mItems = itemList;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.square_view_item, null);
			vh = new ViewHoder();
			vh.folderImgView = (ImageView) convertView.findViewById(R.id.imgview_folder);
			vh.iconImgView = (ImageView) convertView
					.findViewById(R.id.square_item_icon);
			vh.stepTextView = (TextView) convertView
					.findViewById(R.id.textview_item_step);
			vh.levelImgView = (ImageView) convertView.findViewById(R.id.imgview_lvl);
			vh.newImgView = (ImageView) convertView.findViewById(R.id.imgview_new);
			vh.reportTextView = (TextView) convertView.findViewById(R.id.report);
			vh.rightLayout = (LinearLayout) convertView.findViewById(R.id.left_linearlayout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}

		LessonInfo item = (LessonInfo) getItem(position);
		final TextView reportText = vh.reportTextView;
		// The position is kept on the report view's tag so the click listener reads the position
		// this recycled view is currently bound to, not one captured from an earlier bind.
		vh.reportTextView.setTag(position);

		// A lesson with steps shows the right-hand layout and report label; totalStep 0 shows only
		// the folder icon, and the step text is hidden below as well.
		if (mItems.get(position).totalStep > 0) {
			vh.rightLayout.setVisibility(View.VISIBLE);
			vh.folderImgView.setVisibility(View.GONE);
			vh.reportTextView.setVisibility(View.VISIBLE);
		} else {
			vh.rightLayout.setVisibility(View.GONE);
			vh.folderImgView.setVisibility(View.VISIBLE);
			vh.reportTextView.setVisibility(View.GONE);
		}
		
		// getImageListener runs as an argument before get, so the map entry for this view already
		// holds this URL if Volley answers immediately.
		VolleyUtility.getImageLoader().get(item.ThumbnailPath,
				getImageListener(item.ThumbnailPath, vh.iconImgView,
						R.drawable.empty_photo, R.drawable.error_image));
		
		vh.stepTextView.setText(item.totalStep + " steps");
		vh.stepTextView.setVisibility(item.totalStep > 0 ? View.VISIBLE : View.GONE);
		vh.newImgView.setVisibility(item.isNew ? View.VISIBLE : View.INVISIBLE);
		// The level badge is set only for a lesson with steps and a positive level, for example
		// totalStep 5 and level 2; level 0 or totalStep 0 hides it.
		if (item.totalStep > 0 && item.level > 0) {
			ImgUtil.setLevel(vh.levelImgView, item.level);
		} else {
			vh.levelImgView.setVisibility(View.GONE);
		}
        		
		vh.reportTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the position of the row's latest bind, which may differ from the
				// position captured when this listener was made.
				int position = (Integer)reportText.getTag();
				LessonInfo item = (LessonInfo) getItem(position);
				
				new ReportDialog.Builder(mContext).setPath(item.path).create().show();
			}
		});

		return convertView;
	}

	/**
	 * Clears only the URL map; the item list stays as it is.
	 */
	public void clear() {
		mImgMap.clear();
	}
	
	public static ImageLoader.ImageListener getImageListener(final String url,
			final ImageView view, final int defaultImageResId,
			final int errorImageResId) {
		// Overwrites any earlier URL for the same view, so a response to the earlier request fails
		// the check in onResponse and is ignored.
		mImgMap.put(view.hashCode(), url);
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A zero resource id leaves the view unchanged on error; this path does not
				// consult the map.
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				String key = response.getRequestUrl();
				// Only apply the result if the view is still bound to this URL
				if (mImgMap.containsKey(view.hashCode()) && mImgMap.get(view.hashCode()).equals(key)) {
					// Volley delivers a null bitmap on the immediate call when the image is not
					// cached yet, so the default image shows until the real response arrives.
					if (response.getBitmap() != null) {
						view.setImageBitmap(response.getBitmap());
					} else if (defaultImageResId != 0) {
						view.setImageResource(defaultImageResId);
					}
				}
			}
		};
	}

}
