/*
 * Offers two buttons: later only closes, and view closes and opens AchievementActivity for the
 * current user's id.
 */
package com.sysalor.drawshow.dialog;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;

/**
 * Tells a logged-in user that a new medal is ready; "view" opens their achievements.
 */
public class HasNewMedalDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_has_new_medal;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        view.findViewById(R.id.btn_medal_later).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_medal_view).setOnClickListener(v -> {
            dismiss();
            // The user is read through getsUser().getCustInfo() with no null check, so this dialog
            // must only be shown while someone is logged in. The host must also be a
            // BaseAppCompatActivity.
            AchievementActivity.start((BaseAppCompatActivity) getActivity(),
                    App.getInstance().getsUser().getCustInfo().getId());
        });
    }
}
