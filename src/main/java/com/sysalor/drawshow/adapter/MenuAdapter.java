/*
 * An ArrayAdapter for popup menu entries that takes its data from its own mList instead of
 * ArrayAdapter's internal storage. getCount and getItem are overridden to read mList, and each row
 * shows the entry's icon and text, with the divider hidden on the last row.
 */
package com.sysalor.drawshow.adapter;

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
    
    private Context mContext;
    private int mLayoutId;
    private ArrayList<PopMenu.Item> mList;
    
    public MenuAdapter(Context context,int textViewResourceId,ArrayList<PopMenu.Item> list){
        // No list is passed to super, so ArrayAdapter's own storage stays empty and its add or
        // clear methods do not change mList.
        super(context,textViewResourceId);
        
        mContext = context;
        // The id given as textViewResourceId is inflated as the whole row layout.
        mLayoutId = textViewResourceId;
        mList = list;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public PopMenu.Item getItem(int position) {
        return mList.get(position);
    }
    
    class ViewHolder {
        public ImageView mIcon;
        public TextView mTextView;
        public View mDivider;
        
        public ViewHolder( ImageView icon, TextView textview,View divider ) {
            mIcon = icon;
            mTextView = textview;
            mDivider = divider;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            ImageView icon = (ImageView) convertView.findViewById(R.id.imgview_menu_icon);
            TextView textview = (TextView) convertView.findViewById(R.id.textview_menu_name);
            View divider = convertView.findViewById(R.id.item_divider);
            
            
            holder = new ViewHolder(icon,textview,divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.mIcon.setImageResource(mList.get(position).imgId);
        holder.mTextView.setText(mList.get(position).text);
        // The divider separates rows, so with three entries positions 0 and 1 show it and position
        // 2 hides it.
        holder.mDivider.setVisibility(position == (mList.size()-1)?View.GONE : View.VISIBLE);
        
        return convertView;
    }
    
    
    
   
}
