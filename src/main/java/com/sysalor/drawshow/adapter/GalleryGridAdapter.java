/*
 * Backs a grid of gallery images, each loaded through an ImageFileFetcher and, in delete mode,
 * overlaid with a mark showing whether it is selected. Deletion takes two steps: while delete mode
 * is on, turnItemDelete toggles an item's mIsDelete flag, and the next turnIsShowDelete call, on
 * leaving delete mode, deletes the directory of each marked item and removes it from the list. The
 * list given to the constructor or setItems is used directly and changed in place, and getItemList
 * returns that same list.
 */
package com.sysalor.drawshow.adapter;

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
    private List<Item> mItems;
    private Context mContext;
    private boolean isShowDelete;
    
    private ImageFileFetcher mImageFetcher;
    
    
    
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
    	
    	//取消删除模式，删除操作
    	if(isShowDelete&&(mItems!= null))
    	{
    		// Only when leaving delete mode are marked items removed; turning the mode on changes
    		// no data.
    		if(mItems.size()>0)
    		{
    			ListIterator<Item> lite=mItems.listIterator();
    			while (lite.hasNext())
    			{
    				Item item=lite.next();
    				if(item.mIsDelete)
    				{
    					StorageUtils.deleteDirectory(item.path);
    					// Removing through the iterator keeps the loop valid; for example, [A*, B,
    					// C*] with A and C marked ends as [B].
    					lite.remove();
    				}
    			}
    		}
    	}
        isShowDelete = !isShowDelete;
        notifyDataSetChanged();
    }
    
    
    
    
    
    /**
     * 方法描述：删除数据，改变适配器数据源
     */
	public void remove(int position) {
        // Only the list entry is dropped; nothing is deleted from storage.
        mItems.remove(position);
        notifyDataSetChanged();        
    }
    
    
    public static class Item {
        
        /**
         * Set by turnItemDelete and read by turnIsShowDelete when delete mode ends.
         */
        public boolean mIsDelete;
        public String path;
        
        
        public String thumbnailPath;
        public Bitmap image;
       
        public Item(String path, String thumbnailPath) {
            
            this.path = path;
            this.thumbnailPath = thumbnailPath;
           
        }
    }
    
   
	
	/**
	 * loadImageFetcher may be null, as the one-argument constructor passes, and getView then
	 * requests no thumbnail.
	 */
	public GalleryGridAdapter(Context context, List<Item> items,ImageFileFetcher loadImageFetcher) {
        mItems = items;
        mContext = context;
        mImageFetcher = loadImageFetcher;
    }
	
    
    
    
    
    public GalleryGridAdapter(Context context){
        this(context,new ArrayList<Item>(),null);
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
        ViewHolder holder = null;
       
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
            ImageView iconImgView  = (ImageView) convertView.findViewById(R.id.gallery_item_icon);
            ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.delete_markView);
            holder = new ViewHolder(iconImgView,deleteImageView);
            convertView.setTag(holder);
           
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Item item = (Item) getItem(position);
        if (mImageFetcher != null)
        mImageFetcher.loadImage(item.thumbnailPath,holder.mIconImgView);
       
     	// Outside delete mode the mark is hidden and its image is left as it is.
     	holder.mDeleteImgView.setVisibility(isShowDelete? View.VISIBLE : View.GONE);
     	
    	if(isShowDelete)
        holder.mDeleteImgView.setImageResource(item.mIsDelete? R.drawable.choice :R.drawable.no_choise_shape);
    	
    	
       
        return convertView;
    }

    class ViewHolder {
        
    	public boolean mIsDeleteStatus;
        public ImageView mIconImgView;
        public ImageView mDeleteImgView;
        
        public ViewHolder( ImageView iconImgView, ImageView deleteImgView ) {
            mIconImgView = iconImgView;
            mDeleteImgView = deleteImgView;
            
        }
        
        /**
         * Uses the holder's own mIsDeleteStatus rather than any Item's mIsDelete flag.
         */
        public void updateDeleteIcon()
        {
        	mDeleteImgView.setImageResource(mIsDeleteStatus? R.drawable.choice : R.drawable.no_choise_shape);
        	
        }
    }
    
    public void setItems(List<Item> items) {
    	// No redraw is triggered here; the caller must call notifyDataSetChanged.
    	mItems = items;
    }
    
    
    
    
    /***
     *  功能：切换图片删除状态
     **/
    public boolean turnItemDelete(AdapterView<?> parent, View view, int position, long id) {
        
        // The flag toggles whether or not delete mode is on, and returning true lets it consume a
        // long click when used as that handler.
        Item item = (Item)getItem(position);
        
        if(item != null){
            item.mIsDelete =! item.mIsDelete;
        }
        
        this.notifyDataSetChanged();
        
        return true;
     
    }
    
    
    public List<Item> getItemList() {
        return mItems;
    }
    
    

}
