/*
 * Resolves custId from the intent or from App's signed-in user, wires the counters and medals to
 * their lists, and puts the user's works into a UserSubmitFragment. Data is loaded on every
 * onResume: loadUserInfoSafely fetches the user, and showUser copies the three rank values into
 * custInfo before filling the views, since RankBadgeHelper reads custInfo. menuFrom is the hook
 * subclasses override to get the other-user list menus. custInfo stays null until the first
 * answer, so click handlers must allow for that.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.fragments.UserSubmitFragment;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.view.HeadView;

/**
 * A user's page: avatar with pendant, name, signature and medals, the counts of works, followers
 * and followed users (each opens its list) and the user's works below. This is the
 * signed-in user's own page ("custId" extra), with settings in the toolbar; OthersCenterActivity
 * shows anyone else the same way.
 */
public class PersonalCenterActivity extends BaseAppCompatActivity {

    /**
     * Fixed in onCreate and used by every list and request this page starts.
     */
    protected String custId;
    /**
     * Null until the first showUser, then replaced rather than merged on each reload, so local
     * changes such as a follow flag last only until the next onResume.
     */
    protected CustInfoBean custInfo;
    private HeadView headView;
    private TextView nameText;
    private TextView signatureText;
    private TextView worksText;
    private TextView followersText;
    private TextView friendsText;
    private LinearLayout medalLayout;

    /**
     * 1 for the signed-in user's own lists, 2 for another user's (MenuConfigFactory).
     */
    protected int menuFrom() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_personal_center);
        pageName = getString(R.string.pn_personal_center);
        custId = getIntent().getStringExtra("custId");
        if (TextUtils.isEmpty(custId)) {
            // No extra means the user's own page. This dereferences App's user without checks, so
            // the activity needs a signed-in user unless custId is passed.
            custId = App.getInstance().getsUser().getCustInfo().getId();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        headView = findViewById(R.id.head_view);
        nameText = findViewById(R.id.tv_name);
        signatureText = findViewById(R.id.tv_signature);
        medalLayout = findViewById(R.id.ll_medal);
        worksText = findViewById(R.id.tv_works);
        followersText = findViewById(R.id.tv_followers);
        friendsText = findViewById(R.id.tv_friends);

        medalLayout.setOnClickListener(v -> AchievementActivity.start(this, custId));
        worksText.setOnClickListener(v -> {
            Intent intent = new Intent(this, PersonalWorksListActivity.class);
            intent.putExtra("custId", custId);
            // The flag "PersonalCenterActivity" is sent only when menuFrom() is 1; for subclasses
            // it is empty.
            intent.putExtra("flag", menuFrom() == 1 ? "PersonalCenterActivity" : "");
            // If the user taps before the first load, custInfo is null and the name is sent as an
            // empty string.
            intent.putExtra("userName", custInfo == null ? "" : custInfo.getUserName());
            startActivity(intent);
        });
        followersText.setOnClickListener(v -> openList(MenuConfigFactory.createFollowersMenu(menuFrom(), custId)));
        friendsText.setOnClickListener(v -> openList(MenuConfigFactory.createFriendsMenu(menuFrom(), custId)));
        findViewById(R.id.tv_collect).setOnClickListener(v -> openList(MenuConfigFactory.createCollectMenu(menuFrom(), custId)));

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would put a second copy into fl_works.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The menu bean travels as a Serializable, here and in openList's extra, so MenusBean
            // must stay serializable.
            args.putSerializable("menusBean", MenuConfigFactory.createShareImageMenu(menuFrom(), custId));
            UserSubmitFragment works = new UserSubmitFragment();
            works.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_works, works).commit();
        }
    }

    private void openList(MenusConfigBean.MenusBean menusBean) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an edited name or new pendant shows at once.
        ServerApi.getInstance().loadUserInfoSafely(this, custId, new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // A late answer for a page that is already closing is skipped. Answers with a null
                // user or null custInfo are ignored, which leaves the old values on screen.
                if (userBean != null && userBean.getCustInfo() != null && !isFinishing()) {
                    showUser(userBean);
                }
            }
        });
    }

    protected void showUser(UserBean userBean) {
        custInfo = userBean.getCustInfo();
        // Each rank object is optional; when one is missing, custInfo keeps whatever rank value
        // the server sent with it.
        if (userBean.getUploadRank() != null) {
            custInfo.setUploadRank(userBean.getUploadRank().getRank());
        }
        if (userBean.getFollowRank() != null) {
            custInfo.setFollowRank(userBean.getFollowRank().getRank());
        }
        if (userBean.getLikeRank() != null) {
            custInfo.setLikeRank(userBean.getLikeRank().getRank());
        }
        RankBadgeHelper helper = new RankBadgeHelper();
        nameText.setText(helper.buildVipName(this, custInfo));
        signatureText.setText(TextUtils.isEmpty(custInfo.getSignature()) ? getString(R.string.this_person_is_lazy) : custInfo.getSignature());
        headView.setHeadAndPendant1(custInfo.getImage(), custInfo.getPendant());
        // Cleared first because showUser runs on every resume, so badges from the previous load do
        // not stay next to the new ones.
        medalLayout.removeAllViews();
        helper.showRankBadges(this, medalLayout, custInfo);
        // The works count is read from userBean itself, while the follower and following counts
        // come from custInfo.
        worksText.setText(getString(R.string.center_works, userBean.getAllUploadCnt()));
        followersText.setText(getString(R.string.center_followers, custInfo.getConcernMe()));
        friendsText.setText(getString(R.string.center_following, custInfo.getMyConcern()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.user_setting_drawing);
        item.setIcon(R.drawable.ic_center_settings);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens settings, because the parent adds only this one item.
        UserSettingActivity.start(this);
        return true;
    }
}
