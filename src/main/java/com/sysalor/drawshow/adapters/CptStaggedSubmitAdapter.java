/*
 * Binds submitted works in a staggered grid. Each row shows counters, a VIP-colored user name, the
 * like icon and a random-placeholder avatar. The image view's height follows the work's
 * proportions, and the row gets a colored border and a tutorial marker. The image is sized before
 * loading so that the grid cells take their final heights. Taps on the avatar go to the adapter's
 * child click listener.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptStaggedSubmitAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptStaggedSubmitAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        helper.setText(R.id.txt_username, item.getUserName())
                .setText(R.id.tv_username_comment, NumberFormatUtil.formatCount(item.getCommentCnt()))
                .setText(R.id.tv_title_gz, NumberFormatUtil.formatCount(item.getLikeCnt()))
                .addOnClickListener(R.id.img_photo)
                .setTextColor(R.id.txt_username, ContextCompat.getColor(mContext, item.isVip() ? R.color.vipHeaderRightHintTextColor : R.color.rightHintTextColor))
                .setImageResource(R.id.like, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like);

        ImageView iv_bg = helper.getView(R.id.iv_bg);

        // 更改图片可以的显示尺寸
        String showUrl = TextUtils.isEmpty(item.getMinFileName()) ? item.getMidFileName() : item.getMinFileName();
        // The smaller file is preferred, and the mid-size file is used when its name is empty.
        // Every image here is scaled against this one maximum.
        float maxSize = mContext.getResources().getDimension(R.dimen.length_392);
        // A zero width is replaced by the maximum; any other width is capped at the maximum.
        float width = Math.min((float) (item.getMinWidth() == 0.0 ? maxSize : item.getMinWidth()), maxSize);
        // Height follows the proportions at the full maximum width, not at the capped width. For
        // example, a thumbnail 200 wide and 400 high gives twice the maximum.
        float newHeight = (float) ((item.getMinHeight() / item.getMinWidth()) * maxSize);
        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        int h = (int) newHeight;
        // When the computed height truncates to 0, the view uses the maximum as its height. The
        // image request still passes the truncated value h.
        layoutParams.height = (int) (h != 0 ? newHeight : maxSize);
        GlideUtils.loadImageSized(iv_bg, new int[]{(int) width, h}, UrlHelper.buildWorkImageUrl(showUrl));

        // 头像可随机
        GlideUtils.loadImageWithAlpha(helper.getView(R.id.img_photo), BitmapUtils.randomResId(), BitmapUtils.randomResId(), UrlHelper.buildUserAvatarUrl(item.getImage()));
        helper.addOnClickListener(R.id.img_photo);

        // mutate() keeps the stroke change on this row's background instead of the shared drawable
        // state.
        GradientDrawable rectShape = (GradientDrawable) helper.getView(R.id.rl_border).getBackground().mutate();

        // The border stroke is 6 px wide, with its color resolved from the item's border color
        // through ColorPalette.
        rectShape.setStroke(6,
                ColorPalette.parseColorOrDefault(item.getBorderColor(), android.R.color.transparent));

        helper.setVisible(R.id.iv_cpt_bg, item.hasTutorial());
    }
}
