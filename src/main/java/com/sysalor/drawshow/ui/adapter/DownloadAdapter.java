/*
 * Backs an expandable list of downloads. Each group is a GroupItem whose icon comes from a server
 * thumbnail URL built from its name. Each child is a DownloadInfo row with a level badge, size
 * text, a progress bar and a button labelled from its status. mGroup and mChild run in parallel:
 * mChild.get(i) holds the children of mGroup.get(i). Button clicks go to an optional
 * OnItemClickListener with both positions and the DownloadInfo. Thumbnails load through Volley
 * with DetailPageAdapter.getImageListener, so both adapters share its static URL map.
 */
package com.sysalor.drawshow.ui.adapter;

import com.sysalor.drawshow.util.UrlUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.GroupItem;
import com.sysalor.drawshow.interfaces.OnItemClickListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.http.VolleyUtility;
import com.sysalor.drawshow.util.ImgUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.Utils;

import java.util.List;

public class DownloadAdapter extends BaseExpandableListAdapter {

	private List<GroupItem> mGroup;
	private Context mContext;
	private List<List<DownloadInfo>> mChild;
	private OnItemClickListener mListener;

	/**
	 * Both lists are kept by reference; mChild needs an entry for every group index or
	 * getChildrenCount throws.
	 */
	public DownloadAdapter(List<GroupItem> group,
			List<List<DownloadInfo>> child, Context context) {
		mGroup = group;
		mChild = child;
		mContext = context;
	}

	/**
	 * Does not notify the view; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<GroupItem> group, List<List<DownloadInfo>> child) {
		mGroup = group;
		mChild = child;
	}

	/**
	 * getGroupView fills in only icon.
	 */
	public class GroupHoder {
		public ImageView icon;
		public Button downloadBtn;
	}

	public class ChildrenHolder {
		public ImageView ivIcon;
		public Button btnDownload;
		public TextView tvDownloadPerSize;
		public ProgressBar progressBar;
		public ImageView lvlImgView;
		/**
		 * Rewritten on every bind with the positions this recycled view now shows.
		 */
		public int groupPos;
		public int childPos;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHoder groupHoder = null;
		// 获得组件实例
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_download_parent, null);
			groupHoder = new GroupHoder();
			groupHoder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			convertView.setTag(groupHoder);
		} else
			groupHoder = (GroupHoder) convertView.getTag();

		// 数据绑定
		String ThumbnailPath = UrlUtil.urlEncode(GlobalsUtil.SERVER + StorageUtils
				.getThumbnailPath(mGroup.get(groupPosition).getName()
						+ "/"));
		// The URL is built from the group name plus a trailing slash, prefixed with
		// GlobalsUtil.SERVER and URL-encoded. The same string is both the request and the key in
		// DetailPageAdapter.mImgMap, so the response matches.
		VolleyUtility.getImageLoader().get(
				ThumbnailPath,
				DetailPageAdapter.getImageListener(ThumbnailPath,
						groupHoder.icon, R.drawable.empty_photo,
						R.drawable.error_image));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A freshly inflated view has no tag, so the holder is built when the tag is null rather
		// than when convertView is null.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_download_children, null);
		ChildrenHolder childrenHolder = (ChildrenHolder) convertView.getTag();
		if (childrenHolder == null) {
			childrenHolder = new ChildrenHolder();
			childrenHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.ivIcon);
			childrenHolder.lvlImgView = (ImageView) convertView.findViewById(R.id.imgview_lvl);
			childrenHolder.btnDownload = (Button) convertView
					.findViewById(R.id.btnDownload);
			childrenHolder.tvDownloadPerSize = (TextView) convertView
					.findViewById(R.id.tvDownloadPerSize);
			childrenHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			convertView.setTag(childrenHolder);
		}
		childrenHolder.groupPos = groupPosition;
		childrenHolder.childPos = childPosition;

		final DownloadInfo appInfo = mChild.get(groupPosition).get(
				childPosition);
		// Unlike DetailPageAdapter, the level is set here for every child, including level 0.
		ImgUtil.setLevel(childrenHolder.lvlImgView, appInfo.level);
		childrenHolder.tvDownloadPerSize.setText(appInfo.getDownloadPerSize());
		// This progress is replaced by 100 below for a complete download; for any other status the
		// bar is hidden, so it is only visible when complete.
		childrenHolder.progressBar.setProgress(appInfo.getProgress());
		childrenHolder.btnDownload.setText(DownloadInfo.getButtonText(mContext,
				appInfo.getStatus()));
		// The final copy lets the anonymous listener capture the group position; childPosition is
		// already declared final.
		final int groupPos = groupPosition;
		childrenHolder.btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing.
				if (mListener != null)
					mListener.onItemClick(v, groupPos, childPosition, appInfo);

			}
		});
		if (appInfo.getStatus() == DownloadInfo.STATUS_COMPLETE) {
			childrenHolder.progressBar.setProgress(100);
			childrenHolder.progressBar.setVisibility(View.VISIBLE);
		} else {
			childrenHolder.progressBar.setVisibility(View.GONE);
		}

		// The child's ThumbnailPath is requested as stored, unlike the group icon, whose URL is
		// built and encoded above.
		VolleyUtility.getImageLoader().get(
				appInfo.ThumbnailPath,
				DetailPageAdapter.getImageListener(appInfo.ThumbnailPath,
						childrenHolder.ivIcon, R.drawable.empty_photo,
						R.drawable.error_image));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
