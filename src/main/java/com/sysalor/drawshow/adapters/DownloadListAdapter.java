/*
 * Binds downloaded works: each row shows the work's name, its local snapshot loaded through Glide,
 * and an overlay icon that is visible only when the work is flagged as deleted.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;

import java.util.List;

public class DownloadListAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public DownloadListAdapter(@LayoutRes int layoutResId, @Nullable List<WorkBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        helper.setText(R.id.page_text, item.getName());
        ImageView image = helper.getView(R.id.detail_img_logo);
        GlideUtils.loadImageWithCache(image, "file://" + item.getSnapshotPath(), false);
        helper.setGone(R.id.download_list_age_img, item.isDelete());
    }
}
