/*
 * Handles the server reply to a rank request for one achievement row. On success it marks that
 * row's medal obtained, moves the next row to in-progress and scrolls to it, then asks the owning
 * AchievementListAdapter to show the medal dialog. Any other reply code leaves the list untouched.
 */
package com.sysalor.drawshow.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.bean.PutCustRankBean;

class RankSubscriber extends ApiSubscriber<PutCustRankBean> {
    final LvStandardItemBean bean;
    final BaseQuickAdapter listAdapter;
    final int position;
    final RecyclerView recyclerView;
    final AchievementListAdapter adapter;

    RankSubscriber(final AchievementListAdapter adapter, final LvStandardItemBean bean, final BaseQuickAdapter listAdapter, final int position, final RecyclerView recyclerView) {
        this.adapter = adapter;
        this.bean = bean;
        this.listAdapter = listAdapter;
        this.position = position;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onNext(PutCustRankBean putCustRankBean) {
        // Only the reply code "000" counts as success.
        if ("000".equals(putCustRankBean.getSuccess())) {
            bean.setRankProgress(LvStandardItemBean.MEDAL_OBTAINED);
            listAdapter.notifyItemChanged(position);
            // The last row has no successor, so this check keeps the index inside the list.
            if ((position + 1) < listAdapter.getData().size()) {
                ((LvStandardItemBean) listAdapter.getData().get(position + 1)).setRankProgress(LvStandardItemBean.MEDAL_PROCESSING);
                listAdapter.notifyItemChanged(position + 1);
                recyclerView.smoothScrollToPosition(position + 1);
            }

            adapter.showMedalDialog(bean);
        }
    }
}
