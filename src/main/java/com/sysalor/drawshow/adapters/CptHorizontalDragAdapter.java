/*
 * Binds a horizontal strip of thumbnails for three kinds of item: work images, user avatars with
 * pendants, and tutorial thumbnails. The item's runtime type picks the branch. Any other item type
 * leaves the row unchanged.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;
import java.util.UUID;

public class CptHorizontalDragAdapter<Item, T extends BaseViewHolder> extends BaseQuickAdapter<Item, BaseViewHolder> {
    public CptHorizontalDragAdapter(int layoutResId, @Nullable List<Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        // Both thumbnail sides are capped at the px_162 dimension. Each side is capped on its own,
        // so the aspect ratio is not kept.
        int maxImageSize = (int) mContext.getResources().getDimension(R.dimen.px_162);
        if (item instanceof WorkBean.ListBean) {
            WorkBean.ListBean bean = (WorkBean.ListBean) item;
            // For example, with a cap of 162 px, a 400×120 work is requested at 162×120.
            int imageWidth = Math.min((int) bean.getWidth(), maxImageSize);
            int imageHeight = Math.min((int) bean.getHeight(), maxImageSize);
            GlideUtils.loadImageSized((ImageView) helper.getView(R.id.iv_head_img),
                    new int[]{imageWidth, imageHeight},
                    UrlHelper.buildWorkImageUrl(bean.getFileName()));
        }
        else if (item instanceof CustInfoBean) {
            CustInfoBean bean = (CustInfoBean) item;
            DecorationHeadView headView = helper.getView(R.id.iv_head_img);
            LogUtil.logVerbose("挂件", bean.getPendant());
            // Here the same view id is used as a DecorationHeadView, so the layout for user items
            // must hold that view type.
            headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(bean.getImage()),
                    UrlHelper.buildWorkImageUrl(bean.getPendant()));
        }
        else if (item instanceof TutorialsSortBean.ListBean) {
            TutorialsSortBean.ListBean bean = (TutorialsSortBean.ListBean) item;
            // Tutorial sizes arrive as strings. An empty value gives 0, and "120.7" parses to 120
            // after truncation. A non-numeric string makes parseFloat throw.
            int imageWidth = TextUtils.isEmpty(bean.getWidth()) ? 0 : (int) Float.parseFloat(bean.getWidth());
            imageWidth = Math.min(imageWidth, maxImageSize);
            int imageHeight = TextUtils.isEmpty(bean.getHeight()) ? 0 : (int) Float.parseFloat(bean.getHeight());
            imageHeight = Math.min(imageHeight, maxImageSize);
            // A new random key is passed on every bind, so no two binds of the same tutorial ever
            // share a key.
            GlideUtils.loadImageSizedWithKey((ImageView) helper.getView(R.id.iv_head_img),
                    new int[]{imageWidth, imageHeight},
                    UrlHelper.buildWorkImageUrl(bean.getThumnailPath()),
                    UUID.randomUUID().toString());
        }
    }
}
