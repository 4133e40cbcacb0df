/*
 * Binds one work row, view type 300. It fills the author name in VIP or normal color, the comment
 * and like counts, and the like icon. It sizes the work image from its stored dimensions, capped
 * by a dimension resource. Then it loads the image and the author avatar, and shows a video badge
 * when the work has a tutorial.
 */
package com.sysalor.drawshow.adapters.submitdetail;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

public class SubmitDetailWorkProvider extends BaseItemProvider<SubmitDetailMultipleEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.item_work;
    }

    @Override
    public void convert(BaseViewHolder helper, SubmitDetailMultipleEntity data, int position) {
        WorkBean.ListBean bean = data.getListBean();

        // Chained setters on the holder; the author view is registered as a child click so the
        // owning adapter handles taps on it.
        helper.setText(2131362677, bean.getUserName())
                .setText(R.id.comment_num, NumberFormatUtil.formatCount(bean.getCommentCnt()))
                .setText(2131362754, NumberFormatUtil.formatCount(bean.getLikeCnt()))
                .addOnClickListener(R.id.review_work_user)
                .setTextColor(2131362677, ContextCompat.getColor(mContext, bean.isVip() ? R.color.vip_name_color : R.color.icon_user_name))
                .setImageResource(2131362277, bean.isLiked() ? R.mipmap.ic_work_already_like : R.mipmap.ic_work_like);

        ImageView imageView = helper.getView(R.id.img_content);
        // Prefers the small file and falls back to the mid-size file when the small name is null
        // or empty.
        String fileName = TextUtils.isEmpty(bean.getMinFileName()) ? bean.getMidFileName() : bean.getMinFileName();
        // submit_image_max in pixels caps the image width and scales the height.
        float dimension = mContext.getResources().getDimension(R.dimen.submit_image_max);
        // A zero width counts as the cap, and larger widths are clamped; with a cap of 300,
        // minWidth 600 gives 300 and minWidth 200 gives 200.
        float width = Math.min((float) (bean.getMinWidth() == 0 ? dimension : bean.getMinWidth()), dimension);
        // Height is the aspect ratio times the cap; minHeight 800 and minWidth 400 with a cap of
        // 300 give 2 * 300 = 600.
        float height = (float) (bean.getMinHeight() / bean.getMinWidth() * dimension);
        // A computed height of 0 falls back to the cap, so the image view never collapses.
        imageView.getLayoutParams().height = ((int) height == 0 ? (int) dimension : (int) height);

        GlideUtils.loadImageSized(imageView, new int[]{(int) width, (int) height}, UrlHelper.buildWorkImageUrl(fileName));
        // Placeholder and error images are random resources picked by BitmapUtils.
        GlideUtils.loadImageWithAlpha(helper.getView(R.id.review_work_user), BitmapUtils.randomResId(), BitmapUtils.randomResId(), UrlHelper.buildUserAvatarUrl(bean.getImage()));

        // The video badge is hidden with INVISIBLE, not GONE, so the layout keeps its space.
        helper.setVisible(R.id.ic_video, bean.hasTutorial());
    }
}
