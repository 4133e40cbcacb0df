/*
 * Shows VIP products with background image, name and price, and fills the discount title only for
 * products whose discount is above zero.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.VipInappProductBean_New;
import com.sysalor.drawshow.util.GlideUtils;

import java.util.List;

public class VipPurchaseProductAdapter_New extends BaseQuickAdapter<VipInappProductBean_New, BaseViewHolder> {
    public VipPurchaseProductAdapter_New(int layoutResId, List<VipInappProductBean_New> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInappProductBean_New item) {
        ImageView imageView = helper.getView(R.id.vip_purchase_product_iv);
        GlideUtils.loadImage(imageView, item.getProductBgResId());
        helper.setText(R.id.vip_purchase_product_tv_name, item.getProductName());
        helper.setText(R.id.vip_purchase_product_tv_price, item.getProductPrice());
        // A discount of zero or less leaves the discount view untouched by this bind.
        if (item.getProductDiscount() > 0) {
            helper.setText(R.id.item_vip_purchase_discount_title, item.getProductDiscount());
        }
    }
}
