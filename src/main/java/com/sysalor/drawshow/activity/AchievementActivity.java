/*
 * Shows grouped achievement items for the customer id passed in the intent, and lets a teacher
 * account that is viewing its own page share a rank-list link. start() puts custId and the
 * caller's page name into the intent. onCreate binds the views and calls initView, which sets up
 * the list, asks the server for the grouped items and builds the share link into urlLoader.
 * onCreateOptionsMenu reads the custId field, so initView must have run before it.
 * onOptionsItemSelected appends urlLoader's current value to the shared text.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.AchievementListAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.UserHelper;

import java.util.List;

public class AchievementActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String custId;
    private AchievementListAdapter adapter;
    /**
     * Holds the share link. It is set once at the end of initView and read only by the share menu
     * item, so it is null until initView has run.
     */
    private MutableLiveData<String> urlLoader = new MutableLiveData<>();

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        getSupportActionBar().setTitle(R.string.lv_achievement);
        custId = getIntent().getStringExtra("custId");
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(mContext));
        // The adapter starts with no data, so the empty view shows until the server reply arrives.
        adapter = new AchievementListAdapter(this, custId, R.layout.item_lv_standard_group, null);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // The reply is a list of groups, each a list of items; setNewData replaces whatever the
        // adapter held before.
        ServerApi.getInstance().loadLvStandardItems(this, custId, new ApiSubscriber<List<List<LvStandardItemBean>>>() {
            @Override
            public void onNext(List<List<LvStandardItemBean>> lvStandardItemBeans) {
                adapter.setNewData(lvStandardItemBeans);
            }
        });
        // This local custId shadows the field, so the link is built from the logged-in user's id,
        // not the intent's. The share item only appears when the two ids match, so the link
        // matches the page being viewed.
        String custId = App.getInstance().getsUser().getCustInfo().getId();
        String language = DeviceUtil.getLanguage2();
        int appType = App.appType;
        urlLoader.setValue("https://api.paintapp.example/app/mobile/custInfo/shareRankList?custId=" + custId + "&languageCode=" + language + "&appType=" + appType);
    }

    public static void start(BaseAppCompatActivity activity, String custId) {
        Intent intent = new Intent(activity, AchievementActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("custId", custId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_lv_achievement);
        ButterKnife.bind(this);
        showDrawer = false;
        pageName = getString(R.string.str_google_an_v9_mine_nv_achievement_page);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is inflated only when a teacher account views its own achievements.
        // Otherwise the menu stays empty, but true is still returned.
        if (UserHelper.isTeacherAccount() && custId.equals(App.getInstance().getsUser().getCustInfo().getId())) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            builder.setType("text/plain");
            builder.setText(getString(R.string.lv_achievement_share) + urlLoader.getValue());
            builder.setSubject(App.inChina ? "角虫绘图" : "DrawShow");
            startActivity(Intent.createChooser(builder.getIntent(), getString(R.string.str_share_to)));
        }

        return super.onOptionsItemSelected(item);
    }
}
