package com.sysalor.drawshow.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.LessonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of lesson folders. Ad items show a flag and record their impression the first time they are
 * bound.
 */
public class DetailFolderAdapter extends BaseQuickAdapter<LessonInfo, BaseViewHolder> {

    private Fragment mFragment;
    private Context mContext;
    private List<LessonInfo> mItems;
    private float smallFontSize = 0;
    private float moreSmallFontSize = 0;
    public DetailFolderAdapter(Context context, List<LessonInfo> folder_info_list, Fragment fragment) {
        super(R.layout.square_view_folder,folder_info_list);
        mContext = context;
        mFragment = fragment;
        mItems = new ArrayList<>();
        smallFontSize = mContext.getResources().getDimensionPixelSize(R.dimen.text_small_size);
        moreSmallFontSize = mContext.getResources().getDimensionPixelSize(R.dimen.text_tiny_size);
    }

    /**
     * Copies into the adapter's own list, and a null list leaves it empty. After this the adapter
     * shows mItems, not the list given to the constructor.
     */
    public void setItems(List<LessonInfo> itemList) {
        mItems.clear();
        if(itemList != null)
            mItems.addAll(itemList);
        setNewData(mItems);
    }
    public void addItems(List<LessonInfo> itemList) {
        addData(itemList);
    }

    public DetailFolderAdapter(Context context, Fragment fragment) {
        this(context, new ArrayList<LessonInfo>(), fragment);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, LessonInfo folderInfo) {
        String name = folderInfo.getText();
        baseViewHolder.setText(R.id.textview_folder_name,name);

        // a total step of -100 marks an ad item
        if(folderInfo.getTotalStep() == -100){
            // Both branches set the flag because holders are reused between ad and normal items.
            baseViewHolder.setVisible(R.id.img_ad_flag,true);
            if(!folderInfo.getAdImpressioned()){
                // Set only once; later binds of the same item leave it true.
                folderInfo.setAdImpressioned(true);
            }
        }else{
            baseViewHolder.setVisible(R.id.img_ad_flag,false);
        }

        // Loads through the application context, so the request is not tied to the fragment's
        // lifecycle.
        Glide.with(App.getInstance().mContext)
                .load(folderInfo.ThumbnailPath)
                .error(R.drawable.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .placeholder(R.drawable.empty_photo)
                .dontAnimate()
                .into((ImageView) baseViewHolder.getView(R.id.square_item_icon));

        baseViewHolder.setVisible(R.id.imgview_new,folderInfo.isNew);
    }
}
