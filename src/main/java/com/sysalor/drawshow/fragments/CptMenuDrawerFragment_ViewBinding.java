/*
 * Connects the menu drawer fragment's fields and click handling to its inflated layout, and later
 * undoes that. The constructor finds each required view under the source view, casts it to the
 * field's declared type and stores it on the fragment. For sixteen clickable entries it also
 * installs a debouncing click listener that forwards to the fragment's single onViewClicked
 * handler, and it keeps each of those views in a private field. unbind reverses both steps exactly
 * once: it nulls the fragment fields it set, detaches every listener, and then refuses any further
 * call.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * Serves one fragment for one inflated layout; there is no way to point it at a new view, so each
 * new binding needs a new instance.
 */
public class CptMenuDrawerFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind, which uses null here as its sign that the
     * bindings were already cleared.
     */
    private CptMenuDrawerFragment target;

    /**
     * Each of these keeps one view that received a click listener, so unbind can remove that
     * listener again; the fragment itself has no field for the last two of them.
     */
    private View viewMenuHead;
    private View viewMenuUserCenter;
    private View viewMenuHome;
    private View viewMenuGallery;
    private View viewMenuDownloadList;
    private View viewMenuPro;
    private View viewMenuTutor;
    private View viewMenuHelp;
    private View viewMenuSubMgr;
    private View viewMenuFeedback;
    private View viewMenuAbout;
    private View viewMenuMaterialLibrary;
    private View viewMenuVipBilling;
    private View viewCardCoupon;
    /**
     * Holds the view with id menu_market_evaluation, bound near the end of the constructor.
     */
    private View viewMenuGroupMoreEdit;
    /**
     * Holds the view with id menu_use_record, the last view bound.
     */
    private View viewMenuGalleryMoreEdit;

    @UiThread
    public CptMenuDrawerFragment_ViewBinding(final CptMenuDrawerFragment target, View source) {
        this.target = target;

        // Reused for each clickable view, since those need the plain View for the listener as well
        // as the cast field.
        View view;
        // Find and cast happen in one call for fields that get no listener.
        target.mHeadText = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'mHeadText'", TextView.class);
        // The description names both the field and onViewClicked, so an error for a missing
        // menu_head tells which bindings needed it.
        view = Utils.findRequiredView(source, R.id.menu_head, "field 'mMenuHead' and method 'onViewClicked'");
        // The cast is a separate step here because the same uncast view is also stored in
        // viewMenuHead and given the listener.
        target.mMenuHead = Utils.castView(view, R.id.menu_head, "field 'mMenuHead'", ConstraintLayout.class);
        viewMenuHead = view;
        // DebouncingOnClickListener runs doClick for the first click and drops further clicks
        // until it re-enables itself on a later main-thread pass, so a quick double tap on the
        // header reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards the clicked view to this same
                // method, so onViewClicked must tell entries apart by v's id. A new clickable
                // entry needs a branch there as well as a listener here.
                target.onViewClicked(v);
            }
        });
        // Icons are cast to NoCrashImageView, so the layout must declare that class or a subclass
        // at user_center_icon, or the cast check throws.
        target.mUserCenterIcon = Utils.findRequiredViewAsType(source, R.id.user_center_icon, "field 'mUserCenterIcon'", NoCrashImageView.class);
        target.mUserCenterText = Utils.findRequiredViewAsType(source, R.id.user_center_text, "field 'mUserCenterText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_user_center, "field 'mMenuUserCenter' and method 'onViewClicked'");
        target.mMenuUserCenter = Utils.castView(view, R.id.menu_user_center, "field 'mMenuUserCenter'", LinearLayout.class);
        viewMenuUserCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHomeIcon = Utils.findRequiredViewAsType(source, R.id.home_icon, "field 'mHomeIcon'", NoCrashImageView.class);
        target.mHomeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'mHomeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_home, "field 'mMenuHome' and method 'onViewClicked'");
        target.mMenuHome = Utils.castView(view, R.id.menu_home, "field 'mMenuHome'", LinearLayout.class);
        viewMenuHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mGalleryIcon = Utils.findRequiredViewAsType(source, R.id.gallery_icon, "field 'mGalleryIcon'", NoCrashImageView.class);
        target.mGalleryText = Utils.findRequiredViewAsType(source, R.id.gallery_text, "field 'mGalleryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_gallery, "field 'mMenuGallery' and method 'onViewClicked'");
        // menu_gallery, like menu_head and menu_tutor, is cast to ConstraintLayout, while the
        // other entries are LinearLayout. Changing the container type in the layout means changing
        // the class here and the field type in the fragment together.
        target.mMenuGallery = Utils.castView(view, R.id.menu_gallery, "field 'mMenuGallery'", ConstraintLayout.class);
        viewMenuGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This tutorial icon is looked up as a plain ImageView rather than NoCrashImageView, and
        // it gets no listener of its own.
        target.mGalleryNoivceTutorialIcon = Utils.findRequiredViewAsType(source, R.id.gallery_noivce_tutorial_icon, "field 'mGalleryNoivceTutorialIcon'", ImageView.class);
        target.mDownloadListIcon = Utils.findRequiredViewAsType(source, R.id.download_list_icon, "field 'mDownloadListIcon'", NoCrashImageView.class);
        target.mDownloadListText = Utils.findRequiredViewAsType(source, R.id.download_list_text, "field 'mDownloadListText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_download_list, "field 'mMenuDownloadList' and method 'onViewClicked'");
        target.mMenuDownloadList = Utils.castView(view, R.id.menu_download_list, "field 'mMenuDownloadList'", LinearLayout.class);
        viewMenuDownloadList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mProIcon = Utils.findRequiredViewAsType(source, R.id.pro_icon, "field 'mProIcon'", NoCrashImageView.class);
        target.mProText = Utils.findRequiredViewAsType(source, R.id.pro_text, "field 'mProText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_pro, "field 'mMenuPro' and method 'onViewClicked'");
        target.mMenuPro = Utils.castView(view, R.id.menu_pro, "field 'mMenuPro'", LinearLayout.class);
        viewMenuPro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The tutor entry's fields have no m prefix. Each quoted description uses the exact field
        // name, so renaming a field means updating its string too, or error messages will name the
        // old field.
        target.tutorIcon = Utils.findRequiredViewAsType(source, R.id.tutor_icon, "field 'tutorIcon'", NoCrashImageView.class);
        target.tutorText = Utils.findRequiredViewAsType(source, R.id.tutor_text, "field 'tutorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_tutor, "field 'menuTutor' and method 'onViewClicked'");
        target.menuTutor = Utils.castView(view, R.id.menu_tutor, "field 'menuTutor'", ConstraintLayout.class);
        viewMenuTutor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHelpIcon = Utils.findRequiredViewAsType(source, R.id.help_icon, "field 'mHelpIcon'", NoCrashImageView.class);
        target.mHelpText = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'mHelpText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_help, "field 'mMenuHelp' and method 'onViewClicked'");
        target.mMenuHelp = Utils.castView(view, R.id.menu_help, "field 'mMenuHelp'", LinearLayout.class);
        viewMenuHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSubMgrIcon = Utils.findRequiredViewAsType(source, R.id.subscription_manage_icon, "field 'mSubMgrIcon'", NoCrashImageView.class);
        target.mSubMgrText = Utils.findRequiredViewAsType(source, R.id.subscription_manage_text, "field 'mSubMgrText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_sub_mgr, "field 'mMenuSubMgr' and method 'onViewClicked'");
        target.mMenuSubMgr = Utils.castView(view, R.id.menu_sub_mgr, "field 'mMenuSubMgr'", LinearLayout.class);
        viewMenuSubMgr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFeedbackIcon = Utils.findRequiredViewAsType(source, R.id.feedback_icon, "field 'mFeedbackIcon'", NoCrashImageView.class);
        target.mFeedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'mFeedbackText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_feedback, "field 'mMenuFeedback' and method 'onViewClicked'");
        target.mMenuFeedback = Utils.castView(view, R.id.menu_feedback, "field 'mMenuFeedback'", LinearLayout.class);
        viewMenuFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAboutIcon = Utils.findRequiredViewAsType(source, R.id.about_icon, "field 'mAboutIcon'", NoCrashImageView.class);
        target.mAboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'mAboutText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_about, "field 'mMenuAbout' and method 'onViewClicked'");
        target.mMenuAbout = Utils.castView(view, R.id.menu_about, "field 'mMenuAbout'", LinearLayout.class);
        viewMenuAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The follow and fans labels and counts are bound for display only; none of them gets a
        // listener.
        target.mHeadFollowText = Utils.findRequiredViewAsType(source, R.id.head_follow_text, "field 'mHeadFollowText'", TextView.class);
        target.mHeadFollowCountText = Utils.findRequiredViewAsType(source, R.id.head_follow_count_text, "field 'mHeadFollowCountText'", TextView.class);
        target.mHeadFansText = Utils.findRequiredViewAsType(source, R.id.head_fans_text, "field 'mHeadFansText'", TextView.class);
        target.mHeadFansCountText = Utils.findRequiredViewAsType(source, R.id.head_fans_count_text, "field 'mHeadFansCountText'", TextView.class);
        target.mMaterialLibraryIcon = Utils.findRequiredViewAsType(source, R.id.material_library_icon, "field 'mMaterialLibraryIcon'", NoCrashImageView.class);
        target.mMaterialLibraryText = Utils.findRequiredViewAsType(source, R.id.material_library_text, "field 'mMaterialLibraryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_material_library, "field 'mMenuMaterialLibrary' and method 'onViewClicked'");
        target.mMenuMaterialLibrary = Utils.castView(view, R.id.menu_material_library, "field 'mMenuMaterialLibrary'", LinearLayout.class);
        viewMenuMaterialLibrary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", NoCrashImageView.class);
        // head_view is a different view from menu_head, the clickable header container bound at
        // the top.
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", DecorationHeadView.class);
        target.vipBillingIcon = Utils.findRequiredViewAsType(source, R.id.vip_billing_icon, "field 'vipBillingIcon'", NoCrashImageView.class);
        target.vipBillingText = Utils.findRequiredViewAsType(source, R.id.vip_billing_text, "field 'vipBillingText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_vip_billing, "field 'menuVipBilling' and method 'onViewClicked'");
        target.menuVipBilling = Utils.castView(view, R.id.menu_vip_billing, "field 'menuVipBilling'", LinearLayout.class);
        viewMenuVipBilling = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCardCoupon = Utils.findRequiredViewAsType(source, R.id.iv_card_coupon, "field 'ivCardCoupon'", NoCrashImageView.class);
        target.tvCardCoupon = Utils.findRequiredViewAsType(source, R.id.tv_card_coupon, "field 'tvCardCoupon'", TextView.class);
        // The coupon row follows the same find, cast, store and listen sequence as the menu
        // entries, under the id ll_card_coupon.
        view = Utils.findRequiredView(source, R.id.ll_card_coupon, "field 'llCardCoupon' and method 'onViewClicked'");
        target.llCardCoupon = Utils.castView(view, R.id.ll_card_coupon, "field 'llCardCoupon'", LinearLayout.class);
        viewCardCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field is named svContainer and is bound to R.id.sv_container as a
        // ScrollView. Renaming either side needs both the id and the class to stay matched.
        target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);

        // The last two clickable views get only a listener and no fragment field, so the fragment
        // can reach them only through v in onViewClicked; their description strings therefore name
        // only the method.
        view = Utils.findRequiredView(source, R.id.menu_market_evaluation, "method 'onViewClicked'");
        viewMenuGroupMoreEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_use_record, "method 'onViewClicked'");
        viewMenuGalleryMoreEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Undoes the constructor once; a subclass overriding this must call super. A second call
     * throws IllegalStateException instead of touching the views again, so exactly one unbind must
     * be paired with each binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        CptMenuDrawerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so even if a later step throws, a repeat call stops at the
        // guard above instead of running the clearing again.
        this.target = null;

        // Each field the constructor assigned is set back to null here. A field added to the
        // constructor must also be added to this list, or the fragment keeps a view from the
        // destroyed layout.
        target.mHeadText = null;
        target.mMenuHead = null;
        target.mUserCenterIcon = null;
        target.mUserCenterText = null;
        target.mMenuUserCenter = null;
        target.mHomeIcon = null;
        target.mHomeText = null;
        target.mMenuHome = null;
        target.mGalleryIcon = null;
        target.mGalleryText = null;
        target.mMenuGallery = null;
        target.mGalleryNoivceTutorialIcon = null;
        target.mDownloadListIcon = null;
        target.mDownloadListText = null;
        target.mMenuDownloadList = null;
        target.mProIcon = null;
        target.mProText = null;
        target.mMenuPro = null;
        target.tutorIcon = null;
        target.tutorText = null;
        target.menuTutor = null;
        target.mHelpIcon = null;
        target.mHelpText = null;
        target.mMenuHelp = null;
        target.mSubMgrIcon = null;
        target.mSubMgrText = null;
        target.mMenuSubMgr = null;
        target.mFeedbackIcon = null;
        target.mFeedbackText = null;
        target.mMenuFeedback = null;
        target.mAboutIcon = null;
        target.mAboutText = null;
        target.mMenuAbout = null;
        target.mHeadFollowText = null;
        target.mHeadFollowCountText = null;
        target.mHeadFansText = null;
        target.mHeadFansCountText = null;
        target.mMaterialLibraryIcon = null;
        target.mMaterialLibraryText = null;
        target.mMenuMaterialLibrary = null;
        target.mVipIcon = null;
        target.mHeadView = null;
        target.vipBillingIcon = null;
        target.vipBillingText = null;
        target.menuVipBilling = null;
        target.ivCardCoupon = null;
        target.tvCardCoupon = null;
        target.llCardCoupon = null;
        target.svContainer = null;

        // Removing each listener drops the anonymous class that captured target, so the drawer
        // views stop holding a reference to the fragment. Nulling the field afterwards stops this
        // binding from holding the view.
        viewMenuHead.setOnClickListener(null);
        viewMenuHead = null;
        viewMenuUserCenter.setOnClickListener(null);
        viewMenuUserCenter = null;
        viewMenuHome.setOnClickListener(null);
        viewMenuHome = null;
        viewMenuGallery.setOnClickListener(null);
        viewMenuGallery = null;
        viewMenuDownloadList.setOnClickListener(null);
        viewMenuDownloadList = null;
        viewMenuPro.setOnClickListener(null);
        viewMenuPro = null;
        viewMenuTutor.setOnClickListener(null);
        viewMenuTutor = null;
        viewMenuHelp.setOnClickListener(null);
        viewMenuHelp = null;
        viewMenuSubMgr.setOnClickListener(null);
        viewMenuSubMgr = null;
        viewMenuFeedback.setOnClickListener(null);
        viewMenuFeedback = null;
        viewMenuAbout.setOnClickListener(null);
        viewMenuAbout = null;
        viewMenuMaterialLibrary.setOnClickListener(null);
        viewMenuMaterialLibrary = null;
        viewMenuVipBilling.setOnClickListener(null);
        viewMenuVipBilling = null;
        viewCardCoupon.setOnClickListener(null);
        viewCardCoupon = null;
        // The two views without fragment fields are detached the same way; skipping them would
        // leave their listeners still forwarding to the fragment's onViewClicked.
        viewMenuGroupMoreEdit.setOnClickListener(null);
        viewMenuGroupMoreEdit = null;
        viewMenuGalleryMoreEdit.setOnClickListener(null);
        viewMenuGalleryMoreEdit = null;
    }
}
