/*
 * Binds material library entries of two view types, taken from each item's getItemType. Type 0
 * shows a set with its name and its first material's image; type 1 shows a single material. For
 * type 1, items whose getType is 2 load a built work-image URL and show a formatted download
 * count, while the others load the file name as given and show a check overlay. Both types then
 * tint the label background with the item's color string, and any other view type returns before
 * that step.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

/**
 * 素材库
 */

public class MaterialibraryAdapter extends BaseQuickAdapter<MaterialLibraryBean.ListBean, BaseViewHolder> {

    public MaterialibraryAdapter(List<MaterialLibraryBean.ListBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<MaterialLibraryBean.ListBean>() {
            @Override
            protected int getItemType(MaterialLibraryBean.ListBean o) {
                return o.getItemType();
            }
        });
        // Type 0 uses the item_material_9 layout and type 1 the item_main layout; each layout must
        // hold the views that convert looks up.
        getMultiTypeDelegate().registerItemType(0, R.layout.item_material_9)
                .registerItemType(1, R.layout.item_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialLibraryBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 0: {
                helper.setText(R.id.name, item.getName());
                // Only the first material is shown. get(0) needs a non-empty materials list, and a
                // null first entry gives an empty file name.
                GlideUtils.loadImageWithCache((ImageView) helper.getView(R.id.image), UrlHelper.buildWorkImageUrl(getFileNameOrEmpty(item.getMaterials().get(0))), false);
                break;
            }
            case 1: {
                helper.setText(R.id.name, item.getName());
                if (item.getType() == 2) {
                    GlideUtils.loadImageWithCache((ImageView) helper.getView(R.id.image), UrlHelper.buildWorkImageUrl(item.getFileName()), false);
                    helper.setText(R.id.main_num, String.valueOf(NumberFormatUtil.formatCount(item.getDownloadCnt())));
                } else {
                    // Here the file name is used directly as the image source, unlike in the type
                    // 2 branch.
                    GlideUtils.loadImageWithCache((ImageView) helper.getView(R.id.image), item.getFileName(), false);
                    // setGone with false hides the heart; the check overlay shows only when
                    // isCheck is true.
                    helper.setGone(R.id.main_heart, false);
                    helper.setGone(R.id.download_list_age_img, item.isCheck());
                }
                break;
            }
            default:
                return;
        }
        // Runs for both bound types once the switch has finished.
        setBackgroundColor(helper.getView(R.id.material_library_item_label), item.getBackGroundColor());

    }

    public String getFileNameOrEmpty(MaterialLibraryBean.ListBean item) {
        if (item != null) {
            return item.getFileName();
        } else {
            return "";
        }
    }

    public void setBackgroundColor(View view, String backgroundColor) {
        // mutate limits the color change to this view's background instead of every view sharing
        // the drawable. The background must be a GradientDrawable, and parseColor accepts forms
        // such as #RRGGBB.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
    }

}
