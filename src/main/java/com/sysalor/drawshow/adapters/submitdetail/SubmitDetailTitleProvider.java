/*
 * Section header row, view type 100, showing a title and, when the entity asks for it, a "more"
 * view.
 */
package com.sysalor.drawshow.adapters.submitdetail;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;

public class SubmitDetailTitleProvider extends BaseItemProvider<SubmitDetailMultipleEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_recommand;
    }

    @Override
    public void convert(BaseViewHolder helper, SubmitDetailMultipleEntity data, int position) {
        helper.setText(R.id.tv_title, data.getTitle());
        // The more view is shown only when isMore() is true; otherwise it is gone.
        helper.setGone(R.id.reommond_more, data.isMore());
    }
}
