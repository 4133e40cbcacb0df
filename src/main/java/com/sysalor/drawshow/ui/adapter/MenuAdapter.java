/*
 * Renders PopMenu items as rows with an icon, a text and a divider that is hidden on the last row.
 * super is called without the list, so ArrayAdapter's own storage stays empty; getCount and
 * getItem are overridden to read mList instead.
 */
package com.sysalor.drawshow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ui.customview.PopMenu;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<PopMenu.Item> {

	/**
	 * resource is the layout id inflated for each row in getView.
	 */
	public MenuAdapter(Context context, int resource, ArrayList<PopMenu.Item> list) {
		super(context, resource);
		mContext = context;
		mLayoutId = resource;
		mList = list;
	}

	private Context mContext;
	private int mLayoutId;

	private ArrayList<PopMenu.Item> mList;

	class ViewHolder {
		public ImageView mIcon;
		public TextView mTextView;
		public View mDivider;

		public ViewHolder(ImageView icon, TextView textView, View divider) {
			mIcon = icon;
			mTextView = textView;
			mDivider = divider;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh = null;

		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(mLayoutId, null);

			ImageView iconImgView = (ImageView) view
					.findViewById(R.id.imgview_menu_icon);

			TextView txtView = (TextView) view
					.findViewById(R.id.textview_menu_name);

			View divider = view.findViewById(R.id.item_divider);

			vh = new ViewHolder(iconImgView, txtView, divider);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Each item supplies a drawable id and a text; the holder reuses the views found when the
		// row was first inflated.
		vh.mIcon.setImageResource(mList.get(position).imgId);
		vh.mTextView.setText(mList.get(position).text);

		// With three items, the row at position 2 hides its divider and positions 0 and 1 show it.
		vh.mDivider.setVisibility(position==(mList.size()-1)?View.GONE:View.VISIBLE);
		return view;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PopMenu.Item getItem(int position) {
		return mList.get(position);
	}
}
