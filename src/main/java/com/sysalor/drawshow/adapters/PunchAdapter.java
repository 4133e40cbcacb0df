/*
 * Fills one calendar cell per PunchCalendarBean with its day text and the text and background
 * colours the bean carries.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.DateEntity;
import com.sysalor.drawshow.bean.PunchCalendarBean;

import java.util.List;

/**
 * 打卡日历
 */

public class PunchAdapter extends BaseQuickAdapter<PunchCalendarBean, BaseViewHolder> {
    public PunchAdapter(int layoutResId, List<PunchCalendarBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCalendarBean item) {
        DateEntity dateEntity = item.getDateEntity();
        // A null or empty day becomes "", so filler cells show blank; getDateEntity must not
        // return null.
        helper.setText(R.id.tvCalendarDate,!TextUtils.isEmpty(dateEntity.day)?dateEntity.day:"");
        //字体颜色，背景颜色
        helper.setTextColor(R.id.tvCalendarDate,item.getTextColor())
                .setBackgroundColor(R.id.tvCalendarDate,item.getBgColor());
    }
}
