/*
 * Lists comment and reply notifications of three kinds. For a row tap, the params are parsed
 * twice: once into MessageParamsBean to read the sender's id for the isBlockedUser check, and once
 * as a JSONObject to pull out nested comment, work or tutorial objects. Each flag opens its screen
 * only when the sender is not blocked. Tapping the headView avatar goes to handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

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

public class MessageOfReviewToMeFragment extends BaseMessageFragment {

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.message_1);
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
        return new MessageReviewToMeAdapter(R.layout.rv_item_message_review_to_me, null);
    }

    @Override
    protected String getMessageType() {
        // These three flags are the cases handled in onItemClick.
        return "comment_uploadShareImage" + "," + "repay_comment_uploadShareImage" + "," + "repay_comment";
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {

        JSONObject jsonObject = null;
        MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(pos);
        if (listBean == null) return;
        String params = listBean.getParams();
        // Parsed once per tap and shared by every branch. If it is null, no branch opens anything.
        MessageParamsBean messageParamsBean = JsonUtils.fromJson(params, MessageParamsBean.class);
        switch (listBean.getFlag()) {
            case "comment_uploadShareImage":
                // Requires params to carry customer info, because getCustInfo() is dereferenced
                // without a null check.
                if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                    openSharedWork(listBean);
                }
                break;
            case "repay_comment_uploadShareImage": {
                try {
                    jsonObject = new JSONObject(listBean.getParams());
                    // Without "uploadImageComment" the tap does nothing, even if the sender is not
                    // blocked.
                    if (jsonObject.has("uploadImageComment")) {
                        ReviewInfoBean.ListBean listBeans = JsonUtils.fromJson(jsonObject.getString("uploadImageComment"), ReviewInfoBean.ListBean.class);
                        String name = "";
                        if (jsonObject.has("uploadShareImage")) {
                            WorkBean.ListBean uploadShareImage = JsonUtils.fromJson(jsonObject.getString("uploadShareImage"), WorkBean.ListBean.class);

                            // The name stays "" when "uploadShareImage" is absent or fails to
                            // parse, so the reply screen still opens, just without a work name.
                            name = uploadShareImage != null ? uploadShareImage.getName() : "";
                        }

                        if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                            // Passes the parsed comment and the work name to the reply screen;
                            // listBeans may be null if the nested JSON did not parse.
                            SubmitDetailCommentReplyActivity.start((BaseAppCompatActivity) getActivity(), listBeans, -1, false, name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case "repay_comment": {
                try {
                    jsonObject = new JSONObject(listBean.getParams());
                    if (jsonObject.has("comment")) {
                        ReviewInfoBean.ListBean listBeans = JsonUtils.fromJson(jsonObject.getString("comment"), ReviewInfoBean.ListBean.class);
                        // Remains null when the params have no "tutorial", and is passed on as
                        // null in that case.
                        WorkBean.ListBean tutorial = null;
                        if (jsonObject.has("tutorial")) {
                            tutorial = JsonUtils.fromJson(jsonObject.getString("tutorial"), WorkBean.ListBean.class);
                        }
                        if (messageParamsBean != null && !isBlockedUser(messageParamsBean.getCustInfo().getId())) {
                            // Unlike the share-image branch, this one casts getContext() and so
                            // needs the context to be a BaseAppCompatActivity.
                            TutorialCommentReplyAcvtivity.launch((BaseAppCompatActivity) getContext(), listBeans, -1, false, tutorial);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {

        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);

        switch (view.getId()) {
            case R.id.headView: {
                // The null check only guards the avatar case; other child views fall through to
                // default.
                if (data == null) return;
                handleCustomerMessage(data.getParams());
            }
            break;
            default:
        }
    }
}
