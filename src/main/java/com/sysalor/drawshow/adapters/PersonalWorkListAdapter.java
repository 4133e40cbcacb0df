/*
 * Shows each work as its name and a thumbnail loaded at a fixed fraction of two dimension
 * resources.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class PersonalWorkListAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public PersonalWorkListAdapter(int layoutResId, List<WorkBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        helper.setText(R.id.tvName, item.getName());
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        String tempImage;
        // The min-size file is preferred, falling back to the full file name.
        tempImage = TextUtils.isEmpty(item.getMinFileName()) ? item.getFileName() : item.getMinFileName();
        // Both bounds are 60% of their dimen, truncated to int; dimens of 235px and 313px give a
        // request of 141 by 187.
        float mImageMaxWidth = mContext.getResources().getDimension(R.dimen.x235px) * 0.6f;
        float mImageMaxHeight = mContext.getResources().getDimension(R.dimen.y313px) * 0.6f;

        GlideUtils.loadImageSized(ivIcon, new int[]{(int) mImageMaxWidth, (int) mImageMaxHeight}, UrlHelper.buildWorkImageUrl(tempImage));
    }
}
