/*
 * Fills each row of the blocked-users list with the user's name, signature line and avatar. It
 * exposes the unblock button and the avatar as child clicks for the owning screen to handle.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class BlockAdapter extends BaseQuickAdapter<BlockBean.ListBean, BaseViewHolder> {
    public BlockAdapter(int layoutResId, @Nullable List<BlockBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockBean.ListBean item) {
        helper.setText(R.id.tv_nick, item.getUserName())
                .setText(R.id.tv_label, item.getSignture())
                .addOnClickListener(R.id.ll_unblock)
                .addOnClickListener(R.id.iv_head);
        // The avatar URL is built from the stored image name, and R.drawable.logo is used as the
        // fallback image for the load.
        GlideUtils.loadImageWithAlpha((ImageView) helper.getView(R.id.iv_head), 0, R.drawable.logo,
                UrlHelper.buildUserAvatarUrl(item.getImage()));
    }

}
