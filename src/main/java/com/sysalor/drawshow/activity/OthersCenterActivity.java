/*
 * Reuses PersonalCenterActivity's layout, loading and display, and adds an action row for someone
 * else's page. Because menuFrom returns 2, the inherited list and works menus use the other-user
 * variants. showUser is extended so that it also sets the follow button's label from custInfo
 * after each reload.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.ui.chat.chatdetail.ChatDetailActivity;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UserHelper;

/**
 * Another user's page ("custId" extra): the same header and works as the own page, with follow,
 * chat and gift-VIP buttons. Each button needs a signed-in account; guests are sent to login.
 */
public class OthersCenterActivity extends PersonalCenterActivity {

    private TextView followButton;

    public static void launchFor(BaseAppCompatActivity activity, String custId) {
        Intent intent = new Intent(activity, OthersCenterActivity.class);
        intent.putExtra("custId", custId);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    @Override
    protected int menuFrom() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.pn_others_center);
        // Made visible only after super.onCreate has set the content view, so that the lookup can
        // find the row.
        findViewById(R.id.ll_actions).setVisibility(View.VISIBLE);
        followButton = findViewById(R.id.btn_follow);
        followButton.setOnClickListener(v -> {
            if (loginNeeded()) {
                return;
            }
            // The request asks for the opposite of the current state. custInfo changes only on
            // "000", so a failed call leaves both the button and the flag as they were.
            boolean follow = !custInfo.isFollow();
            ServerApi.getInstance().updateFriendAttention(this, follow, custId, new ApiSubscriber<BaseBean>() {
                @Override
                public void onNext(BaseBean bean) {
                    if ("000".equals(bean.getSuccess())) {
                        // Updating custInfo here keeps a second tap consistent until the next
                        // onResume reload replaces the object.
                        custInfo.setFollow(follow);
                        followButton.setText(follow ? R.string.center_unfollow : R.string.center_follow);
                        CustomToast.makeTextRes(follow ? R.string.attentionSuccess : R.string.cancelAttentionSuccess).show();
                    } else if ("005".equals(bean.getSuccess())) {
                        CustomToast.makeTextRes(R.string.following_tip).show();
                    }
                }
            });
        });
        findViewById(R.id.btn_chat).setOnClickListener(v -> {
            if (!loginNeeded()) {
                ChatDetailActivity.start(this, custInfo.getUserName(), custId);
            }
        });
        findViewById(R.id.btn_gift).setOnClickListener(v -> {
            if (!loginNeeded()) {
                VipPurchaseActivity2.startHandsel(this, true, custId, false);
            }
        });
    }

    /**
     * True (and off to login) for a guest, or while the user's info has not arrived.
     */
    private boolean loginNeeded() {
        // When isTeacherAccount() is false the user counts as a guest: the toast and the login
        // screen appear and the caller returns.
        if (!UserHelper.isTeacherAccount()) {
            CustomToast.makeTextRes(R.string.no_login_no_perms).show();
            LoginActivity.start(this);
            return true;
        }
        // A signed-in user still gets true before the first showUser, while custInfo is null; the
        // caller then does nothing, with no message.
        return custInfo == null;
    }

    @Override
    protected void showUser(UserBean userBean) {
        super.showUser(userBean);
        // super.showUser has just set custInfo, so it is non-null here.
        followButton.setText(custInfo.isFollow() ? R.string.center_unfollow : R.string.center_follow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items keeps the parent's settings entry off this page.
        return true;
    }
}
