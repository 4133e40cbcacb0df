/*
 * Draws one medal card: its name, its description, and a look that depends on its rank progress.
 * An obtained medal shows its own icon. A medal not yet acquired shows the default icon with a
 * lock. A medal in progress shows a progress bar and either a count or a claim button.
 * AchievementListAdapter listens for clicks on the claim button.
 */
package com.sysalor.drawshow.adapters;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.util.NumberFormatUtil;

import java.util.List;

public class AchievementListItemAdapter extends BaseQuickAdapter<LvStandardItemBean, BaseViewHolder> {

    public AchievementListItemAdapter(@Nullable List<LvStandardItemBean> data) {
        super(R.layout.rv_item_achievement_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LvStandardItemBean item) {
        helper.setText(R.id.tv_achievement_item_name, item.getStandardName())
                .setText(R.id.tv_achievement_item_desc, item.getStandardDesc());
        // Progress is the quantity ratio times 100. It is truncated to int when handed to the
        // progress bar below.
        float progress = item.getCurrentQuantity() / item.getTotal() * 100.0F;
        switch (item.getRankProgress()) {
            case LvStandardItemBean.MEDAL_OBTAINED:
                helper.setGone(R.id.tv_achievement_item_progress, false)
                        .setGone(R.id.progress_bar, false)
                        .setGone(R.id.iv_achievement_claim_btn, false)
                        .setGone(R.id.iv_achievement_lock, true)
                        .setImageResource(R.id.iv_medal, item.getIconIds());
                break;
            case LvStandardItemBean.MEDAL_NOT_ACQUIRED:
                helper.setGone(R.id.tv_achievement_item_progress, false)
                        .setGone(R.id.progress_bar, false)
                        .setGone(R.id.iv_achievement_claim_btn, false)
                        .setGone(R.id.iv_achievement_lock, false)
                        .setImageResource(R.id.iv_medal, item.getDefaultIcon());
                break;
            // An in-progress medal always shows the bar. What follows depends on whether the goal
            // is reached: for example, 10 of 10 swaps the count text for the claim button, while 3
            // of 10 shows "3/10".
            case LvStandardItemBean.MEDAL_PROCESSING:
                helper.setGone(R.id.tv_achievement_item_progress, true)
                        .setGone(R.id.progress_bar, true)
                        .setImageResource(R.id.iv_medal, item.getDefaultIcon())
                        .setGone(R.id.iv_achievement_lock, false)
                        .setProgress(R.id.progress_bar, (int) progress);
                if (item.getCurrentQuantity() >= item.getTotal()) {
                    helper.setGone(R.id.iv_achievement_claim_btn, true)
                            .setGone(R.id.tv_achievement_item_progress, false)
                            .setTextColor(R.id.tv_achievement_item_progress, ContextCompat.getColor(mContext, R.color.National_flag_5_blue));
                } else {
                    helper.setGone(R.id.iv_achievement_claim_btn, false)
                            .setGone(R.id.tv_achievement_item_progress, true)
                            .setText(R.id.tv_achievement_item_progress, (int) item.getCurrentQuantity() + "/" + NumberFormatUtil.formatCount((int) item.getTotal()))
                            .setTextColor(R.id.tv_achievement_item_progress, ContextCompat.getColor(mContext, R.color.National_flag_9_grey));
                }
                break;
        }
        // The claim click is registered on every card. The button is gone unless the medal is
        // claimable, and a gone view cannot be tapped, so only claimable cards reach the parent's
        // child-click handler.
        helper.addOnClickListener(R.id.iv_achievement_claim_btn);
    }
}
