/*
 * Binds a list of Item entries to cells that show a thumbnail loaded through Volley's ImageLoader,
 * a step count, a level badge, a "new" mark and a report button. An entry with totalStep of zero
 * or less is drawn as a folder: the folder image shows and the step text, right layout, report
 * button and badge are hidden. Each thumbnail request goes through getImageListener, which records
 * in the static mImgMap the URL last asked for by each ImageView, so a recycled view ignores
 * responses meant for an earlier position. performDelete removes the item's directory from storage
 * and drops the entry from the list only if that succeeds. Because mImgMap is static it is shared
 * by every instance, and it is emptied whenever an adapter is built, items are replaced or clear
 * is called.
 */
package com.sysalor.drawshow.adapter;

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
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.http.VolleyUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailPageAdapter extends BaseAdapter {
    private List<Item> mItems;
    private Context mContext;
    
    /**
     * Maps an ImageView's hashCode to the URL most recently requested for it; a later request for
     * the same view overwrites the entry.
     */
    public static HashMap<Integer, String> mImgMap = new HashMap<Integer, String>();
    private boolean isShowDelete;
    
    
    /**
     * 功能：返回删除状态
     */
    public boolean isShowDelete() {        
        return isShowDelete;
    }
    
    
    /**
     * 方法描述：切换删除模式
     */
    public void turnIsShowDelete()
    {
        isShowDelete =!isShowDelete;
        // notifyDataSetChanged makes the attached view call getView again for the visible cells.
        notifyDataSetChanged();
    }
    
    /**
     * 功能：删除指定位置的模板
     * @param position
     */
    public boolean performDelete(AdapterView<?> parent, View view, int position, long id) {
        
        // The parameters match onItemLongClick so this can be called from such a listener; only
        // position is used, and an out-of-range position throws IndexOutOfBoundsException.
        Item item = mItems.get(position);
        String path =item.path;
        boolean result = StorageUtils.deleteDirectory(path);
        // The entry leaves the list only when the directory deletion reports success, so a failed
        // delete keeps it visible and returns false.
        if(result){
            remove(position);
        }
        return result;
    }
    
    
    /**
     * 功能：删除对应数据源的item
     * @param position
     */
	public void remove(int position) {
		// mItems is the caller's list, changed in place here.
		mItems.remove(position);
        this.notifyDataSetChanged();        
    }
	
    public DetailPageAdapter(Context context, List<Item> items) {
    	// Emptying the shared map means listeners still pending from an earlier adapter find no
    	// entry and leave their views alone.
    	mImgMap.clear();
        mItems = items;
        mContext = context;
    }
    
    public void setItems(List<Item> items){
    	// No notifyDataSetChanged is called here, so the caller must trigger a redraw after
    	// replacing the items.
    	mImgMap.clear();
		mItems = items;
	}
    
    public static class Item {
        
        
        public int totalStep;
        public String text;
        public String path;
        public String ThumbnailPath;
        public int level;
        public boolean isNew = false;
        
        
        public Item(String text, int totalStep, String path,String ThumbnailPath) {
            this.text = text;
            this.totalStep = totalStep;
            this.path = path;
            this.ThumbnailPath = ThumbnailPath;
        }
        
		/**
		 * isNew is an int flag in which only 1 means true; 0 or 2, for example, both give false.
		 */
		public Item(String text, int totalStep, String path,String ThumbnailPath,int level,int isNew) {
			this.text = text;
			this.totalStep = totalStep;
			this.path = path;
			this.ThumbnailPath = ThumbnailPath;
			this.level = level;
			if(isNew == 1){this.isNew = true;}
			else{this.isNew = false;}
		}
    }
    
    public DetailPageAdapter(Context context){
        this(context,new ArrayList<Item>());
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
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.square_view_item, null);
            
            // The holder keeps the looked-up child views on the row's tag, so findViewById runs
            // only when a row is first inflated.
            hoder = new ViewHoder();
            hoder.folderImgView = (ImageView) convertView.findViewById(R.id.imgview_folder);
            hoder.iconImgView = (ImageView) convertView.findViewById(R.id.square_item_icon);
            hoder.stepTextView = (TextView) convertView.findViewById(R.id.textview_item_step);
            hoder.levelImgView = (ImageView) convertView.findViewById(R.id.imgview_lvl);
            hoder.newImgView = (ImageView) convertView.findViewById(R.id.imgview_new);
            hoder.reportTextView = (TextView) convertView.findViewById(R.id.report);
            hoder.rightLayout =  (LinearLayout)convertView.findViewById(R.id.left_linearlayout) ;
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        Item item = (Item) getItem(position);
        
        // The position of the latest bind is stored on the report view so the click handler reads
        // the current position at click time, even on a recycled row.
        hoder.reportTextView.setTag(position);
        // totalStep > 0 marks a template with steps, which shows the right layout and report
        // button; zero or less marks a folder.
        hoder.rightLayout.setVisibility((mItems.get(position).totalStep>0?View.VISIBLE:View.GONE) ); 
        hoder.folderImgView.setVisibility((mItems.get(position).totalStep>0?View.GONE:View.VISIBLE));
        hoder.reportTextView.setVisibility(mItems.get(position).totalStep>0?View.VISIBLE:View.GONE);
        
        // getImageListener is evaluated before get() runs, so mImgMap already holds this URL when
        // a cached bitmap comes back immediately and passes the match check.
        VolleyUtility.getImageLoader().get(item.ThumbnailPath,
        		getImageListener(item.ThumbnailPath,hoder.iconImgView, R.drawable.empty_photo, R.drawable.error_image));
        
        hoder.stepTextView.setText(item.totalStep+" steps");
        hoder.stepTextView.setVisibility(item.totalStep>0?View.VISIBLE:View.GONE);
        hoder.newImgView.setVisibility(item.isNew?View.VISIBLE:View.INVISIBLE);
        
        // Levels 1 to 6 choose their own icon and any other positive level falls back to icon_lv1;
        // for example, level 9 shows icon_lv1 and level 0 hides the badge.
        if(item.totalStep>0 && item.level>0 ){
        	switch(item.level){
        		case 1:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv1);
        			break;
        		case 2:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv2);
        			break;
        		case 3:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv3);
        			break;
        		case 4:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv4);
        			break;
        		case 5:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv5);
        			break;
        		case 6:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv6);
        			break;
        		default:
        			hoder.levelImgView.setImageResource(R.drawable.icon_lv1);
        			break;
        	}
        	hoder.levelImgView.setVisibility(View.VISIBLE);
        }else{
        	hoder.levelImgView.setVisibility(View.GONE);
        }
        
        final TextView reportText = hoder.reportTextView;
        
        // A new listener replaces the one set by the row's previous bind.
        hoder.reportTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int position = (Integer) reportText.getTag();
				Item item = (Item) getItem(position);
				ReportDialog.Builder builder = new ReportDialog.Builder(mContext);
				// The dialog receives the item's storage path.
				builder.setPath(item.path).create().show();
			}
        	
        });
       
        return convertView;
    }
    
    
   
    class ViewHoder {
        public ImageView folderImgView;
        public LinearLayout rightLayout;
        public ImageView iconImgView;
        public TextView stepTextView;
        public ImageView levelImgView;
        public ImageView newImgView;
        public TextView reportTextView;
    }
    
    
    
    /**
     * 功能：清空图片
     */
    public void clear()
    {
    	// Only the URL records are emptied; responses still in flight then find no entry and are
    	// ignored.
    	mImgMap.clear();
    }
    
    /**
     * 方法描述：用来给特定的ImageView加载图片
     * 
     * @param url
     * @param view
     * @param defaultImageResId
     * @param errorImageResId
     */
    public static ImageLoader.ImageListener getImageListener(final String url, 
    		final ImageView view,final int defaultImageResId, final int errorImageResId) {
    	mImgMap.put(view.hashCode(), url);  
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A resource id of 0 means no error image, and the view keeps its current content.
                if (errorImageResId != 0 ) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            	// If a view was bound to URL A and then recycled to URL B, the map holds B, so the
            	// late response for A returns here without touching the view.
            	String key = response.getRequestUrl();
            	// 只有当前View仍对应该请求地址时才设置图片
            	if(!mImgMap.containsKey(view.hashCode()) || !mImgMap.get(view.hashCode()).equals(key)){   
                    return ;   
                }  
                // A null bitmap, as in an immediate callback with nothing cached, shows the
                // placeholder if one was given.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if(defaultImageResId != 0)  {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }
}
