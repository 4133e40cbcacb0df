/*
 * Binds sorted tutorial entries in a staggered grid. It parses the string dimensions, sets the
 * thumbnail view height from their proportions, loads the thumbnail with a fresh random key, and
 * shows the name.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;
import java.util.UUID;

public class CptStaggedTutorialSortAdapter extends BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> {

    public CptStaggedTutorialSortAdapter(int layoutResId, List<TutorialsSortBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TutorialsSortBean.ListBean item) {
        // here set holder and data for show

        float maxSize = mContext.getResources().getDimension(R.dimen.length_392);
        // Empty strings count as 0, while text that is not a number makes parseFloat throw.
        float originWidth = (TextUtils.isEmpty(item.getWidth()) ? 0f : Float.parseFloat(item.getWidth()));
        float originHeight = (TextUtils.isEmpty(item.getHeight()) ? 0f : Float.parseFloat(item.getHeight()));
        float width = Math.min(originWidth, maxSize);
        // A zero width skips the division and yields 0, which the layout step below turns into the
        // maximum. For example, "300" wide and "450" high give 1.5 times the maximum.
        float newHeight = originWidth == 0f ? 0f : (originHeight / Float.parseFloat(item.getWidth())) * maxSize;

        ImageView iv_bg = helper.getView(R.id.iv_thumb);
        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        int h = (int) newHeight;
        layoutParams.height = (int) (h != 0 ? newHeight : maxSize);

        // The request passes the capped width and the truncated height, which is 0 for zero-width
        // items.
        GlideUtils.loadImageSizedWithKey(iv_bg, new int[]{(int) width, h}, UrlHelper.buildWorkImageUrl(item.getThumnailPath()), UUID.randomUUID().toString());
        helper.setText(R.id.tv_title, item.getName());
    }
}
