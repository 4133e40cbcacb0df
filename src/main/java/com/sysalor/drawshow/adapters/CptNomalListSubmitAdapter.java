/*
 * Binds submitted works in a plain list: user name colored by VIP status, formatted comment and
 * like counts, like icon, a background image and a faded avatar. The smaller thumbnail is used for
 * the background when one is named, and the tutorial marker shows only for works with a tutorial.
 * Taps on the avatar go to the adapter's child click listener.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptNomalListSubmitAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptNomalListSubmitAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        helper.setText(R.id.txt_username, item.getUserName())
                .setText(R.id.tv_username_comment, NumberFormatUtil.formatCount(item.getCommentCnt()))
                .setText(R.id.tv_title_gz, NumberFormatUtil.formatCount(item.getLikeCnt()))
                .setImageResource(R.id.imgbtn_gz, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like)
                .setTextColor(R.id.txt_username, ContextCompat.getColor(mContext, "1".equals(item.getIsVip()) ?
                        R.color.vipHeaderRightHintTextColor : R.color.rightHintTextColor))
                .addOnClickListener(R.id.img_photo);

        String fileName = TextUtils.isEmpty(item.getMinFileName()) ? item.getFileName() : item.getMinFileName();
        GlideUtils.loadDefaultImage(helper.getView(R.id.iv_bg), UrlHelper.buildWorkImageUrl(fileName));
        // Random resource ids serve as the placeholder and error images, and the avatar is drawn
        // at 0.4 alpha.
        GlideUtils.loadImageWithAlphaValue(helper.getView(R.id.img_photo), BitmapUtils.randomResId(), BitmapUtils.randomResId(), UrlHelper.buildUserAvatarUrl(item.getImage()), 0.4f);
        helper.setVisible(R.id.iv_cpt_bg, item.hasTutorial());

    }
}
