/*
 * Blank spacer row in the submission detail list, using view type 400 and item_review_blank, with
 * nothing to bind.
 */
package com.sysalor.drawshow.adapters.submitdetail;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;

public class SubmitDetailBlankProvider extends BaseItemProvider<SubmitDetailMultipleEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must differ from the other providers' types (100, 200, 300) so entities map to this
        // layout.
        return 400;
    }

    @Override
    public int layout() {
        return R.layout.item_review_blank;
    }

    @Override
    public void convert(BaseViewHolder helper, SubmitDetailMultipleEntity data, int position) {

    }
}
