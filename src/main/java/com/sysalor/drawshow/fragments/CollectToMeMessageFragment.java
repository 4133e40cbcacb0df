/*
 * A message list that plugs into BaseMessageFragment's hooks. It asks for the
 * "message_cust_friend" message type, takes its title from a string resource and draws rows with
 * MessageCollectToMeAdapter. Tapping a row hands that row's params string to
 * handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.MessageCollectToMeAdapter;
import com.sysalor.drawshow.bean.MessageBean;

public class CollectToMeMessageFragment extends BaseMessageFragment {
    @Override
    protected String getMessageType() {
        return "message_cust_friend";
    }

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.favorite_tip);
    }

    @Override
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        // No handler is supplied for clicks on views inside a row, so only whole-row taps are
        // handled here.
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MessageCollectToMeAdapter(R.layout.item_more_collect_to_me_info_view_layout, null);
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> {
            final MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
            // A position with no item is ignored, so handleCustomerMessage is never called with
            // null.
            if (listBean == null) {
                return;
            }

            handleCustomerMessage(listBean.getParams());
        };
    }
}
