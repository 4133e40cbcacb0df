/*
 * Binds work items in a horizontal list. Each row loads the smaller thumbnail when one is named,
 * at a size taken from its recorded dimensions, and shows the tutorial marker only for works that
 * have a tutorial.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptHorizontalDragSubmitAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptHorizontalDragSubmitAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        // max length px
        int maxLength = (int) mContext.getResources().getDimension(R.dimen.length_400);

        // Falls back to the full file name when no smaller thumbnail name is set.
        String imgUrl = TextUtils.isEmpty(item.getMinFileName()) ? item.getFileName() : item.getMinFileName();

        // Each side is capped at the maximum and then scaled by 0.7. For example, a 600 px width
        // with a 400 px cap gives 280.
        double width = Math.min((float) item.getMinWidth(), maxLength) * 0.7;
        double height = Math.min((float) item.getMinHeight(), maxLength) * 0.7;

        GlideUtils.loadImageSized(helper.getView(R.id.iv_thumb), new int[]{(int) width, (int) height}, UrlHelper.buildWorkImageUrl(imgUrl));
        helper.setVisible(R.id.iv_cpt_bg, item.hasTutorial());
    }
}
