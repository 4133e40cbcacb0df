/*
 * Shows image files, given by path, as list thumbnails that are decoded on demand and kept in a
 * BitmapCache keyed by path. addItem appends a path and triggers a redraw, while clear empties
 * only the cache and leaves the path list as it is. The first getView call sizes items from that
 * row's image, and its decode options then serve every later row.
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

public class GifAdapter extends BaseAdapter {
	private Context mContext;
	public List<String> mItemList = new ArrayList<String>();

	private BaseViewHolder mViewHolder;

	private BitmapCache mBitmapCache = new BitmapCache();

	private BitmapFactory.Options ops;
	private int itemW;
	private int itemH;

	public GifAdapter(Context c, int w) {
		this.mContext = c;
		this.itemW = w;
	}

	public void addItem(String p) {
		mItemList.add(p);
		this.notifyDataSetChanged();
	}

	public void clear(){
		mBitmapCache.clear();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.convert_item, parent, false);
		}
		mViewHolder = new BaseViewHolder(convertView);

		ImageView ii = mViewHolder.getView(R.id.itemImg);
		// Runs only on the first row bound, and that image's aspect ratio sets itemH: a width of
		// 300 with a 600x400 image gives 300*400/600 = 200, and non-positive bounds give a square.
		if (ops == null) {
			ops = new BitmapFactory.Options();

			// 查询图片的宽高
			BitmapFactory.Options ops2 = new BitmapFactory.Options();
			ops2.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mItemList.get(position), ops2);

			if(ops2.outWidth > 0 && ops2.outHeight > 0){
				itemH = (int) (itemW * ops2.outHeight * 1.0f / ops2.outWidth);
			}else{
				itemH = itemW;
			}
			ops.outHeight = itemH;
			ops.outWidth = itemW;
		}

		ViewGroup.LayoutParams lp;
		lp = ii.getLayoutParams();
		lp.width = itemW;
		lp.height = itemW;
		ii.setLayoutParams(lp);

		// 加载图片
		try {
			Bitmap bm = mBitmapCache.getBitmap(mItemList.get(position));
			// On a cache miss the file is decoded and cached only if decoding succeeded, so a path
			// that failed is decoded again on each bind.
			if (bm == null) {
				bm = BitmapFactory.decodeFile(mItemList.get(position), ops);

				if (bm != null) {
					mBitmapCache.putBitmap(mItemList.get(position), bm);
				}
			}

			ii.setImageBitmap(bm);
		} catch (Exception ex) {

			// Failures are logged with position and list size, and the row is still returned.
			LogUtil.logError("error",
					"GifAdapter: pos=" + position + ", cnt="
							+ mItemList.size() + ". " + ex.getMessage());
		}
		return convertView;
	}
}
