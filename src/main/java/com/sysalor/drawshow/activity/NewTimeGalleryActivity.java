/*
 * Runs a two-tab gallery screen: a view pager holds a local-works fragment at position 0 and a
 * network-works fragment at position 1, tied to a tab layout whose tabs get custom title views.
 * The flag localSelected follows the tab position and decides which fragment the back key and the
 * delete menu item act on. The public deleteMode flag shows the delete menu item and makes back
 * clear the delete marks instead of closing the screen. An intent whose "from" extra is "draw"
 * reselects the local tab, reloads its list, shows any cached interstitial ad and then requests
 * the next one.
 */
package com.sysalor.drawshow.activity;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.TimeGalleryAdapter;
import com.sysalor.drawshow.adapters.TimeGalleryPagerAdapter;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.fragments.TimeGalleryLocalFragment;
import com.sysalor.drawshow.fragments.TimeGalleryNetFragment;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.ui.mvpbase.BaseActivity;
import com.sysalor.drawshow.view.PerformDragViewPager;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class NewTimeGalleryActivity extends BaseActivity{
    private Context context;
    private NewTimeGalleryActivity activity;
    @BindView(R.id.toolbar)
    Toolbar tb;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    PerformDragViewPager vp;
    @BindView(R.id.FloatingActionButton)
    FloatingActionButton fab;

    /**
     * 标签是否选中本地的
     */
    private boolean localSelected = true;
    /**
     * 是否进入删除模式
     */
    public boolean deleteMode;

    private TimeGalleryLocalFragment localFragment;
    private TimeGalleryNetFragment netFragment;

    /**
     * The list order fixes the tab positions: index 0 is local and index 1 is net, matching
     * tabTitles and the switch cases below.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab 名称
     */
    private int[] tabTitles = new int[]{R.string.time_gallery_local,R.string.time_gallery_net};
    /**
     * 是否高亮新手引导点击处
     */
    private boolean highlightNovice;

    /**
     * Replaces the value that initViews read from the launch intent.
     */
    public void setHighlightNovice(boolean highlightNovice) {
        this.highlightNovice = highlightNovice;
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.flag_page_gallery);
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_time_gallery_new;
    }

    @Override
    protected void initViews(){
        context = this;
        activity = this;
        // Binding must come first, because tb, tl, vp and fab are used right after this and are
        // null until it runs.
        ButterKnife.bind(this);
        hideSystemUi();
        setFocusChangeEnabled(true);

        setSupportActionBar(tb);
        tb.setNavigationOnClickListener(this::onNavigationClick);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.gallery_title);
        }
        fab.setOnClickListener(this::startNewCanvas);
        Intent intent = getIntent();
        // Defaults to false when the launch intent has no such extra.
        highlightNovice = intent.getBooleanExtra("high_light_novice_tutorial",false);
        localFragment = TimeGalleryLocalFragment.newInstance();
        netFragment = TimeGalleryNetFragment.newInstance();
        fragments.add(localFragment);
        fragments.add(netFragment);
        TimeGalleryPagerAdapter adapter = new TimeGalleryPagerAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // set after this call or they would be discarded.
        tl.setupWithViewPager(vp);
        // Uses the two entries of tabTitles; getTabAt returns null for an index the adapter did
        // not produce, and such a tab is skipped.
        for(int i = 0;i < tabTitles.length;i++) {
            TabLayout.Tab tab = tl.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_time_gallery_tab);
                if (tab.getCustomView() != null) {
                    AppCompatTextView tv = tab.getCustomView().findViewById(R.id.tv);
                    tv.setText(tabTitles[i]);
                }
            }
        }
        // The listener is attached after the first tab is already selected, so the first selection
        // does not reach it and localSelected keeps its default of true.
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()){
                    case 0:
                        localSelected = true;
                        break;
                    case 1:
                        localSelected = false;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already open scrolls that fragment's list to the top instead
            // of switching pages.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    case 0:
                        localFragment.scrollToTop();
                        break;
                    case 1:
                        netFragment.scrollToTop();
                        break;
                }
            }
        });
    }

    /**
     * netFragment is set in initViews, so this must not be called before it.
     */
    public void refreshNet(){
        // Reloads the network list only; the selected tab stays as it is.
        netFragment.loadNetWorks();
    }
    @Override
    protected void handleIntent(Intent intent) {
        // Only the "draw" origin does anything; a missing extra gives null, which equals() treats
        // as no match, so the intent is ignored.
        if("draw".equals(intent.getStringExtra("from"))){
            if(tl != null) {
                // Posted to the tab layout's message queue so the selection runs after pending
                // layout work; the null check covers a call made before the views are bound.
                tl.post(this::selectLocalTab);
            }
            // localFragment is null until initViews has run.
            if(localFragment != null){
                localFragment.loadGalleryList();
            }
            // Reads an ad descriptor stored in the disk cache under "dsAd_draw_exit"; null means
            // nothing was stored.
            DsAdBean bean= (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsAd_draw_exit");
            if(bean != null){
                // The ad is shown only if the ad manager has one cached for that descriptor, and
                // only when it is a Google or Facebook interstitial; any other type is ignored.
                Object adObj = AdManager.getInstance().getCache(bean);
                if(adObj != null){
                    if(adObj instanceof InterstitialAd){
                        ((InterstitialAd)adObj).show();
                    }else if(adObj instanceof com.facebook.ads.InterstitialAd){
                        ((com.facebook.ads.InterstitialAd) adObj).show();
                    }
                }
            }
            // Requests ad config "6" and stores it under the same key that was just read.
            loadAdAndStore(AdManager.getInstance().getConfigs("6"),"dsAd_draw_exit");
        }
    }

    /**
     * Selecting tab 0 fires onTabSelected if it is not already selected, which moves the pager and
     * sets localSelected to true.
     */
    private void selectLocalTab(){
        if(tl.getTabAt(0) != null) {
            tl.getTabAt(0).select();
        }
    }

    /**
     * 开始新的绘图
     * @param view v
     */
    private void startNewCanvas(View view) {
        // Marks the shared app state as a new drawing before the drawing screen starts.
        AppState.getInstance().selectType = ActionSelectType.NEW;
        //直接进入开始绘画的界面
        Intent intent = new Intent(this,DrawActivity.class);
        // Sends this page's name and createNew=1 as extras to the drawing screen.
        intent.putExtra("prePageName",pageName);
        intent.putExtra("createNew",1);
        startActivity(intent);

        // Logged after startActivity has returned.
        AnalyticsLogger.getInstance().logRawEvent("button_new_canvas_click");
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }


    //====================================================
    // 删除发布逻辑相关
    //====================================================

    /**
     * 还原删除标记
     */
    public void clearDeleteMarks() {
        TimeGalleryAdapter adapter;
        if(localSelected){
            adapter = netFragment.getAdapter();
        }else{
            adapter = localFragment.getAdapter();
        }
        // A null adapter ends the call without refreshing the list or the menu.
        if(adapter == null) return;
        // Header sections are skipped before t is read; only item sections have their delete mark
        // reset.
        for(int i = 0;i < adapter.getData().size();i++){
            if(!adapter.getData().get(i).isHeader){
                GalleryBean t = adapter.getData().get(i).t;
                if(t.mIsDelete){
                    t.mIsDelete = false;
                }
            }
        }
        // One full refresh after the loop; invalidateOptionsMenu reruns onPrepareOptionsMenu, and
        // deleteMode itself is left unchanged.
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    public boolean isHighlightNovice() {
        return highlightNovice;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1000 does anything: it backs up the local fragment's
        // last working folder, and skips this when that path is null or empty.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 1000:
                    if(TextUtils.isEmpty(localFragment.getLastWorkingFolder())){
                        return;
                    }
                    localFragment.backupDrawing(localFragment.getLastWorkingFolder());
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In delete mode, back leaves that mode instead of closing: it clears every mark in the
        // active tab's adapter and refreshes the menu, which hides the delete item; otherwise the
        // screen finishes without calling super.
        if(deleteMode){
            deleteMode = false;
            TimeGalleryAdapter adapter;
            if(localSelected) {
                // The active fragment's adapter must already exist here, because getData is read
                // from it directly.
                for (GallerySection section : localFragment.getAdapter().getData()) {
                    if (!section.isHeader) {
                        section.t.mIsDelete = false;
                    }
                }
                adapter = localFragment.getAdapter();
            }else{
                for (GallerySection section : netFragment.getAdapter().getData()) {
                    if (!section.isHeader) {
                        section.t.mIsDelete = false;
                    }
                }
                adapter = netFragment.getAdapter();
            }
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }else{
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the gallery menu items before the base class handles the menu.
        getMenuInflater().inflate(R.menu.gallery_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_upload:
                break;
            // Deletes the selected works only while the local tab is active; on the network tab
            // this item does nothing, and the return value always comes from super.
            case R.id.menu_delete:
                if(localSelected) {
                    localFragment.deleteSelected();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The upload item is always hidden, and the delete item is visible exactly while
        // deleteMode is true; both ids must exist in gallery_menu, since findItem gives null
        // otherwise.
        menu.findItem(R.id.menu_upload).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(deleteMode);
        return super.onPrepareOptionsMenu(menu);
    }
}
