package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.UrlHelper;

public class DetailPageAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected DetailPageAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        helper.setText(R.id.page_text, item.getName());
        LogUtil.logWarn("---path", item.getFileName());
        // Requests 60% of the save box, e.g. a 200x300 px box asks for 120x180 px.
        float width = mContext.getResources().getDimension(R.dimen.detail_page_save_width) * 0.6f;
        float height = mContext.getResources().getDimension(R.dimen.detail_page_save_height) * 0.6f;
        GlideUtils.loadImageSized((ImageView) helper.getView(R.id.detail_img_logo),
                new int[]{(int) width, (int) height},
                UrlHelper.buildLessonThumbnailUrl(item.getFileName()));
    }
}
