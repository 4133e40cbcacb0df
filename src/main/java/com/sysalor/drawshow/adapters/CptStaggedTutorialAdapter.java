/*
 * Binds tutorial entries in a staggered grid. The avatar is hidden and the tutorial name goes in
 * the user name slot with its own size and padding. Counts are formatted, and the image view
 * height is set from the tutorial's proportions before the lesson thumbnail loads.
 */
package com.sysalor.drawshow.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptStaggedTutorialAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptStaggedTutorialAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        helper.setGone(R.id.img_photo, false)
                .setText(R.id.txt_username, item.getName())
                .setText(R.id.tv_username_comment, NumberFormatUtil.formatCount(item.getCommentCnt()))
                .setText(R.id.tv_title_gz, NumberFormatUtil.formatCount(item.getLikeCnt()))
                .setImageResource(R.id.like, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like);

        LogUtil.logDebug("name ", item.getName());
        TextView bt_username = helper.getView(R.id.txt_username);
        // On every bind the text size is set to 13 sp and the left padding to 10 raw pixels.
        bt_username.setTextSize(13f);
        bt_username.setPadding(10, 0, 0, 0);
        ImageView iv_bg = helper.getView(R.id.iv_bg);

        // 更改图片可以的显示尺寸
        float maxSize = mContext.getResources().getDimension(R.dimen.length_392);

        // The width cap applies only to the image request; the view's layout width stays as
        // defined.
        float width = Math.min((float) item.getWidth(), maxSize);

        int w = (int)width;

        // Height is the proportion times the maximum, not times the capped width. For example, 300
        // wide and 600 high gives twice the maximum.
        float newHeight = (float) (item.getHeight() / item.getWidth()) * maxSize;

        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        int h = (int) newHeight;
        // A height that truncates to 0 makes the view fall back to the maximum.
        layoutParams.height = (int) (h != 0 ? newHeight : maxSize);

        GlideUtils.loadImageSized(helper.getView(R.id.iv_bg), new int[]{w, h}, UrlHelper.buildLessonThumbnailUrl(item.getFileName()));
    }
}
