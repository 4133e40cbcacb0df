/*
 * Shows each coupon with its name, its description, its end date, and a status stamp chosen from
 * its use state. The stamp is registered as a child click for the owning screen.
 */
package com.sysalor.drawshow.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.GoodsListBean;

import java.util.List;

public class CardCounponAdapter extends BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder> {
    public CardCounponAdapter(int layoutResId, @Nullable List<GoodsListBean.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GoodsListBean.GoodsBean item) {
        viewHolder.setText(R.id.tv_name, item.getGoodsName());
        viewHolder.setText(R.id.tv_info, item.getGoodsDesc());
        // Only the first ten characters of the end date string are shown. A string shorter than
        // ten characters makes substring throw.
        viewHolder.setText(R.id.tv_date, item.getEndDate().substring(0, 10));
        // "0" maps to unused and "1" to used. Any other value, including null, shows the expired
        // stamp.
        viewHolder.setImageResource(R.id.iv_status, "0".equals(item.getUseState()) ? R.drawable.un_use :
                "1".equals(item.getUseState()) ? R.drawable.already_use
                        : R.drawable.already_expire);
        viewHolder.addOnClickListener(R.id.iv_status);
    }
}
