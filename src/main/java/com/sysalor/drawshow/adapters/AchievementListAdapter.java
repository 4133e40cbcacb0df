/*
 * Binds each row of the achievement list to a horizontally paging inner list of medal items, which
 * AchievementListItemAdapter draws. While binding, the row scrolls to its furthest claimable or
 * obtained medal. It also wires two clicks. A plain item tap opens a MedalDialog for that medal. A
 * tap on the claim button sends the claim through ServerApi, and a RankSubscriber handles the
 * reply. The activity and user id given to the constructor are shared by both paths.
 */
package com.sysalor.drawshow.adapters;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.dialog.MedalDialog;
import com.sysalor.drawshow.manager.dslayout.DsScrollDurationLinearLayoutManager;

import java.util.List;

public class AchievementListAdapter extends BaseQuickAdapter<List<LvStandardItemBean>, BaseViewHolder> {

    private BaseAppCompatActivity activity;
    private String custId;

    public AchievementListAdapter(BaseAppCompatActivity activity, String userId, int layoutResId, @Nullable List<List<LvStandardItemBean>> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.custId = userId;

    }

    /**
     * Passes the user id and the tapped medal to the dialog as arguments under the keys "custId"
     * and "lvRank", then shows it on the activity's fragment manager with the tag "medal".
     */
    final void showMedalDialog(LvStandardItemBean rankItemBean) {
        MedalDialog medalDialog = new MedalDialog();
        Bundle bundle = new Bundle();
        bundle.putString("custId", custId);
        bundle.putParcelable("lvRank", rankItemBean);
        medalDialog.setArguments(bundle);
        medalDialog.show(activity.getSupportFragmentManager(), "medal");
    }

    @Override
    protected void convert(BaseViewHolder helper, List<LvStandardItemBean> item) {
        RecyclerView rv = helper.getView(R.id.rv_achievementList);
        // A new layout manager and inner adapter are set on every bind, so a recycled row never
        // keeps the previous row's medals.
        rv.setLayoutManager(new DsScrollDurationLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        AchievementListItemAdapter rvAdapter = new AchievementListItemAdapter(item);
        rv.setAdapter(rvAdapter);
        PagerSnapHelper achievementSnapHelper = new PagerSnapHelper();
        // A recycled RecyclerView already has the snap helper's fling listener, and attaching a
        // second SnapHelper would throw IllegalStateException, so it attaches only on first use.
        if (rv.getOnFlingListener() == null) {
            achievementSnapHelper.attachToRecyclerView(rv);
        }
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            LvStandardItemBean rankItemBean = (LvStandardItemBean) adapter.getItem(position);
            showMedalDialog(rankItemBean);
        });
        int position = 0;
        // Walks from the last medal backwards to find the highest one that is obtained or ready to
        // claim. For example, with states [obtained, ready, locked] it stops at index 1. If no
        // medal matches, it stays at 0.
        for (int i = item.size() - 1; i >= 0; i--) {
            LvStandardItemBean rankItemBean = item.get(i);
            if ((rankItemBean.getRankProgress() == LvStandardItemBean.MEDAL_PROCESSING && rankItemBean.getCurrentQuantity() >= rankItemBean.getTotal())
                    || rankItemBean.getRankProgress() == LvStandardItemBean.MEDAL_OBTAINED) {
                position = i;
                break;
            }
        }
        rv.scrollToPosition(position);
        rvAdapter.setOnItemChildClickListener((adapter, view, position1) -> {
            LvStandardItemBean rankItemBean = (LvStandardItemBean) adapter.getItem(position1);
            switch (view.getId()) {
                case R.id.iv_achievement_claim_btn:
                    // The level key comes from the item's position in the row, so position 0 sends
                    // "lv1" and position 2 sends "lv3".
                    ServerApi.getInstance().putCustRankByType(activity, custId, rankItemBean.getId(), "lv" + (position1 + 1), new RankSubscriber(this, rankItemBean, adapter, position1, rv));
                    break;
            }
        });
    }
}
