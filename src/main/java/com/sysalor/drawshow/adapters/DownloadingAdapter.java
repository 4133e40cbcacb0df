/*
 * Binds DownloadInfo entries to item_downloading rows, showing level, name, progress, a button
 * label derived from status, and a thumbnail. setItems replaces the data with a copy of the given
 * list, and addItems appends to it. Button taps are registered as child clicks on btnDownload.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.interfaces.OnDownloadingItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {
    private OnDownloadingItemClickListener mListener;
    private Fragment mFragment;

    public DownloadingAdapter(Fragment fragment) {
        super(R.layout.item_downloading,new ArrayList<DownloadInfo>());
        mFragment = fragment;
    }
    public void setOnItemClickListener(OnDownloadingItemClickListener listener) {
        mListener = listener;
    }
    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     */
    public void setItems(List<DownloadInfo> list) {
        List<DownloadInfo> tmpList = new ArrayList<>();
        tmpList.addAll(list);
        setNewData(tmpList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DownloadInfo downloadInfo) {
        // Storing the holder as the row's tag lets code that only has the row view find its
        // holder.
        baseViewHolder.convertView.setTag(baseViewHolder);

        // For example, level 3 shows as "Level 3".
        baseViewHolder.setText(R.id.textview_lvl,"Level "+downloadInfo.level);
        baseViewHolder.setText(R.id.textview_downloadname,downloadInfo.getText());
        baseViewHolder.setProgress(R.id.progressBar,downloadInfo.getProgress());
        baseViewHolder.setText(R.id.btnDownload,DownloadInfo.getButtonText(mContext,downloadInfo.getStatus()));

        if (downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETE) {
            baseViewHolder.setProgress(R.id.progressBar,100);
            baseViewHolder.setVisible(R.id.progressBar,true);
        } else {
            baseViewHolder.setVisible(R.id.progressBar,false);
        }
        // Registers btnDownload for BaseQuickAdapter's child-click callback, so taps go to that
        // listener rather than the row's.
        baseViewHolder.addOnClickListener(R.id.btnDownload);
        // The load uses the application context, so it is not tied to the fragment's lifecycle;
        // the error image replaces a failed load.
        Glide.with(App.getInstance().mContext)
                .load(downloadInfo.ThumbnailPath)
                .error(R.drawable.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.empty_photo)
                .into((ImageView) baseViewHolder.getView(R.id.ivIcon));
    }

    /**
     * addData is followed by a full refresh, so every row is bound again.
     */
    public void addItems(List<DownloadInfo> itemList) {
        addData(itemList);
        notifyDataSetChanged();
    }
}
