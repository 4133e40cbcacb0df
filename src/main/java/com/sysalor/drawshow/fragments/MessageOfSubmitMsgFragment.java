/*
 * Lists label, collect and top notifications on shared works. A row tap opens the shared work for
 * any of the three flags, and an avatar tap passes the params to handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.MessageSubmitMsgAdapter;
import com.sysalor.drawshow.bean.MessageBean;

public class MessageOfSubmitMsgFragment extends BaseMessageFragment {

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.message_8);
    }

    @Override
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        return (adapter, view, position) ->
                onItemChildClick(adapter, view, position);
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> onItemClick(adapter, view, position);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MessageSubmitMsgAdapter(R.layout.rv_item_message_submit_msg, null);
    }

    @Override
    protected String getMessageType() {
        // The three flags joined here are exactly the ones onItemClick routes to openSharedWork.
        return "message_add_label" + "," + "message_cust_collect" + "," + "message_cust_top";
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);
        if (data == null) return;

        // All three requested flags take the same path. Any other flag matches no case and the tap
        // does nothing.
        switch (data.getFlag()) {
            case "message_add_label":
            case "message_cust_collect":
            case "message_cust_top": {
                openSharedWork(data);
            }
            break;
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {

        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);

        switch (view.getId()) {
            case R.id.headView: {
                // Only a headView tap reaches this check; a missing row item ends the handler
                // quietly.
                if (data == null) return;
                handleCustomerMessage(data.getParams());
            }
            break;
            default:
        }

    }
}
