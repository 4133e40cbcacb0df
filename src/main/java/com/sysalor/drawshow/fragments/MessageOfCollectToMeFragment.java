/*
 * Message list for "message_cust_friend" entries. It supplies the title, row adapter and type
 * string to BaseMessageFragment. Tapping a row hands that message's params to
 * handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.MessageCollectToMeAdapter;
import com.sysalor.drawshow.bean.MessageBean;

public class MessageOfCollectToMeFragment extends BaseMessageFragment {

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.message_7);
    }

    @Override
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        // Returning null means rows in this list register no child-view click handling.
        return null;
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> onItemClick(adapter, view, position);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MessageCollectToMeAdapter(R.layout.rv_item_message_collect_to_me, null);
    }

    @Override
    protected String getMessageType() {
        return "message_cust_friend";
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {

        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);
        // Skips positions where the adapter has no item, so handleCustomerMessage is never given a
        // null message.
        if (data == null) return;

        handleCustomerMessage(data.getParams());
    }
}
