/*
 * Lists VIP privileges, each row showing an icon loaded by GlideUtils from the item's resource id
 * next to the privilege name.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.util.GlideUtils;

import java.util.List;

public class VipPurchaseDetailAdapter extends BaseQuickAdapter<VipPrivilegeDetailBean, BaseViewHolder> {
    public VipPurchaseDetailAdapter(int layoutResId, List<VipPrivilegeDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPrivilegeDetailBean item) {
        ImageView imageView = helper.getView(R.id.vip_purchase_privilege_detail_iv);
        // The icon is given as a resource id rather than a URL.
        GlideUtils.loadImage(imageView, item.getIconResId());
        helper.setText(R.id.vip_purchase_privilege_detail_tv, item.getPrivilegeName());
    }
}
