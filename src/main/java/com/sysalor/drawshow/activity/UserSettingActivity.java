/*
 * Shows the user settings menu and sends each tapped entry to another screen: profile editing,
 * achievements, the block list, or a web page for help or "about us". onCreate sets the layout,
 * binds the views, marks the page name and turns off the drawer before it sets up the toolbar. All
 * five entries share one click handler, which the generated binding attaches and which picks the
 * destination by view id.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;

public class UserSettingActivity extends BaseAppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_medal)
    TextView tvMedal;
    @BindView(R.id.tv_block)
    TextView mBlock;
    @BindView(R.id.tv_user_setting)
    TextView tvUserSetting;


    /**
     * Runs only after binding, because toolbar is null until ButterKnife.bind fills it.
     * getSupportActionBar returns the toolbar only after setSupportActionBar has been called.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle(R.string.user_setting_drawing);
    }

    /**
     * The caller's prePageName travels as an extra, so the new screen receives the page it was
     * opened from.
     */
    public static void start(BaseAppCompatActivity context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        intent.putExtra("prePageName",context.prePageName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        // Must follow setContentView, because the bound views are looked up in the layout that was
        // just set.
        ButterKnife.bind(this);
        // This screen's own page name, which the start methods called from here can pass on as
        // their previous page.
        prePageName = getString(R.string.p_setting);
        showDrawer = false;
        initToolbar();
    }


    /**
     * The binding class routes clicks from all five listed ids here. An id not handled by the
     * switch does nothing.
     */
    @OnClick({R.id.tv_user_setting,R.id.tv_medal, R.id.tv_block, R.id.tv_use_help, R.id.tv_about_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_setting:
                EditProfileActivity.start((BaseAppCompatActivity) mContext);
                break;
            case R.id.tv_medal:
                // Opens the achievements of the current user, whose id comes from the App
                // singleton's stored user data.
                AchievementActivity.start(this, App.getInstance().getsUser().getCustInfo().getId());
                break;
            case R.id.tv_block:
                BlockListActivity.start(this);
                break;
            case R.id.tv_use_help:
                // Help and "about us" share WebActivity, which gets a URL and a title string from
                // resources.
                WebActivity.start(this, this.getString(R.string.link_ds_help_url_mobile), this.getString(R.string.setting_use_help));
                break;
            case R.id.tv_about_us:
                WebActivity.start(this, this.getString(R.string.link_about_url_mobile), this.getString(R.string.setting_about_us));
                break;
        }
    }
}
