/*
 * Builds the side drawer menu: a header with the cached user's name, avatar, follow and fan
 * counts, plus a list of entries that open screens, dialogs, web pages or store pages. A tap does
 * not act at once; onViewClicked stores the tapped view's id in pendingMenuId and closes the
 * drawer, and the listener registered in onViewCreated runs the matching action in onDrawerClosed,
 * logs analytics, then resets the id to 0. On every resume, refreshMenu resets icon and text
 * styles, fills the header from the cached user and highlights the entry for the host activity.
 * For a teacher account it then repeats those steps with user info fetched from the server. The
 * inflated root view is cached in the fragment and reused when the view is created again.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.CardCouponActivity;
import com.sysalor.drawshow.activity.DownloadListActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.activity.UseHelpActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity3;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.billing.BillingManager;
import com.sysalor.drawshow.config2.RemoteConfigHelper;
import com.sysalor.drawshow.dialog.AboutDialog;
import com.sysalor.drawshow.dialog.FeedbackDialog;
import com.sysalor.drawshow.dialog.VipPromptDialog;
import com.sysalor.drawshow.interfaces.DrawerListenerAdapter;
import com.sysalor.drawshow.service.ReadStateEvent;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 侧边栏菜单
 *
 */
public class CptMenuDrawerFragment extends RxBaseFragment {

    /**
     * Set by each ButterKnife.bind in onCreateView and released in onDestroyView, so each bind is
     * paired with exactly one unbind.
     */
    private Unbinder unbinder;

    /**
     * Coupon row views; the row's id is one of the click targets routed to CardCouponActivity when
     * the drawer closes.
     */
    @BindView(R.id.ll_card_coupon)
    LinearLayout llCardCoupon;
    @BindView(R.id.iv_card_coupon)
    NoCrashImageView ivCardCoupon;
    @BindView(R.id.tv_card_coupon)
    TextView tvCardCoupon;

    /**
     * Header views, filled by updateHeadInfo from the user's cust info; tapping menu_head does the
     * same as the user center entry.
     */
    @BindView(R.id.head_view)
    DecorationHeadView mHeadView;
    @BindView(R.id.head_text)
    TextView mHeadText;
    @BindView(R.id.head_follow_text)
    TextView mHeadFollowText;
    @BindView(R.id.head_follow_count_text)
    TextView mHeadFollowCountText;
    @BindView(R.id.head_fans_text)
    TextView mHeadFansText;
    @BindView(R.id.head_fans_count_text)
    TextView mHeadFansCountText;
    @BindView(R.id.menu_head)
    ConstraintLayout mMenuHead;

    /**
     * User center entry; refreshMenu sets its label to the personal center string for a teacher
     * account and to the login prompt otherwise.
     */
    @BindView(R.id.user_center_icon)
    NoCrashImageView mUserCenterIcon;
    @BindView(R.id.user_center_text)
    TextView mUserCenterText;
    @BindView(R.id.menu_user_center)
    LinearLayout mMenuUserCenter;

    @BindView(R.id.home_icon)
    NoCrashImageView mHomeIcon;
    @BindView(R.id.home_text)
    TextView mHomeText;
    /**
     * Shown by updateHeadInfo only when UserHelper.isTeacherAccount() is true and the cust info
     * reports isVip(); resetMenuStyles hides it first.
     */
    @BindView(R.id.vip_icon)
    NoCrashImageView mVipIcon;
    @BindView(R.id.menu_home)
    LinearLayout mMenuHome;

    @BindView(R.id.gallery_icon)
    NoCrashImageView mGalleryIcon;
    @BindView(R.id.gallery_text)
    TextView mGalleryText;
    /**
     * Badge on the gallery entry, shown only when the ShowNoviceTutorial preference is false or
     * unset and a local gallery folder ends with "new_user".
     */
    @BindView(R.id.gallery_noivce_tutorial_icon)
    ImageView mGalleryNoivceTutorialIcon;
    @BindView(R.id.menu_gallery)
    ConstraintLayout mMenuGallery;

