/*
 * Shows purchasable VIP products with name, price and background image. The checked product gets
 * its selected background and is scaled to 1.2 while the others stay at 1.0, and applyScale also
 * sets the elevation of the image and both text views to the value passed, zero here.
 */
package com.sysalor.drawshow.adapters;

import android.os.Build;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.VipInappProductBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

public class VipPurchaseProductAdapter extends BaseQuickAdapter<VipInappProductBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, VipInappProductBean item) {
        ImageView imageView = helper.getView(R.id.vip_purchase_product_iv);
        GlideUtils.loadImage(imageView, item.getProductBgResId());
        helper.setText(R.id.vip_purchase_product_tv_name, item.getProductName());
        helper.setText(R.id.vip_purchase_product_tv_price, item.getProductPrice());
        float scale = 1.0F;
        // Unchecked rows are set back to 1.0 so a recycled holder doesn't stay enlarged.
        if (item.isChecked()) {
            scale = 1.2F;
            helper.setImageResource(R.id.vip_purchase_product_iv, item.getProductBgSelectResId());
        } else {
            helper.setImageResource(R.id.vip_purchase_product_iv, item.getProductBgResId());
        }

        applyScale(helper, 0.0F, scale);
    }

    public void applyScale(BaseViewHolder helper, float elevation, float scale) {
        helper.<NoCrashImageView>getView(R.id.vip_purchase_product_iv).setScaleX(scale);
        helper.<NoCrashImageView>getView(R.id.vip_purchase_product_iv).setScaleY(scale);
        // View.setElevation exists only from API 21, so older devices get just the scale.
        if (Build.VERSION.SDK_INT >= 21) {
            helper.getView(R.id.vip_purchase_product_iv).setElevation(elevation);
            helper.getView(R.id.vip_purchase_product_tv_name).setElevation(elevation);
            helper.getView(R.id.vip_purchase_product_tv_price).setElevation(elevation);
        }
    }

    public VipPurchaseProductAdapter(int layoutResId, List<VipInappProductBean> data) {
        super(layoutResId, data);
    }
}
