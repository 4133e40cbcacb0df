/*
 * Hosts one DownloadFragment in the fragment_main container under a toolbar whose title comes from
 * the launching intent's "title" extra. On a fresh start it attaches a new fragment. After
 * recreation the fragment manager restores the fragment, so onBackPressed looks it up again by
 * container id. Toolbar back taps and system back both go through onBackPressed, which lets the
 * fragment's goBack consume the press first. The floating button sets the shared AppState
 * selection to NEW and then opens DrawActivity.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.fragments.DownloadFragment;
import com.sysalor.drawshow.fragments.FragmentFactory;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.UMengUtil;

import org.greenrobot.eventbus.Subscribe;

public class DownloadActivity extends BaseActivity {

    private Toolbar mToolbar;
    private FloatingActionButton mFloatingActionButton;
    private DownloadFragment downloadFragment;
    private String mTitle;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mTitle = getIntent().getStringExtra("title");
        }

        // Turns off the drawer indicator so the back icon set below is what the toolbar shows.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mTitle);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        // Routing the toolbar arrow through onBackPressed lets the fragment leave its own modes
        // before the activity closes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initControl();

        // On restore the fragment manager has already re-added the fragment, and replacing it here
        // would discard that restored instance.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes directly, without asking the fragment's goBack first.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Attaches a fragment only when hasMainFragment reports none, so a repeated intent keeps
        // the existing list.
        if (!hasMainFragment()) {
            showFragment();
        }
    }

    private void initControl() {
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.newFloatingBtn);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.addSelfEvent(DownloadActivity.this, "event_create_new");
                // Written to the shared AppState singleton before DrawActivity starts, so the
                // selection is already set when that activity launches.
                AppState.getInstance().selectType = ActionSelectType.NEW;

                Intent intent = new Intent(DownloadActivity.this, DrawActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showFragment() {
        // The fragment gets an empty argument Bundle.
        downloadFragment = (DownloadFragment) FragmentFactory.newInstance(DownloadFragment.class)
                .setArgumentsSelf(new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, downloadFragment).commit();
    }

    @Override
    protected int getCurrentDrawerMenuId() {
        return R.id.download_navigation_menu_item;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first. The activity handles it only when goBack returns false
        // or no fragment is shown.
        if (downloadFragment == null) {
            // After recreation the field is null but the restored fragment still sits in the
            // container, so it is recovered here to get its goBack.
            Object current = getSupportFragmentManager().findFragmentById(R.id.fragment_main);
            if (current instanceof DownloadFragment) {
                downloadFragment = (DownloadFragment) current;
            }
        }
        if (downloadFragment == null || !downloadFragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onLikeInfo(Events.LikeInfo likeInfo) {
    }

}
