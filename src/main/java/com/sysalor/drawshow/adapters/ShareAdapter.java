/*
 * Lists share targets as rows of icon and label, each taken from a ShareBean using the
 * PackageManager and Context given at construction. The bean list is stored as passed, not copied,
 * so getCount and getView always read its current contents.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ShareBean;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShareBean> mApps;
    private BaseViewHolder mViewHolder;
    private PackageManager pm = null;

    public ShareAdapter(Context context, PackageManager packageManager, List<ShareBean> shareBeans) {
        mApps = shareBeans;
        mContext = context;
        pm = packageManager;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public ShareBean getItem(int i) {
        return mApps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A recycled row is reused as it is and only a missing one is inflated. In both cases the
        // icon and label are then overwritten for position i.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.share_row, viewGroup, false);
        }
        mViewHolder = new BaseViewHolder(view);
        ImageView imageView = (ImageView) mViewHolder.getView(R.id.image);
        TextView textView = (TextView) mViewHolder.getView(R.id.text);
        imageView.setImageDrawable(mApps.get(i).loadIcon(pm,mContext));
        textView.setText(mApps.get(i).loadLabel(pm,mContext));
        return view;
    }
}
