/*
 * Lists share targets for a list or grid: each ShareBean supplies its own icon and label, loaded
 * through the PackageManager and Context given to the constructor. Rows are inflated from
 * item_share_app only when no recycled view is offered, and the list is read directly, so its size
 * is the row count.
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

public class ShareAppAdapter extends BaseAdapter {
    private Context context;
    private BaseViewHolder holder;
    private List<ShareBean> shares;
    private PackageManager packageManager = null;

    public ShareAppAdapter(Context context, PackageManager packageManager, List<ShareBean> shares) {
        this.shares = shares;
        this.context = context;
        this.packageManager = packageManager;
    }

    public int getCount() {
        return this.shares.size();
    }

    public ShareBean getItem(int position) {
        return this.shares.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_share_app, parent, false);
        }

        // A new BaseViewHolder wraps the row on every call; the holder field just keeps the last
        // one built.
        BaseViewHolder viewHolder = new BaseViewHolder(convertView);
        this.holder = viewHolder;
        ImageView imageView = this.holder.getView(R.id.image);
        TextView textView = this.holder.getView(R.id.text);
        // Icon and label are loaded again each time the row is bound, with no caching in this
        // adapter.
        imageView.setImageDrawable((this.shares.get(position)).loadIcon(this.packageManager, this.context));
        textView.setText((this.shares.get(position)).loadLabel(this.packageManager, this.context));
        return convertView;
    }
}