    @BindView(R.id.material_library_icon)
    NoCrashImageView mMaterialLibraryIcon;
    @BindView(R.id.material_library_text)
    TextView mMaterialLibraryText;
    @BindView(R.id.menu_material_library)
    LinearLayout mMenuMaterialLibrary;

    @BindView(R.id.download_list_icon)
    NoCrashImageView mDownloadListIcon;
    @BindView(R.id.download_list_text)
    TextView mDownloadListText;
    @BindView(R.id.menu_download_list)
    LinearLayout mMenuDownloadList;

    @BindView(R.id.pro_icon)
    NoCrashImageView mProIcon;
    @BindView(R.id.pro_text)
    TextView mProText;
    @BindView(R.id.menu_pro)
    LinearLayout mMenuPro;

    @BindView(R.id.tutor_icon)
    NoCrashImageView tutorIcon;
    @BindView(R.id.tutor_text)
    TextView tutorText;
    @BindView(R.id.menu_tutor)
    ConstraintLayout menuTutor;

    @BindView(R.id.help_icon)
    NoCrashImageView mHelpIcon;
    @BindView(R.id.help_text)
    TextView mHelpText;
    @BindView(R.id.menu_help)
    LinearLayout mMenuHelp;

    /**
     * Subscription management entry, handled in onDrawerClosed through openSubscriptionManage,
     * with a prompt dialog first for accounts that are not teacher accounts.
     */
    @BindView(R.id.subscription_manage_icon)
    NoCrashImageView mSubMgrIcon;
    @BindView(R.id.subscription_manage_text)
    TextView mSubMgrText;
    @BindView(R.id.menu_sub_mgr)
    LinearLayout mMenuSubMgr;

    @BindView(R.id.feedback_icon)
    NoCrashImageView mFeedbackIcon;
    @BindView(R.id.feedback_text)
    TextView mFeedbackText;
    @BindView(R.id.menu_feedback)
    LinearLayout mMenuFeedback;

    @BindView(R.id.about_icon)
    NoCrashImageView mAboutIcon;
    @BindView(R.id.about_text)
    TextView mAboutText;
    @BindView(R.id.menu_about)
    LinearLayout mMenuAbout;

    /**
     * VIP purchase entry; which screen or dialog it leads to depends on
     * UserHelper.isTeacherAccount() at the moment the drawer closes.
     */
    @BindView(R.id.vip_billing_icon)
    NoCrashImageView vipBillingIcon;
    @BindView(R.id.vip_billing_text)
    TextView vipBillingText;
    @BindView(R.id.menu_vip_billing)
    LinearLayout menuVipBilling;

    /**
     * Scrollable container for the entries; onViewCreated turns off its overscroll effect.
     */
    @BindView(R.id.sv_container)
    ScrollView svContainer;

    /**
     * Survives onDestroyView because the fragment keeps this reference, so onCreateView reuses the
     * same view tree and does not inflate it again.
     */
    private View rootView;

    /**
     * Id of the last tapped menu view, or 0 when none is pending. Resource ids are never 0, so 0
     * matches no case in onDrawerClosed, and a drawer closed by a swipe does nothing.
     */
    private int pendingMenuId = 0;

