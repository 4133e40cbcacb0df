/*
 * Shows labels of two view types, chosen by each entity's getItemType: type 0 uses the editable
 * label layout and type 1 the plain one. Only type 0 items are bound here. They are cast to
 * DetailLabelBean and get their text, text color, an optional delete button, and a tinted copy of
 * a shared rounded background drawable.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sysalor.drawshow.bean.DetailLabelBean;

import java.util.List;

public class DetailLabelsAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public DetailLabelsAdapter(List<MultiItemEntity> data) {
        super(data);
        // The delegate has to be set first, because registerItemType is then called on it.
        setMultiTypeDelegate(new MultiTypeDelegate<MultiItemEntity>() {
            @Override
            protected int getItemType(MultiItemEntity enntity) {
                return enntity.getItemType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, com.sysalor.drawshow.R.layout.item_detail_labels_write)
                .registerItemType(1, com.sysalor.drawshow.R.layout.item_detail_labels);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        if (multiItemEntity.getItemType() == 0) {
            // The cast requires every type 0 entity to be a DetailLabelBean; any other class here
            // throws ClassCastException.
            DetailLabelBean detailLabelBean = (DetailLabelBean) multiItemEntity;
            // The delete button is visible only when isShowDelete is true, and its taps reach the
            // child-click listener.
            helper.setText(R.id.text, detailLabelBean.getLabelName())
                    .setTextColor(R.id.text, detailLabelBean.getLabelTextColor())
                    .addOnClickListener(com.sysalor.drawshow.R.id.iv_delete).setGone(com.sysalor.drawshow.R.id.iv_delete, detailLabelBean.isShowDelete());
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, com.sysalor.drawshow.R.drawable.slip_shap);
            if (drawable != null) {
                // mutate gives this row its own drawable state, so tinting it does not recolor
                // other views built from the same drawable resource.
                drawable = (GradientDrawable) drawable.mutate();
                int labelBgColor = detailLabelBean.getLabelBgColor();
                // setTint exists from API 21; older versions set the fill color directly.
                if (Build.VERSION.SDK_INT >= 21) {
                    drawable.setTint(labelBgColor);
                } else {
                    drawable.setColor(labelBgColor);
                }
                int sdk = Build.VERSION.SDK_INT;
                View contentView = helper.getView(R.id.content);
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (sdk >= 16) {
                    contentView.setBackground(drawable);
                } else {
                    contentView.setBackgroundDrawable(drawable);
                }
            }
        }
    }

}
