/*
 * Fills one rule row per entry with its days and rewards values.
 */
package com.sysalor.drawshow.adapters;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.PunchRulesBean;

import java.util.List;

/**
 * 打卡规则
 */

public class PunchRulesAdapter extends BaseQuickAdapter<PunchRulesBean.ListBean,BaseViewHolder> {
    public PunchRulesAdapter(int layoutResId, List<PunchRulesBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchRulesBean.ListBean item) {
        // The view holder's setters chain, so both fields are set in one statement; no click
        // listeners are registered.
        helper
                .setText(R.id.tvDays, item.getDays())
                .setText(R.id.tvRewards, item.getRewards())
        ;
    }
}
