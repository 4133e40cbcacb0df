/*
 * Lists like notifications of three kinds, requested together as one comma-separated type string.
 * A row tap is routed by the message flag: a liked comment opens the tutorial embedded in the
 * params, and a like on a shared image or its comment opens that shared work. Tapping the headView
 * avatar passes the params to handleCustomerMessage.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.MessagePraiseToMeAdapter;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageOfPraisedToMeFragment extends BaseMessageFragment {

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.message_2);
    }

    @Override
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        return (adapter, view, position) -> onItemChildClick(adapter, view, position);
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> onItemClick(adapter, view, position);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MessagePraiseToMeAdapter(R.layout.rv_item_message_praise_to_me, null);
    }

    @Override
    protected String getMessageType() {
        // The three flags joined here are the same flags onItemClick switches on.
        return "like_comment" + "," + "like_uploadShareImage" + "," + "like_uploadShareImage_comment";
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {

        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);
        if (data == null) return;

        JSONObject jsonObject = null;
        String pram = data.getParams();
        String flag = data.getFlag();
        switch (flag) {
            case "like_comment":
                try {
                    jsonObject = new JSONObject(pram);
                    // If the params carry no "tutorial" key, the tap does nothing.
                    if (jsonObject.has("tutorial")) {
                        // Falls back to "" when the key has no string value; if parsing yields
                        // null, the method returns without opening anything.
                        WorkBean.ListBean listBean = JsonUtils.fromJson(JsonUtils.optJsonString(jsonObject, "tutorial", ""), WorkBean.ListBean.class);
                        if (listBean == null) return;
                        listBean.init();
                        // The cast requires the hosting context to be a BaseAppCompatActivity.
                        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "like_uploadShareImage":
            case "like_uploadShareImage_comment":
                // Both share-image flags open the work through the base class's openSharedWork.
                openSharedWork(data);
                break;
            default:
                break;
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {

        MessageBean.ListBean data = (MessageBean.ListBean) adapter.getItem(pos);
        switch (view.getId()) {
            case R.id.headView: {
                // The null check sits inside the case, so taps on other child views return nothing
                // regardless of data.
                if (data == null) return;
                handleCustomerMessage(data.getParams());
                break;
            }
            default:
        }
    }
}
