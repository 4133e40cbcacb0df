/*
 * Binds tutorial entries in a plain list. The avatar view is hidden, the tutorial name goes in the
 * user name slot, counts are formatted, and the lesson thumbnail is loaded at a capped size.
 */
package com.sysalor.drawshow.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptNomalListTutorialAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptNomalListTutorialAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        helper.setGone(R.id.img_photo, false)
                .setText(R.id.txt_username, item.getName())
                .setText(R.id.tv_username_comment, NumberFormatUtil.formatCount(item.getCommentCnt()))
                .setText(R.id.tv_title_gz, NumberFormatUtil.formatCount(item.getLikeCnt()))
                .setImageResource(R.id.imgbtn_gz, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like);

        // 作品图片
        float width = Math.min((float) item.getWidth(), mContext.getResources().getDimension(R.dimen.length_222));
        // Width and height are capped separately, so a large image is not kept in proportion. An
        // image over both caps is requested at exactly the two dimension values.
        float height = Math.min((float) item.getHeight(), mContext.getResources().getDimension(R.dimen.length_330));
        GlideUtils.loadImageSized(helper.getView(R.id.iv_bg), new int[]{(int) width, (int) height}, UrlHelper.buildLessonThumbnailUrl(item.getFileName()));
    }
}
