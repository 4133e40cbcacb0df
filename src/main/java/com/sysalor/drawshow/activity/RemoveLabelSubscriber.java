/*
 * Handles the server reply to removing a label from SubmitDetailActivity's label list: on success
 * it drops the label from the adapter and puts the trailing add button back if needed, otherwise
 * it toasts the reason.
 */
package com.sysalor.drawshow.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.DetailLabelBean;
import com.sysalor.drawshow.util.CustomToast;

class RemoveLabelSubscriber extends ApiSubscriber<BaseBean> {

    final SubmitDetailActivity activity;
    final BaseQuickAdapter     adapter;
    final int                  position;
    private final Object       item;

    RemoveLabelSubscriber(SubmitDetailActivity activity, BaseQuickAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
        // The item is captured now, before the request runs, so the reply removes that label even
        // if the list has shifted meanwhile; position itself is not used for the removal.
        this.item = adapter.getItem(position);
    }

    @Override
    public void onNext(BaseBean baseBean) {
        // The item captured when the request was made is looked up again and removed from
        // wherever it now sits.
        if ("000".equals(baseBean.getSuccess())) {
            int index = adapter.getData()
                    .indexOf(item);
            if (index >= 0) {
                adapter.remove(index);
            }
            // below the label limit the trailing add button must be present
            if (adapter.getData()
                    .size() < 16
                    && ((DetailLabelBean) adapter.getItem(adapter.getData()
                    .size() - 1)).getItemType() != 1) {
                adapter.addData(new DetailLabelBean(1));
            }
        } else if ("002".equals(baseBean.getSuccess())) {
            CustomToast.makeTextRes(R.string.forbidden_remove)
                    .show();
        } else {
            CustomToast.makeText(baseBean.getSuccess())
                    .show();
        }
    }
}
