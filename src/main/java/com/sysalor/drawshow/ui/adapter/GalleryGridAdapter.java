/*
 * Grid adapter for local gallery entries, each an Item holding a directory path and a thumbnail
 * path; thumbnails load through an optional ImageFileFetcher. In delete mode each cell shows a
 * mark, and turnItemDelete flips the tapped item's mark. Turning delete mode off deletes the
 * directory of every marked item and drops it from the list. Callers thus call turnIsShowDelete to
 * enter the mode, turnItemDelete for each tapped cell, and turnIsShowDelete again to commit.
 */
package com.sysalor.drawshow.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.ImageFileFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GalleryGridAdapter extends BaseAdapter {
	
	private boolean isShowDelete;
	
	class ViewHolder {
		public ImageView mIconImgView;
		public ImageView mDeleteImgView;
		public boolean mIsDeleteStatus;
		
		public ViewHolder(ImageView icon, ImageView delImgView) {
			mIconImgView = icon;
			mDeleteImgView = delImgView;
		}
		
		public void updateDeleteIcon() {
			mDeleteImgView.setImageResource(mIsDeleteStatus ? R.drawable.choice
					: R.drawable.no_choise_shape);
		}
	}
	
	public static class Item {
		public Item(String path, String thumbnailPath) {
			this.path = path;
			this.thumbnailPath = thumbnailPath;
		}
		
		/**
		 * Set only through turnItemDelete; marked items are removed when delete mode is switched
		 * off.
		 */
		public boolean mIsDelete;
		public String path;
		public String thumbnailPath;
		public Bitmap image;
	}

	private List<Item> mItems;

	private Context mContext;
	
	private ImageFileFetcher mImageFetcher;
	
	public void turnIsShowDelete() {
		// Leaving delete mode removes every item marked for deletion
		if (isShowDelete && mItems != null && mItems.size() > 0) {
			// Removing through the iterator keeps the walk valid; calling mItems.remove inside a
			// for-each loop would throw ConcurrentModificationException.
			ListIterator<Item> iterator = mItems.listIterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				if (item.mIsDelete) {
					StorageUtils.deleteDirectory(item.path);
					iterator.remove();
				}
			}
		}
		
		// The flag flips after the sweep, so the sweep runs only when leaving delete mode, not
		// when entering it.
		isShowDelete = !isShowDelete;
		this.notifyDataSetChanged();
	}
	
	public boolean isShowDelete() {
		return isShowDelete;
	}
	
	public void remove(int position) {
		mItems.remove(position);
	    notifyDataSetChanged();
	}
	
	/**
	 * With no fetcher, getView loads no thumbnails.
	 */
	public GalleryGridAdapter(Context context) {
		this(context, new ArrayList<Item>(), null);
	}
	
	public GalleryGridAdapter(Context context, List<Item> items, ImageFileFetcher fetcher) {
		mItems = items;
		mContext = context;
		mImageFetcher = fetcher;
	}

	/**
	 * Does not notify the view; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setItems(List<Item> itemList) {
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
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gallery_item, null);
			ImageView iconImage = (ImageView) convertView
					.findViewById(R.id.gallery_item_icon);
			ImageView deleteImage = (ImageView) convertView
					.findViewById(R.id.delete_markView);
			vh = new ViewHolder(iconImage, deleteImage);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Item item = (Item) getItem(position);
		
		if (mImageFetcher != null) {
			mImageFetcher.loadImage(item.thumbnailPath, vh.mIconImgView);
		}
		
		// The mark is shown only in delete mode, and its image follows item.mIsDelete, for example
		// choice for a marked item and no_choise_shape for an unmarked one.
		vh.mDeleteImgView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		if (isShowDelete) {
			vh.mDeleteImgView
					.setImageResource(item.mIsDelete ? R.drawable.choice
							: R.drawable.no_choise_shape);
		}

		return convertView;
	}
	
	/**
	 * Only position is used. getItem throws for an out-of-range position rather than returning
	 * null, and the method returns true in every case.
	 */
	public boolean turnItemDelete(AdapterView<?> parent, View view,
			int position, long id) {
		Item item = (Item) getItem(position);

		if (item != null) {
			item.mIsDelete = !item.mIsDelete;
		}

		notifyDataSetChanged();

		return true;
	}
	
	/**
	 * Returns the live list, so changes made through it show after the next notifyDataSetChanged.
	 */
	public List<Item> getItemList() {
		return mItems;
	}
}
