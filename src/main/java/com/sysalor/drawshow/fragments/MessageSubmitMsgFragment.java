/*
 * Configures a message list for three notification flags, all of which open the related shared
 * work through openSharedWork when tapped. The flag list given to the base class and the flags
 * matched in the item listener are the same three strings, so the two must change together.
 * Portrait taps pass the item's raw params to handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.MessageSubmitMsgAdapter;
import com.sysalor.drawshow.bean.MessageBean;

public class MessageSubmitMsgFragment extends BaseMessageFragment {
    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> {
            MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
            if (listBean == null) {
                return;
            }
            String flag = listBean.getFlag();
            // c stays 65535 unless both the hashCode test and equals match. All three matches lead
            // to the same action, so any other flag is simply ignored.
            char c = 65535;
            int hashCode = flag.hashCode();
            if (hashCode != 482048926) {
                if (hashCode != 1141160054) {
                    if (hashCode == 1995873953 && flag.equals("message_cust_top")) {
                        c = 2;
                    }
                } else if (flag.equals("message_cust_collect")) {
                    c = 1;
                }
            } else if (flag.equals("message_add_label")) {
                c = 0;
            }
            if (c == 0 || c == 1 || c == 2) {
                openSharedWork(listBean);
            }
        };
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected BaseQuickAdapter createAdapter() {
        return new MessageSubmitMsgAdapter(R.layout.item_submit_msg, null);
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected String getMessageType() {
        // Produces "message_add_label,message_cust_collect,message_cust_top", in the same order as
        // the checks in the item listener.
        StringBuilder sb = new StringBuilder();
        sb.append("message_add_label");
        sb.append(",");
        sb.append("message_cust_collect");
        sb.append(",");
        sb.append("message_cust_top");
        return sb.toString();
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected String getTitle() {
        return context.getResources().getString(R.string.message_submit_msg);
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        return (quickAdapter, view, i) -> {
            MessageBean.ListBean listBean = (MessageBean.ListBean) quickAdapter.getItem(i);
            // Only the portrait child view reacts. An item that can no longer be found is skipped.
            if (view.getId() == R.id.iv_portrait) {
                if (listBean == null) {
                    return;
                }
                handleCustomerMessage(listBean.getParams());
            }
        };
    }
}
