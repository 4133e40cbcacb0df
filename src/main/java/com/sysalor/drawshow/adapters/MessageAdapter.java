/*
 * Binds system messages. Each row gets its title, with a fixed Chinese title in place of DrawShow
 * when the device language is zh, and the body indented by leading spaces. It also gets a relative
 * creation time and a read or unread dot image.
 */
package com.sysalor.drawshow.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.DeviceUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public MessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        String language = DeviceUtil.getLanguage2();
        String title = item.getTitle();
        // The replacement applies only for that exact title and the zh language code; every other
        // case shows the title unchanged.
        if ("DrawShow".equals(title) && "zh".equals(language)) {
            title = "角虫绘图";
            helper.setText(R.id.title, title);
        } else {
            helper.setText(R.id.title, item.getTitle());
        }

        // the leading spaces indent the body and are drawn transparent
        SpannableStringBuilder builder = new SpannableStringBuilder("   " + item.getBody());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0x00000000);
        // The span from 0 to 2 colors the first two inserted spaces with alpha 0.
        builder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.content, builder);

        helper.setText(R.id.time, DateUtils.formatRelativeDate(item.getCreateTime()));
        // An isReaded value of "0" picks f_1; any other value, null included, picks f_0.
        helper.setImageResource(com.sysalor.drawshow.R.id.message_list_reddot, "0".equals(item.getIsReaded()) ? com.sysalor.drawshow.R.mipmap.f_1 : com.sysalor.drawshow.R.mipmap.f_0);
    }

}
