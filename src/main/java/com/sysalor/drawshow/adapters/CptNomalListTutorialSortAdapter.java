/*
 * Binds sorted tutorial entries into the fixed horizontal tutorial item layout. Each thumbnail is
 * loaded at a size capped by one dimension resource, and the entry's name is shown.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;
import java.util.UUID;

public class CptNomalListTutorialSortAdapter extends BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> {

    public CptNomalListTutorialSortAdapter(List<TutorialsSortBean.ListBean> data) {
        super(R.layout.activity_fragment_horizon_reyclerview_item_tutorials, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TutorialsSortBean.ListBean item) {
        // here set holder and data for show
        float maxSize = mContext.getResources().getDimension(R.dimen.length_560);
        // Width and height arrive as strings. An empty string gives 0, while text that is not a
        // number makes parseFloat throw NumberFormatException.
        float originWidth = (TextUtils.isEmpty(item.getWidth()) ? 0f : Float.parseFloat(item.getWidth()));
        float originHeight = (TextUtils.isEmpty(item.getHeight()) ? 0f : Float.parseFloat(item.getHeight()));
        float width = Math.min(originWidth, maxSize);
        float height = Math.min(originHeight, maxSize);
        // A new random key is generated on every bind, so no two binds pass the same key.
        GlideUtils.loadImageSizedWithKey(helper.getView(R.id.iv_thumb), new int[]{(int) width, (int) height}, UrlHelper.buildWorkImageUrl(item.getThumnailPath()), UUID.randomUUID().toString());

        helper.setText(R.id.tv_title, item.getName());
    }
}
