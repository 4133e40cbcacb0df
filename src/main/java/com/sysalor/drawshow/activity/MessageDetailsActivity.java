package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.fragments.BaseMessageFragment;
import com.sysalor.drawshow.fragments.CollectToMeMessageFragment;
import com.sysalor.drawshow.fragments.PraiseToMeMessageFragment;
import com.sysalor.drawshow.fragments.MessageReviewToMeFragment;
import com.sysalor.drawshow.fragments.MessageSubmitMsgFragment;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.google.firebase.iid.FirebaseInstanceId;

public class MessageDetailsActivity extends BaseAppCompatActivity {
    @BindView(R.id.frameLayout)
    FrameLayout mFLayout;

    private BaseMessageFragment messageFragment;
    private String flag;

    /**
     * Chooses the fragment by comparing the flag with the flag strings. A null or unmatched flag
     * falls back to MessageSubmitMsgFragment. The chosen fragment is placed in frameLayout.
     */
    private void initFragment() {
        flag = getIntent().getStringExtra("flag");
        if (getResources().getString(R.string.me_comment_flag).equals(flag)) {
            messageFragment = new MessageReviewToMeFragment();
        } else if (getResources().getString(R.string.me_like_flag).equals(flag)) {
            messageFragment = new PraiseToMeMessageFragment();
        } else if (getResources().getString(R.string.me_collect_flag).equals(flag)) {
            messageFragment = new CollectToMeMessageFragment();
        } else if (getResources().getString(R.string.me_frined_flag).equals(flag)) {
            messageFragment = new MessageSubmitMsgFragment();
        }
        if (messageFragment == null) {
            messageFragment = new MessageSubmitMsgFragment();
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.frameLayout, messageFragment);
        fragmentManager.commit();
    }

    /**
     * requestSelf travels as "isFromMessage". Pass true when the caller already holds a loaded
     * user, so this page skips restoring it.
     */
    public static void start(BaseAppCompatActivity activity, String flag, boolean requestSelf) {
        Intent intent = new Intent(activity, MessageDetailsActivity.class);
        intent.putExtra("prePageName", activity.prePageName);
        intent.putExtra("isFromMessage", requestSelf);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        prePageName = getString(R.string.message_flow);
        showDrawer = false;

        // Without isFromMessage=true, the user is reloaded from storage and menus are refreshed
        // before the fragment is created. Teacher accounts also submit their Firebase token.
        boolean isFromMessage = getIntent().getBooleanExtra("isFromMessage", false);
        if (!isFromMessage) {
            UserBean user = UserStorage.loadUser();
            App.getInstance().setUser(user);
            if (UserHelper.isTeacherAccount()) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String newToken = instanceIdResult.getToken();
                            ServerApi.getInstance().submitLoginType(newToken, "firebase");
                        });
            }
            MenuConfigFactory.refreshMenus();
        }
        initFragment();
    }
}
