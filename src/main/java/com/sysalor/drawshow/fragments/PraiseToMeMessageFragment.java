/*
 * A like-notification list built on BaseMessageFragment's hooks. It requests three message types
 * as one comma-joined string and draws rows with MessagePraiseToMeAdapter. Tapping a row's face
 * avatar hands the row's params to handleCustomerMessage. Tapping the row itself dispatches on the
 * message flag: likes on shared images, or on their comments, go to openSharedWork, and likes on
 * comments open a tutorial detail built from the params JSON.
 */
package com.sysalor.drawshow.fragments;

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

public class PraiseToMeMessageFragment extends BaseMessageFragment {

    @Override
    protected String getMessageType() {
        // Produces "like_comment,like_uploadShareImage,like_uploadShareImage_comment", the same
        // three flags the row click dispatches on.
        StringBuilder builder = new StringBuilder();
        builder.append("like_comment")
                .append(",")
                .append("like_uploadShareImage")
                .append(",")
                .append("like_uploadShareImage_comment");
        return builder.toString();
    }

    @Override
    protected String getTitle() {
        return context.getResources().getString(R.string.like_tip);
    }

    @Override
    protected BaseQuickAdapter.OnItemChildClickListener getChildClickListener() {
        return (adapter, view, position) -> {
            final MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
            int viewId = view.getId();
            // Only the civFace view reacts; clicks on other child views do nothing. The null check
            // runs only after the id matches.
            if (viewId == R.id.civFace) {
                if (listBean == null) {
                    return;
                }
                handleCustomerMessage(listBean.getParams());
            }
        };
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MessagePraiseToMeAdapter(R.layout.item_more_praise_to_me_info_view_layout, null);
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return (adapter, view, position) -> {
            final MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
            if (listBean == null) {
                return;
            }

            // 点赞了我的作品
            final String flag = listBean.getFlag();
            // Any flag outside these three cases falls through with no action.
            switch (flag) {
                case "like_uploadShareImage":
                case "like_uploadShareImage_comment":
                    openSharedWork(listBean);
                    break;

                // Params are parsed as JSON. A missing "tutorial" key does nothing, and malformed
                // JSON is caught and only printed.
                case "like_comment":
                    // 点赞了我的评论
                    try {
                        JSONObject jsonObject = new JSONObject(listBean.getParams());
                        if (jsonObject.has("tutorial")) {
                            String tutorial = JsonUtils.optJsonString(jsonObject, "tutorial", "");
                            // The tutorial string is deserialized into a work item; a null result
                            // stops without opening anything.
                            WorkBean.ListBean dataBean = JsonUtils.fromJson(tutorial, WorkBean.ListBean.class);
                            if (dataBean == null) {
                                return;
                            }
                            // The item is initialized before being passed to the detail screen, as
                            // the tutorial feed does for its items.
                            dataBean.init();
                            TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };
    }

}
