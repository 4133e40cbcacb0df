/*
 * Binds single-choice options: each ListBean shows its name, with the main colour and a visible
 * check mark when checked, or the submit-text colour with the mark hidden when not.
 */
package com.sysalor.drawshow.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.SingleElectionBean;

import java.util.List;

public class UploadSingleElectionAdapter extends BaseQuickAdapter<SingleElectionBean.ListBean,BaseViewHolder> {


    public UploadSingleElectionAdapter(int layoutResId, List<SingleElectionBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleElectionBean.ListBean item) {

        helper.setText(R.id.tv_name,item.getName());
        helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(item.isCheck()? R.color.main:R.color.upload_submit_text_color));
        // INVISIBLE rather than GONE keeps the space of the check mark, so names stay in the same
        // place whether checked or not.
        helper.getView(R.id.iv_check).setVisibility(item.isCheck()?View.VISIBLE:View.INVISIBLE);
    }
}
