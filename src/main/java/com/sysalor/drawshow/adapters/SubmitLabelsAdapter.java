/*
 * Shows label chips plus an add-label cell, choosing the layout from each entity's item type: 0 is
 * a LabelBean chip, 1 the add button. The labelType fixed at construction decides chip behavior:
 * 11 makes the delete icon clickable, 12 hides it and turns chips into checkable toggles, 13 hides
 * it for display only.
 */
package com.sysalor.drawshow.adapters;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.LabelBean;

import java.util.List;

public class SubmitLabelsAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private int labelType;

    public SubmitLabelsAdapter(List<MultiItemEntity> data, int labelType) {
        super(data);
        this.labelType = labelType;
        setMultiTypeDelegate(new MultiTypeDelegate<MultiItemEntity>() {
            @Override
            protected int getItemType(MultiItemEntity entity) {
                return entity.getItemType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.item_labels).registerItemType(1, R.layout.item_labels_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                // Type 0 entities must be LabelBean, or this cast throws ClassCastException.
                LabelBean labelBean = (LabelBean) item;
                helper.setText(R.id.tv_label_title, labelBean.getName());
                // Any labelType other than 11, 12 or 13 sets only the title.
                switch (labelType) {
                    case 11:
                        helper.addOnClickListener(R.id.iv_delete);
                        break;
                    case 12:
                        helper.setGone(R.id.iv_delete, false)
                                .setBackgroundRes(R.id.tv_label_title, labelBean.isChecked() ? R.drawable.bg_btn_pre : R.drawable.bg_btn_pre_lightgray)
                                .setTextColor(R.id.tv_label_title, labelBean.isChecked() ? -1 : ContextCompat.getColor(mContext, R.color.common_black9))
                                .addOnClickListener(R.id.tv_label_title);
                        break;
                    case 13:
                        helper.setGone(R.id.iv_delete, false);
                        break;
                }
                break;
            case 1:
                helper.addOnClickListener(R.id.tv_add_label);
                break;
        }
    }
}
