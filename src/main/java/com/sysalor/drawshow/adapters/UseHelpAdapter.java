/*
 * Renders an expandable help list: type 0 entities are category groups that expand or collapse
 * their children when tapped, and type 1 entities are help topics that open PictureListActivity
 * with the topic's image list. Showing and hiding children is left to BaseMultiItemQuickAdapter's
 * expand and collapse, called with the group's current adapter position.
 */
package com.sysalor.drawshow.adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.PictureListActivity;
import com.sysalor.drawshow.bean.UseHelpSortBean;
import com.sysalor.drawshow.bean.UseHelpToolBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.ArrayList;
import java.util.List;

public class UseHelpAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public UseHelpAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_group_use_help);
        addItemType(1, R.layout.item_child_use_help);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0://父列表
                // Type 0 items must be UseHelpSortBean.ListBean and type 1 items UseHelpToolBean,
                // or the casts throw ClassCastException.
                UseHelpSortBean.ListBean listBean = (UseHelpSortBean.ListBean) item;
                helper.setText(R.id.item_group_apply_tools_title_tv_name, listBean.getName());
                helper.<ImageView>getView(R.id.item_group_apply_tools_title_iv_arrow)
                        .setImageResource(listBean.isExpanded() ? R.mipmap.common_icon_expand : R.mipmap.common_icon_no_expand);

                helper.itemView.setOnClickListener(v -> {
                    helper.<ImageView>getView(R.id.item_group_apply_tools_title_iv_arrow)
                            .setImageResource(listBean.isExpanded() ? R.mipmap.common_icon_expand : R.mipmap.common_icon_no_expand);
                    // The position is read at tap time, not bind time, since expanding or
                    // collapsing groups above shifts the rows below.
                    int pos = helper.getAdapterPosition();
                    if (listBean.isExpanded()) {
                        collapse(pos, true);
                    } else {
                        expand(pos, true);
                    }

                });
                break;
            case 1://子列表
                UseHelpToolBean helpUseTool = (UseHelpToolBean) item;
                // Underlines the topic name; setFlags replaces the paint's whole flag set with
                // just the underline flag.
                helper.<TextView>getView(R.id.item_child_apply_tools_tv_name).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                helper.setText(R.id.item_child_apply_tools_tv_name, helpUseTool.getHelpName());
                GlideUtils.loadImageWithOptions(helper.getView(R.id.item_child_apply_tools_iv_icon), 0, 0, UrlHelper.buildWorkImageUrl(helpUseTool.getHelpIcon()), true);
                helper.itemView.setOnClickListener(v -> {
                    Intent intent2Details = new Intent(mContext, PictureListActivity.class);
                    UseHelpToolBean useHelpSub = (UseHelpToolBean) item;
                    // The extra needs an ArrayList, so getHelpImageList must return one or the
                    // cast throws ClassCastException; the extras go under the keys "pictrueList",
                    // "prePageName" and "titleName".
                    intent2Details.putStringArrayListExtra("pictrueList", (ArrayList<String>) useHelpSub.getHelpImageList());
                    intent2Details.putExtra("prePageName", mContext.getString(R.string.str_help));
                    intent2Details.putExtra("titleName", useHelpSub.getHelpName());
                    mContext.startActivity(intent2Details);
                });
                break;
        }
    }
}
