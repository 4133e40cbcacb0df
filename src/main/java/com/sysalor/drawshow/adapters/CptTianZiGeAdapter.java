/*
 * Binds either work items or sorted tutorial items into a grid, choosing the branch by the item's
 * runtime type. Items of any other type are left unbound. Both branches cap each side of the
 * requested image at the same dimension. Only work items show the like button, set its icon and
 * register it for child clicks.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;
import java.util.UUID;

public class CptTianZiGeAdapter<E, T extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    public CptTianZiGeAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, E item) {
        // here set holder and data for show
        int length = (int) mContext.getResources().getDimension(R.dimen.length_392);
        // For work items, the lesson thumbnail loads with capped sides, and setGone with true
        // makes the like button visible.
        if (item instanceof WorkBean.ListBean) {
            WorkBean.ListBean model = (WorkBean.ListBean) item;
            ImageView iv_bg = helper.getView(R.id.iv_bg);
            ImageView iv_like = helper.getView(R.id.imgbtn_gz);

            GlideUtils.loadImageSized(iv_bg, new int[]{(int) Math.min(model.getWidth(), length), (int) Math.min(model.getHeight(), length)}, UrlHelper.buildLessonThumbnailUrl(model.getFileName()));
            helper.setGone(R.id.imgbtn_gz, true);
            iv_like.setImageResource(model.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like);
            helper.addOnClickListener(R.id.imgbtn_gz);
        } else if (item instanceof TutorialsSortBean.ListBean) {
            // Tutorial items carry width and height as strings; empty gives 0, and non-numeric
            // text makes parseFloat throw. The cast below requires iv_bg to be a NoCrashImageView
            // in this layout. The like button is not changed in this branch.
            TutorialsSortBean.ListBean bean = (TutorialsSortBean.ListBean) item;
            float originWidth = (TextUtils.isEmpty(bean.getWidth()) ? 0f : Float.parseFloat(bean.getWidth()));
            float originHeight = (TextUtils.isEmpty(bean.getHeight()) ? 0f : Float.parseFloat(bean.getHeight()));
            int width = (int) Math.min(originWidth, length);
            int height = (int) Math.min(originHeight, length);
            GlideUtils.loadImageSizedWithKey((NoCrashImageView) helper.getView(R.id.iv_bg), new int[]{width, height}, UrlHelper.buildWorkImageUrl(bean.getThumnailPath()), UUID.randomUUID().toString());
        }
    }
}