    /**
     * Shown through getFragmentManager() under the tag "about"; each call creates a new dialog
     * instance.
     */
    private void showAboutDialog() {
        AboutDialog aboutDialog = new AboutDialog();
        aboutDialog.show(getFragmentManager(), "about");
    }

    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog();
        feedbackDialog.show(getFragmentManager(), "feedback");
    }

    /**
     * Passes prePageName under the key "prePageName" so the gallery screen receives the referring
     * page name; openDownloadList and openMaterialLibrary do the same.
     */
    protected void openTimeGallery() {
        Intent intent = new Intent(getContext(), TimeGalleryActivity.class);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    protected void openDownloadList() {
        Intent intent = new Intent(getContext(), DownloadListActivity.class);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    private void openMaterialLibrary() {
        // Posts a ReadStateEvent on the default EventBus before starting the library screen, so
        // every subscriber sees the event before the new activity is launched.
        EventBus.getDefault().post(new ReadStateEvent());

        Intent intent = new Intent(getContext(), MaterialibraryActivity.class);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    private void openSubscriptionManage() {
        // Remote config switch, read with a default of true, so the store route is taken unless
        // the config explicitly turns it off.
        boolean subscriptionManageEnabled = RemoteConfigHelper.getInstance().getBoolean("subscription_manage_switch", true);
        Log.e("MenuDrawer", subscriptionManageEnabled + "");
        if (subscriptionManageEnabled) {
            // The subscription query runs on the io scheduler and the result is delivered on the
            // main thread, where startActivity must be called; pair.first says whether a
            // subscription is active and pair.second is its product id.
            BillingManager.getInstance().queryActiveSubscription().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
                String urlSubscriptionList;
                if (pair.first) {
                    // With an active subscription the store page is opened for that product id and
                    // this app's package name; without one it opens the general subscriptions
                    // list.
                    urlSubscriptionList = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", pair.second, App.getInstance().getApplicationContext().getPackageName());
                } else {
                    urlSubscriptionList = "https://play.google.com/store/account/subscriptions";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlSubscriptionList));
                startActivity(intent);
            });
        } else {
            // With the switch off, the in-app purchase screen is opened in its subscription
            // management mode instead of the store page.
            VipPurchaseActivity3.launchShowSubMgr((BaseAppCompatActivity) getActivity(), true, true);
        }
    }

    private void openPersonalCenter() {
        // A teacher account goes to the personal center with the cached user's id under "custId";
        // any other account is sent to login.
        if (UserHelper.isTeacherAccount()) {
            Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
            intent.putExtra("custId", App.getInstance().getsUser().getCustInfo().getId());
            intent.putExtra("prePageName", prePageName);
            startActivity(intent);
        } else {
            LoginActivity.start((BaseAppCompatActivity) getActivity());
        }
    }

    /**
     * Each bound view is null-checked because this also runs from the server callback in
     * refreshMenu, which can arrive after onDestroyView has unbound the fields. The caller must
     * pass a user whose getCustInfo() is not null.
     */
    private void updateHeadInfo(UserBean userBean) {
        if (mHeadText != null) {
            mHeadText.setText(userBean.getCustInfo().getUserName());
        }
        if (mHeadView != null) {
            // Avatar and pendant image paths are turned into full URLs by UrlHelper and loaded
            // together by the head view.
            mHeadView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(userBean.getCustInfo().getImage()), UrlHelper.buildWorkImageUrl(userBean.getCustInfo().getPendant()));
        }
        if (mHeadFansCountText != null) {
            mHeadFollowCountText.setText(NumberFormatUtil.formatCount(userBean.getCustInfo().getMyConcern()));
        }
        if (mHeadFansCountText != null) {
            mHeadFansCountText.setText(NumberFormatUtil.formatCount(userBean.getCustInfo().getConcernMe()));
        }
        // Teacher account and VIP gives VISIBLE; teacher account without VIP, or any other
        // account, gives GONE.
        if (mVipIcon != null) {
            if (UserHelper.isTeacherAccount()) {
                mVipIcon.setVisibility(userBean.getCustInfo().isVip() ? View.VISIBLE : View.GONE);
            } else {
                mVipIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order matters: resetMenuStyles hides the VIP icon and restores default icons and
     * colours, updateHeadInfo may show the VIP icon again, and highlightCurrentMenu then colours
     * the host's entry. The header is drawn from the cached user at once, and for a teacher
     * account it is drawn again when the server reply arrives.
     */
    private void refreshMenu() {
        UserBean userData = App.getInstance().getsUser();
        resetMenuStyles();
        updateHeadInfo(userData);
        highlightCurrentMenu();
        if (UserHelper.isTeacherAccount()) {
            mUserCenterText.setText(R.string.main_menu_personage_center);
            // The reply repeats reset, header and highlight so the fresh data replaces the cached
            // values; a reply without cust info keeps the cached header and only restyles.
            ServerApi.getInstance().loadUserInfoSafely(this, userData.getCustInfo().getId(), new ApiSubscriber<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {
                    resetMenuStyles();
                    if (userBean != null && userBean.getCustInfo() != null) {
                        updateHeadInfo(userBean);
                    }
                    highlightCurrentMenu();
                }
            });
        } else {
            mUserCenterText.setText(R.string.main_menu_login_now);
        }
    }

    /**
     * Restores every entry icon to its default drawable and every label to text_color, hides the
     * VIP icon, then decides whether the novice tutorial badge on the gallery entry is shown.
     */
    private void resetMenuStyles() {
        if (mUserCenterIcon != null) {
            mUserCenterIcon.setImageResource(R.drawable.menu_user_center_default);
        }
        if (mUserCenterText != null) {
            mUserCenterText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mHomeIcon != null) {
            mHomeIcon.setImageResource(R.drawable.menu_home_default);
        }
        if (mHomeText != null) {
            mHomeText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mGalleryIcon != null) {
            mGalleryIcon.setImageResource(R.drawable.menu_gallery_default);
        }
        if (mGalleryText != null) {
            mGalleryText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mMaterialLibraryIcon != null) {
            mMaterialLibraryIcon.setImageResource(R.drawable.menu_material_library_default);
        }
        if (mMaterialLibraryText != null) {
            mMaterialLibraryText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mDownloadListIcon != null) {
            mDownloadListIcon.setImageResource(R.drawable.menu_download_list_default);
        }
        if (mDownloadListText != null) {
            mDownloadListText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mProIcon != null) {
            mProIcon.setImageResource(R.drawable.menu_pro_default);
        }

        if (tutorIcon != null) {
            tutorIcon.setImageResource(R.drawable.menu_tutor_default);
        }

        if (mProText != null) {
            mProText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (tutorText != null) {
            tutorText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mHelpIcon != null) {
            mHelpIcon.setImageResource(R.drawable.menu_help_default);
        }
        if (mHelpText != null) {
            mHelpText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mFeedbackIcon != null) {
            mFeedbackIcon.setImageResource(R.drawable.menu_feedback_default);
        }
        if (mFeedbackText != null) {
            mFeedbackText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mAboutIcon != null) {
            mAboutIcon.setImageResource(R.drawable.menu_about_default);
        }
        if (mAboutText != null) {
            mAboutText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }

        if (mVipIcon != null) {
            mVipIcon.setVisibility(View.GONE);
        }

        // The preference defaults to false, so the badge check runs until ShowNoviceTutorial has
        // been stored as true.
        if (!PrefsUtils.getBoolean(getContext(), "ShowNoviceTutorial", false)) {
            // subscribeManaged receives this fragment together with the observable; the badge is
            // set only when the local gallery list has been loaded and mapped.
            RxUtil.subscribeManaged(this,
                    ServerApi.getInstance().loadLocalGalleries()
                    .flatMap(galleryItems -> {
                        // Reduces the gallery list to one flag: for folders "a/sketch" and
                        // "b/new_user" the second ends with "new_user", so true is emitted; an
                        // empty list emits false.
                        boolean hasNewUserStudio = false;
                        for (GalleryBean galleryItem : galleryItems) {
                            if (galleryItem.workingFolder.endsWith("new_user")) {
                                hasNewUserStudio = true;
                            }
                        }
                        return rx.Observable.just(hasNewUserStudio);
                    })
                    , new ApiSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean hasNovicePractice) {
                            // The result is asynchronous and the view may already be unbound, so a
                            // null badge field is skipped.
                            if (mGalleryNoivceTutorialIcon != null) {
                                mGalleryNoivceTutorialIcon.setVisibility(hasNovicePractice ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
            );
        } else {
            mGalleryNoivceTutorialIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights one entry by testing the host activity's class in order; the first match wins,
     * and any other host, or a null activity, leaves every background unchanged.
     */
    private void highlightCurrentMenu() {
        final BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();

        if (activity instanceof MainActivity) {
            // Only the background colour is set here; resetMenuStyles does not clear backgrounds,
            // so a highlight stays for as long as this view tree exists.
            mMenuHome.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_selected));
        } else if (activity instanceof LoginActivity) {
            mMenuUserCenter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_selected));
        } else if (activity instanceof TimeGalleryActivity) {
            mMenuGallery.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_selected));
        } else if (activity instanceof DownloadListActivity) {
            mMenuDownloadList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_selected));
        } else if (activity instanceof MaterialibraryActivity) {
            mMenuMaterialLibrary.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_selected));
        }
    }

    /***************************************
     * Life Cycle
     ******************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. It must be detached
        // from its old parent first, because a View can have only one parent and adding it again
        // would throw IllegalStateException. ButterKnife binds it again each time, as
        // onDestroyView unbinds it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_menu_drawer_3_0, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null, which is why the async callbacks in this class
        // check them before use.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        try {
            // Any exception thrown by refreshMenu is swallowed here; super.onResume() still runs.
            refreshMenu();
        } catch (Exception e) {
        }

        super.onResume();
    }

    /***************************************
     * Click Events
     ******************************************/


    @OnClick({R.id.menu_head, R.id.menu_user_center, R.id.menu_home, R.id.menu_gallery,
            R.id.menu_material_library, R.id.menu_download_list, R.id.menu_pro,
            R.id.menu_tutor, R.id.menu_help, R.id.menu_sub_mgr, R.id.menu_feedback,
            R.id.menu_about, R.id.menu_vip_billing, R.id.ll_card_coupon, R.id.menu_use_record, R.id.menu_market_evaluation})
    public void onViewClicked(View view) {
        // A second tap before the drawer finishes closing overwrites the id, so only the last
        // tapped entry's action runs.
        pendingMenuId = view.getId();

        BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
        if (activity != null) {
            // Closing the drawer is what triggers onDrawerClosed and runs the action; with no host
            // activity the id stays pending until the next close.
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
        // Turns off the overscroll effect on the menu's scroll container.
        svContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (activity != null && activity.showDrawer) {
            if (activity.drawerLayout != null) {
                // The listener is registered only when the host has showDrawer set and a
                // non-null drawerLayout. Without it, clicks still record pendingMenuId, but
                // nothing ever consumes it.
                activity.drawerLayout.addDrawerListener(new DrawerListenerAdapter() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // This event is reported on every close, including closes with no tapped
                        // entry.
                        EnjoyStaInternal.getInstance().eventReportNormal("side_bar_view_list");
                        // 点击菜单时只记录 id，在抽屉回调中再执行对应操作
                        switch (pendingMenuId) {
                            // The header and the user center entry share one action and one
                            // analytics label.
                            case R.id.menu_head:
                            case R.id.menu_user_center:
                                openPersonalCenter();
                                AnalyticsLogger.getInstance().logSideBarViewList("item_head");
                                break;
                            case R.id.menu_home:
                                MainActivity.start((BaseAppCompatActivity) getActivity());
                                AnalyticsLogger.getInstance().logSideBarViewList("item_home");
                                break;
                            case R.id.menu_gallery:
                                openTimeGallery();
                                AnalyticsLogger.getInstance().logSideBarViewList("item_gallery");
                                break;
                            case R.id.menu_material_library:
                                openMaterialLibrary();
                                AnalyticsLogger.getInstance().logSideBarViewList("item_material_library");
                                break;
                            case R.id.menu_download_list:
                                // The download list is the only entry that also reports its own
                                // statistics SDK event before opening.
                                EnjoyStaInternal.getInstance().eventReportNormal("side_bar_view_list_item_download_list");
                                openDownloadList();
                                AnalyticsLogger.getInstance().logSideBarViewList("item_download_list");
                                break;
                            // Opens the URL held in a string resource through the host activity's
                            // openUrl.
                            case R.id.menu_pro:
                                ((BaseAppCompatActivity) getActivity()).openUrl(getResources().getString(R.string.cpt_str114));
                                AnalyticsLogger.getInstance().logSideBarViewList("item_get_pro");
                                break;
                            // Opens a fixed store listing through the host activity's openUrl.
                            case R.id.menu_tutor:
                                ((BaseAppCompatActivity) getActivity()).openUrl("https://play.google.com/store/apps/details?id=com.sysalor.drawtutor");
                                AnalyticsLogger.getInstance().logSideBarViewList("item_get_tutor");
                                break;
                            case R.id.menu_help:
                                UseHelpActivity.start((BaseAppCompatActivity) getActivity());
                                AnalyticsLogger.getInstance().logSideBarViewList("item_help");
                                break;

                            case R.id.menu_feedback:
                                showFeedbackDialog();
                                AnalyticsLogger.getInstance().logSideBarViewList("item_feedback");
                                break;
                            case R.id.menu_about:
                                AnalyticsLogger.getInstance().logSideBarViewList("item_about_us");
                                showAboutDialog();
                                break;
                            case R.id.menu_vip_billing:
                                // An account that is not a teacher account gets the prompt dialog
                                // with type 1: cancel only dismisses it, confirm dismisses it and
                                // starts login. A teacher account goes straight to the purchase
                                // screen, and only that path logs "item_vip".
                                if (!UserHelper.isTeacherAccount()) {
                                    VipPromptDialog vipPromptDialog = new VipPromptDialog();
                                    Bundle bundle = new Bundle();
                                    // The dialog reads this "type" value from its arguments, so it
                                    // must be set before show.
                                    bundle.putInt("type", 1);
                                    vipPromptDialog.setArguments(bundle);
                                    vipPromptDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.vip_cancel:
                                                    vipPromptDialog.dismiss();
                                                    break;
                                                case R.id.vip_ok:
                                                    vipPromptDialog.dismiss();
                                                    LoginActivity.start((BaseAppCompatActivity) getActivity());
                                                    break;
                                            }
                                        }
                                    });
                                    vipPromptDialog.show(getFragmentManager(), "VipPromptDialog");
                                } else {
                                    VipPurchaseActivity3.launch((BaseAppCompatActivity) getActivity(), true);
                                    AnalyticsLogger.getInstance().logSideBarViewList("item_vip");
                                }
                                break;
                            case R.id.menu_sub_mgr:
                                // Same prompt as the VIP entry, but confirm leads on to
                                // openSubscriptionManage, so an account that is not a teacher
                                // account can still reach subscription management.
                                if (!UserHelper.isTeacherAccount()) {
                                    VipPromptDialog vipPromptDialog = new VipPromptDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    vipPromptDialog.setArguments(bundle);
                                    vipPromptDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.vip_cancel:
                                                    vipPromptDialog.dismiss();
                                                    break;
                                                case R.id.vip_ok:
                                                    vipPromptDialog.dismiss();
                                                    openSubscriptionManage();
                                                    break;
                                            }
                                        }
                                    });
                                    vipPromptDialog.show(getFragmentManager(), "VipPromptDialog");
                                } else {
                                    openSubscriptionManage();
                                }
                                break;
                            case R.id.ll_card_coupon:
                                CardCouponActivity.start((BaseAppCompatActivity) getActivity());
                                // This entry logs the top bar sign event instead of a side bar
                                // label.
                                AnalyticsLogger.getInstance().logTopBarViewSign();
                                break;
                            case R.id.menu_market_evaluation:
                                // The market evaluation and use record entries open WebActivity
                                // with a title and URL from string resources and log no analytics.
                                String titleEvaluation = CptMenuDrawerFragment.this.getString(R.string.app_introduction_title);
                                String urlEvaluation = CptMenuDrawerFragment.this.getString(R.string.url_market_evaluation);
                                WebActivity.start((BaseAppCompatActivity) getActivity(), urlEvaluation, titleEvaluation);
                                break;
                            case R.id.menu_use_record:
                                String title = CptMenuDrawerFragment.this.getString(R.string.me_use_record);
                                String url = CptMenuDrawerFragment.this.getString(R.string.url_use_record);
                                WebActivity.start((BaseAppCompatActivity) getActivity(), url, title);
                                break;
                        }

                        // Clearing the id keeps the next close without a tap, such as a swipe,
                        // from repeating this action.
                        pendingMenuId = 0;
                    }
                });
            }
        }
    }

}
