/*
 * Configures a message list for comments and replies addressed to the user. It supplies the
 * adapter, the title and the comma-joined flag list that the base class works with. An item's flag
 * picks one of three routes: a comment on a shared image opens that work, a reply on a shared
 * image opens SubmitDetailCommentReplyActivity, and a reply on a tutorial opens
 * TutorialCommentReplyAcvtivity. Each route checks the sender from the parsed params with
 * isBlockedUser before it navigates. Taps on the portrait pass the item's raw params to
 * handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SubmitDetailCommentReplyActivity;
import com.sysalor.drawshow.activity.TutorialCommentReplyAcvtivity;
import com.sysalor.drawshow.adapters.MessageReviewToMeAdapter;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MessageParamsBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReviewToMeFragment extends BaseMessageFragment {
    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> {
            MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
            if (listBean == null) {
                return;
            }
            // Parsed once and used only for the sender check in every branch. A null result stops
            // navigation in all three routes.
            MessageParamsBean messageParamsBean = JsonUtils.fromJson(listBean.getParams(), MessageParamsBean.class);
            String flag = listBean.getFlag();
            // c starts at 65535, meaning no match. The switch jumps on the flag's hashCode and
            // then confirms with equals, so an unknown flag, or another string with the same hash,
            // leaves c unchanged and the tap does nothing.
            char c = 65535;
            switch (flag.hashCode()) {
                case -857783883:
                    if (flag.equals("repay_comment")) {
                        c = 2;
                        break;
                    }
                    break;
                case -598820121:
                    if (flag.equals("repay_comment_uploadShareImage")) {
                        c = 1;
                        break;
                    }
                    break;
                case 1108719485:
                    if (flag.equals("comment_uploadShareImage")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            if (c == 0) {
                if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                    openSharedWork(listBean);
                }
            } else if (c == 1) {
                // The params are read again as a raw JSONObject because the comment and the shared
                // image are nested JSON strings under their own keys.
                try {
                    JSONObject jsonObject = new JSONObject(listBean.getParams());
                    if (jsonObject.has("uploadImageComment")) {
                        ReviewInfoBean.ListBean comment = JsonUtils.fromJson(jsonObject.getString("uploadImageComment"), ReviewInfoBean.ListBean.class);
                        // workName stays empty when the image key is missing or fails to parse,
                        // and the reply screen still opens without a work name.
                        String workName = "";
                        if (jsonObject.has("uploadShareImage")) {
                            WorkBean.ListBean sharedImage = JsonUtils.fromJson(jsonObject.getString("uploadShareImage"), WorkBean.ListBean.class);
                            if (sharedImage != null) {
                                workName = sharedImage.getName();
                            }
                        }
                        if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                            SubmitDetailCommentReplyActivity.start((BaseAppCompatActivity) getActivity(), comment, -1, false, workName);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed params string ends here. The trace is printed and the tap opens
                    // nothing.
                    e.printStackTrace();
                }
            } else if (c == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(listBean.getParams());
                    // Without a "comment" key nothing opens. "tutorial" is optional, and tutorial
                    // stays null when that key is missing.
                    if (jsonObject.has("comment")) {
                        ReviewInfoBean.ListBean comment = JsonUtils.fromJson(jsonObject.getString("comment"), ReviewInfoBean.ListBean.class);
                        WorkBean.ListBean tutorial = null;
                        if (jsonObject.has("tutorial")) {
                            tutorial = JsonUtils.fromJson(jsonObject.getString("tutorial"), WorkBean.ListBean.class);
                        }
                        if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                            TutorialCommentReplyAcvtivity.launch((BaseAppCompatActivity) getContext(), comment, -1, false, tutorial);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected BaseQuickAdapter createAdapter() {
        return new MessageReviewToMeAdapter(R.layout.item_comment_to_me, null);
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected String getMessageType() {
        // Produces "comment_uploadShareImage,repay_comment_uploadShareImage,repay_comment". These
        // are the same three flags the item listener matches, so adding a message type means
        // changing both places.
        StringBuilder sb = new StringBuilder();
        sb.append("comment_uploadShareImage");
        sb.append(",");
        sb.append("repay_comment_uploadShareImage");
        sb.append(",");
        sb.append("repay_comment");
        return sb.toString();
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected String getTitle() {
        return context.getResources().getString(R.string.message_comment_to_me);
    }

    @Override // com.sysalor.drawshow.fragments.BaseMessageFragment
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        return (quickAdapter, view, i) -> {
            MessageBean.ListBean listBean = (MessageBean.ListBean) quickAdapter.getItem(i);
            // Only the portrait child view reacts. Clicks on any other child view are ignored.
            if (view.getId() == R.id.iv_portrait) {
                if (listBean == null) {
                    return;
                }
                handleCustomerMessage(listBean.getParams());
            }
        };
    }
}
