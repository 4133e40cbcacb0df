package com.sysalor.drawshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.AdConfigBean;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.MsgCheckResultBean;
import com.sysalor.drawshow.bean.NoticeBean;
import com.sysalor.drawshow.bean.PunchCalendarBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.billing.BillingManager;
import com.sysalor.drawshow.billing.product.SubscriptionInfo;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.dialog.AgreementDialog;
import com.sysalor.drawshow.dialog.ExitDialog;
import com.sysalor.drawshow.dialog.HasNewMedalDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.NoticeDialog;
import com.sysalor.drawshow.dialog.PunchDiaLog;
import com.sysalor.drawshow.dialog.VipPromptDialog;
import com.sysalor.drawshow.fragments.MenuPagerFragment;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.interfaces.BaseAppBarStateChangeListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.AppStateUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.AppStateUtils;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.service.DrawService;
import com.sysalor.drawshow.service.BadgeUpdateEvent;
import com.sysalor.drawshow.service.EnabledState;
import com.sysalor.drawshow.service.FlagCountPair;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.service.ResultHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mainFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.mainMenuFrameLayout)
    FrameLayout mMenuFrameLayout;
    @BindView(R.id.fabToTop)
    FloatingActionButton fabToTop;// scrolls the content back to the top
    @BindView(R.id.main_fab)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.mainAppBarLayout)
    AppBarLayout mAppBarLayout;

    private ConnectivityReceiver connectivityReceiver;
    private Fragment currentFragment;
    private boolean hasUnreadMessage;
    private PunchDiaLog punchDialog;
    // Default VIP subscription products, prices are filled in from the store
    private int[] productBgResIds = {
            0
    };
    private int[] productBgSelectResIds = {
            0};
    private String[] productNames = {
            "VIP 1 month"};
    private String[] productIds = {
            "monthly_vip"};
    private String productPrice = "..$";
    private List<VipSubProductBean> vipProducts = new ArrayList<>();
    private boolean todayPunched = true;
    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("prePageName",activity.currentPageName);
        activity.startActivity(intent);
    }

    // Shows the new medal dialog to teachers, at most once a day
    private void showNewMedalDialog() {
        if (UserHelper.isTeacherAccount()) {
            long lastShowTime = PrefsUtils.getLong(context, "lastShowMadelDialogTime", 1);
            long now = System.currentTimeMillis();
            long diff = now - lastShowTime;
            String simpleName = MainActivity.class.getSimpleName();
            if (diff < 24 * 60 * 60 * 1000) {
                LogUtil.logDebug(simpleName, "\u4e0a\u4e00\u6b21\u63d0\u793a\u65f6\u95f4\u5230\u73b0\u5728\u5c0f\u4e8e\u4e00\u592924\u5c0f\u65f6");
                return;
            }
            LogUtil.logDebug(simpleName, "\u68c0\u67e5");
            ServerApi.getInstance().checkLevelReward(this, new ApiSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean needShow) {
                    if (needShow) {
                        PrefsUtils.putLong(App.getContext(), "lastShowMadelDialogTime", System.currentTimeMillis());
                        DialogFragment dialogFragment = new HasNewMedalDialog();
                        dialogFragment.show(getSupportFragmentManager(), "hasNewMedal");
                    }
                }
            });
        }
    }
    private void checkTodayPunch() {
        ServerApi.getInstance().loadPunchCalendar(this, new ApiSubscriber<List<PunchCalendarBean>>() {
            @Override
            public void onNext(List<PunchCalendarBean> calendarList) {
                for (PunchCalendarBean calendarBean : calendarList) {
                    if (calendarBean.getDateEntity().isToday) {
                        setTodayPunched(calendarBean.isHasRecord());
                        break;
                    }
                }
            }
        });
    }
    private void checkUnreadMessages() {
        ServerApi.getInstance().checkMessages(this, new ApiSubscriber<MsgCheckResultBean>() {
            @Override
            public void onError(Throwable t) {
                updateUnreadBadge(null);
            }

            @Override
            public void onNext(MsgCheckResultBean t) {
                updateUnreadBadge(t);
            }
        });
    }
    // Checks for a newer app version
    private void checkAppUpdate() {
        ServerApi.getInstance().checkDailyStatus(this, new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean response) {
                if ("000".equals(response.getSuccess())) {
                    int serverCode = 0;
                    try {
                        serverCode = Integer.parseInt(response.getVersion());
                    } catch (Exception e) {
                        LogUtil.logDebug("error", e.getMessage());
                    }
                    if (DeviceUtil.getVersionCode() < serverCode) {
                        NewCheckDialog checkDialog = new NewCheckDialog();
                        checkDialog.setGravity(GravityCompat.START);
                        checkDialog.setTitleText(getString(R.string.newVersion));
                        checkDialog.setMessage(getString(R.string.goToDownloadNewVersion));
                        checkDialog.setPositiveListener(v -> {
                            checkDialog.dismiss();
                            openUrl("https://play.google.com/store/apps/details?id=com.sysalor.drawshow&referrer=utm_source%3Ddrawshow%26utm_medium%3Dupdate");
                        });
                        checkDialog.show(getSupportFragmentManager(), "checkUpdate");
                        PrefsUtils.putLong(MainActivity.this, "preCheckTime", System.currentTimeMillis());
                    }
                }
            }
        });
    }

    private void setupToolbarAndDrawer() {
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(2131820865);

        fabToTop.hide();// hidden at first

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.open, R.string.close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        PressAnimationHelper.attachPressAnimation(mFloatingActionButton);
        // Show the back-to-top button only while the app bar is collapsed
        mAppBarLayout.addOnOffsetChangedListener(new BaseAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State newState) {
                switch (newState) {
                    case IDLE:
                    case EXPANDED:
                        fabToTop.hide();
                        break;
                    case COLLAPSED:
                        fabToTop.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void loadAdConfig() {
        ServerApi.getInstance().loadAdConfig(this, new ApiSubscriber<AdConfigBean>() {
            @Override
            public void onNext(AdConfigBean adConfigBean) {
                if (adConfigBean != null && adConfigBean.getList().size() > 0) {
                    AdConfigBean.ListBean adsense_8 = new AdConfigBean.ListBean();
                    adsense_8.setAdsenseId("8");
                    adsense_8.setAdverterIds("1");
                    AdConfigBean.ListBean adsense_9 = new AdConfigBean.ListBean();
                    adsense_9.setAdsenseId("9");
                    adsense_9.setAdverterIds("1");
                    AdConfigBean.ListBean adsense_10 = new AdConfigBean.ListBean();
                    adsense_10.setAdsenseId("10");
                    adsense_10.setAdverterIds("1");
                    AdConfigBean.ListBean adsense_11 = new AdConfigBean.ListBean();
                    adsense_11.setAdsenseId("11");
                    adsense_11.setAdverterIds("1");
                    adConfigBean.getList().add(adsense_8);
                    adConfigBean.getList().add(adsense_9);
                    adConfigBean.getList().add(adsense_10);
                    adConfigBean.getList().add(adsense_11);
                } else {
                    // Fall back to the built-in configuration
                    String adConfigString = "{\n" +
                            "    \"list\": [\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"1\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"2\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"3\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"4\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"5\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"adsenseId\": \"6\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },        {\n" +
                            "            \"adsenseId\": \"7\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },        {\n" +
                            "            \"adsenseId\": \"8\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },        {\n" +
                            "            \"adsenseId\": \"9\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },        {\n" +
                            "            \"adsenseId\": \"10\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        },        {\n" +
                            "            \"adsenseId\": \"11\",\n" +
                            "            \"adverterIds\": \"1\"\n" +
                            "        }" +
                            "    ],\n" +
                            "    \"msg\": \"\",\n" +
                            "    \"success\": \"000\"\n" +
                            "}";
                    adConfigBean = JsonUtils.fromJson(adConfigString, AdConfigBean.class);
                }
                AdManager.getInstance().setConfigs(adConfigBean);
                // Ad shown when leaving the canvas
                List<DsAdBean> drawExitConfigs = AdManager.getInstance().getConfigs("6");
                loadAdAndStore(drawExitConfigs, "dsAd_draw_exit");
                // Ad shown when leaving the original-image submit page
                List<DsAdBean> dsad_submit_original_exit = AdManager.getInstance().getConfigs("7");
                loadAdAndStore(dsad_submit_original_exit, "dsad_submit_original_exit");
            }
            @Override
            public void onError(Throwable t) {
                String adConfigString = "{\n" +
                        "    \"list\": [\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"1\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"2\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"3\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"4\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"5\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"adsenseId\": \"6\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },        {\n" +
                        "            \"adsenseId\": \"7\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },        {\n" +
                        "            \"adsenseId\": \"8\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },        {\n" +
                        "            \"adsenseId\": \"9\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },        {\n" +
                        "            \"adsenseId\": \"10\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        },        {\n" +
                        "            \"adsenseId\": \"11\",\n" +
                        "            \"adverterIds\": \"1\"\n" +
                        "        }" +
                        "    ],\n" +
                        "    \"msg\": \"\",\n" +
                        "    \"success\": \"000\"\n" +
                        "}";
                AdConfigBean adConfigBean = JsonUtils.fromJson(adConfigString, AdConfigBean.class);
                AdManager.getInstance().setConfigs(adConfigBean);
            }
        });
    }
    private void showMenuFragment() {
        currentFragment = new MenuPagerFragment();
        Bundle args = new Bundle();
        // local static menu data
        args.putSerializable("menusBean", MenuConfigFactory.loadLocalMenu());
        currentFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainFrameLayout, currentFragment);
        transaction.commit();
    }
    private void initVipProducts() {
        for (int i = 0; i < productIds.length; i++) {
            VipSubProductBean vipProduct = new VipSubProductBean();
            vipProduct.setProductBgResId(productBgResIds[i]);
            vipProduct.setProductBgSelectResId(productBgSelectResIds[i]);
            vipProduct.setProductId(productIds[i]);
            vipProduct.setProductName(productNames[i]);

            vipProduct.setProductPrice(productPrice);
            vipProducts.add(vipProduct);
        }
    }
    private void showNoticeIfNeeded() {
        ServerApi.getInstance().loadNotices(this, new ApiSubscriber<NoticeBean>() {
            @Override
            public void onNext(NoticeBean baseResponse) {
                if ("000".equals(baseResponse.getSuccess())) {
                    if (baseResponse.getMessageInfo() != null) {
                        NoticeDialog dialog = new NoticeDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("noticeMessage", baseResponse.getMessageInfo());
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "totice");
                    }
                }
            }
        });
    }

    private void showPrivacyPolicy() {
        boolean alreadyShow = PrefsUtils.getBoolean(context, "privacy_policy", false);
        if (alreadyShow) {
            return;
        }
        AgreementDialog dialog = AgreementDialog.newInstance(getString(R.string.privacyPolicyUrl), "", true, false);
        dialog.setOnDisagreeClickListener(v -> {
            dialog.dismiss();
            showNoviceTutorial();
        });
        dialog.setOnAgreeClickListener(v -> {
            PrefsUtils.putBoolean(context, "privacy_policy", true);
            dialog.dismiss();
            showNoviceTutorial();
        });
        dialog.show(getSupportFragmentManager(), "privacyPolicyDialog");
    }
    private void loadRemoteData() {
        ServerApi.getInstance().fetchRemoteData();
    }
    private void updateUnreadBadge(@Nullable MsgCheckResultBean bean) {
        if (bean != null && !"001".equals(bean.getSuccess())) {
            boolean isMarkAllMessageRead = "true".equals(bean.getIsReaded());
            String noReadCountStr = bean.getNoReadCnt();
            if (TextUtils.isEmpty(noReadCountStr)) {
                noReadCountStr = "0";
            }
            int noReadCount = Integer.parseInt(noReadCountStr);
            hasUnreadMessage = isMarkAllMessageRead && noReadCount > 0;
            invalidateOptionsMenu();

            // update the launcher badge
            if (isMarkAllMessageRead && noReadCount > 0) {
                ShortcutBadger.applyCount(App.getContext(), noReadCount);
                PrefsUtils.putInt(this, "unreadMsgCnt", noReadCount);
            } else {
                ShortcutBadger.removeCount(App.getContext());
                PrefsUtils.putInt(this, "unreadMsgCnt", 0);
            }
        }
    }
    private void setTodayPunched(boolean todayPunched) {
        this.todayPunched = todayPunched;
        invalidateOptionsMenu();
    }
    private void startDrawService() {
        if (!AppStateUtils.isServiceRunning(this, DrawService.class.getName())) {
            // only start the service while this activity is on top
            if (AppStateUtils.isTopActivity(this, MainActivity.class.getName())) {
                Intent service = new Intent(MainActivity.this, DrawService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.startForegroundService(service);
                } else {
                    startService(service);
                }
            }
        }
    }

    public void showNoviceTutorial() {
        RxUtil.subscribeManaged(this, ServerApi.getInstance().hasNoUploads()
                , new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean needShow) {
                        if (needShow) {
                            boolean isShow = PrefsUtils.getBoolean(App.getContext(), "ShowNoviceTutorialDialog", false);
                            String saveTempPath = StorageUtils.getStudentDir() + "new_user";
                            File saveTempName = new File(saveTempPath);
                            if (!isShow) {
                                if (saveTempName.exists()) {
                                    PrefsUtils.putBoolean(App.getContext(), "ShowNoviceTutorialDialog", true);
                                    final NewCheckDialog dialog = new NewCheckDialog();
                                    dialog.setTitleText(getString(R.string.tishi));
                                    dialog.setMessage(getString(R.string.noviceHint));
                                    dialog.setPositiveListener(v -> {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, TimeGalleryActivity.class);
                                        intent.putExtra("high_light_novice_tutorial", true);
                                        intent.putExtra("prePageName", MainActivity.this.currentPageName);
                                        startActivity
                                                (intent);
                                    });
                                    dialog.show(getSupportFragmentManager(), "check");
                                }
                            }
                        }
                    }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasUnReadMessage(BadgeUpdateEvent event) {
        hasUnreadMessage = event.show;
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (punchDialog != null) {
            punchDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        DialogFragment dialog = new ExitDialog();
        dialog.show(getSupportFragmentManager(), "ExitDialog");
    }

    @OnClick({R.id.main_fab, R.id.fabToTop})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_fab:
                Intent intent= new Intent(MainActivity.this,DrawActivity.class);
                intent.putExtra("mActionSelectType",1);
                intent.putExtra("createNew",1);
                intent.putExtra("prePageName",currentPageName);
                startActivity(intent);
                AnalyticsLogger.getInstance().logRawEvent("button_new_canvas_click");
                break;
            case R.id.fabToTop:
                EventBus.getDefault().post(new ResultHolder());
                fabToTop.hide();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        currentPageName = getString(R.string.main);
        setupToolbarAndDrawer();

        loadRemoteData();

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        checkAppUpdate();
        showNoticeIfNeeded();

        ServerApi.getInstance().loadSplashImages(context);

        startDrawService();

        loadAdConfig();

        initVipProducts();

        addSubscription(BillingManager.getInstance().querySubsSkuDetails()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // fill in the store data once the query succeeded
                    if (result.billingResult.getResponseCode() == 0) {
                        for (VipSubProductBean subProductBean : vipProducts) {
                            for (SubscriptionInfo subscriptionInfo : result.details) {
                                if (subProductBean.getProductId().equals(subscriptionInfo.getPrice())) {
                                    subProductBean.setFreeTrial(subscriptionInfo.hasPeriod());
                                    subProductBean.setProductPrice(subscriptionInfo.getTitle());
                                    subProductBean.setFreeDay(subscriptionInfo.getDays());
                                }
                            }
                        }
                        App.getInstance().setVipProducts(vipProducts);
                    }
                }, throwable -> {

                }));

        // keep this last so the data above is set up first
        showPrivacyPolicy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mojo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        FileUtils.deletePath(StorageUtils.getTempDir() + "uploadsubmit.txt", true);
        GlideHelper.getGlide(App.getContext()).clearMemory();
        EventBus.getDefault().unregister(this);
        if (connectivityReceiver != null) {
            unregisterReceiverSafely(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int i = item.getItemId();
        if (i == R.id.menu_search) {
            intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra("prePageName",currentPageName);
            startActivity(intent);
            AnalyticsLogger.getInstance().logTopBarClickSearch();
        } else if (i == R.id.menu_message) {
            intent = new Intent(MainActivity.this, MessageActivity.class);
            intent.putExtra("prePageName",currentPageName);
            intent.putExtra("isFromHome", true);
            startActivity(intent);
            AnalyticsLogger.getInstance().logTopBarClickMessage();
        } else if (i == R.id.menu_punch) {
            punchDialog = new PunchDiaLog();
            punchDialog.setOnSignedListener(new com.sysalor.drawshow.interfaces.SimpleCallback() {
                @Override
                public void onEvent() {
                    setTodayPunched(true);
                }
            });
            punchDialog.show(getSupportFragmentManager(), "punch");
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem messageIcon = menu.findItem(R.id.menu_message);
        messageIcon.setIcon(hasUnreadMessage ?
                R.mipmap.ic_message_unread : R.mipmap.ic_message_white);

        MenuItem task = menu.findItem(R.id.menu_punch);
        task.setIcon(todayPunched ? R.mipmap.ic_checked : R.mipmap.ic_receipt_white);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // preload the ad shown when leaving the app, unless it is cached already
        DsAdBean adBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsAd_home_exit");
        if (adBean == null || AdManager.getInstance().getCache(adBean) == null) {
            List<DsAdBean> mainExitConfigs = AdManager.getInstance().getConfigs(String.valueOf(5));
            loadAdAndStore(mainExitConfigs, "dsAd_home_exit");
        }

        checkUnreadMessages();

        showNewMedalDialog();
        checkTodayPunch();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean networkConnected = NetworkUtils.isNetworkAvailable(context);
                if (networkConnected) {
                    EventBus.getDefault().post(new EnabledState(true));
                } else {
                    EventBus.getDefault().post(new EnabledState(false));
                }
            }
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {

                boolean topActivity = AppStateUtils.isTopActivity(context, MainActivity.class.getName());
                if (!topActivity) return;

                String networkKey = NetworkUtils.getNetworkKey();
                if (NetworkUtils.isWifiConnected(context) || NetworkUtils.isMobileConnected(context)) {
                    if (!App.getInstance().getChannel().equals(networkKey)) {
                        // the network changed: replace the menu fragment
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(currentFragment);
                        transaction.commit();
                        showMenuFragment();
                    }
                }
                App.getInstance().setChannel(NetworkUtils.getNetworkKey());
            }
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (!isDrawerFragmentShown()) {
            showMenuFragment();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void puchaseSuccess(FlagCountPair bean){
        if (bean.flag) {
            VipPromptDialog dialog = new VipPromptDialog();
            Bundle oldBundle = new Bundle();
            oldBundle.putInt("type", bean.count);
            dialog.setArguments(oldBundle);
            dialog.setOnClickListener(view -> {
                if (view.getId()==R.id.vip_ok) {
                    dialog.dismiss();
                }
            });
            // show the dialog after a short delay
            RxUtil.subscribeManaged(MainActivity.this, rx.Observable.timer(500L, TimeUnit.MILLISECONDS), new ApiSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    dialog.show(getSupportFragmentManager(),"VipPromptDialog");
                }
            });
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMenu(EmptyTag event) {
        if(!isFinishing()) {
            RxUtil.subscribeManaged(MainActivity.this, MenuConfigFactory.fetchMenuConfig(), new ApiSubscriber<MenusConfigBean>() {
                @Override
                public void onNext(MenusConfigBean menusConfigBean) {
                    currentFragment = new MenuPagerFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("menusBean", menusConfigBean);
                    currentFragment.setArguments(args);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.mainFrameLayout, currentFragment);
                    transaction.commit();
                }
            });
        }
    }
}
