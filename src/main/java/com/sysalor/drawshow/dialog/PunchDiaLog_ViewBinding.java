/*
 * Connects a punch dialog's views to the dialog's fields and click handler, then undoes that
 * wiring on teardown. The constructor finds each required view in the source layout and stores it
 * on the target. It sends clicks from four of those views to the target's single onViewClicked,
 * and it loads a string array resource into the target's weeks field. unbind must run once, after
 * the dialog's views are gone, so the target stops holding them.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class PunchDiaLog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    private PunchDiaLog target;

    /**
     * The four clickable views are kept here only so that unbind can detach their listeners.
     */
    private View ivDoubtView;

    private View btnPunchView;

    private View backView;

    private View toCouponCenterView;

    public PunchDiaLog_ViewBinding(final PunchDiaLog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that names this field and method if the
        // layout lacks the id, so a layout mismatch fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.iv_doubt, "field 'ivDoubt' and method 'onViewClicked'");
        target.ivDoubt = Utils.castView(view, R.id.iv_doubt, "field 'ivDoubt'", ImageView.class);
        ivDoubtView = view;
        // The debouncing listener drops rapid repeat clicks. Every clickable view calls the same
        // target method, so onViewClicked has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lookup and the cast happen in one call; a view of the wrong class throws instead of
        // being assigned.
        target.tvSun = Utils.findRequiredViewAsType(source, R.id.tv_sun, "field 'tvSun'", TextView.class);
        target.tvMon = Utils.findRequiredViewAsType(source, R.id.tv_mon, "field 'tvMon'", TextView.class);
        target.tvTue = Utils.findRequiredViewAsType(source, R.id.tv_tue, "field 'tvTue'", TextView.class);
        target.tvWed = Utils.findRequiredViewAsType(source, R.id.tv_wed, "field 'tvWed'", TextView.class);
        target.tvThur = Utils.findRequiredViewAsType(source, R.id.tv_thur, "field 'tvThur'", TextView.class);
        target.tvFri = Utils.findRequiredViewAsType(source, R.id.tv_fri, "field 'tvFri'", TextView.class);
        target.tvSat = Utils.findRequiredViewAsType(source, R.id.tv_sat, "field 'tvSat'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_punch, "field 'btnPunch' and method 'onViewClicked'");
        target.btnPunch = Utils.castView(view, R.id.btn_punch, "field 'btnPunch'", Button.class);
        btnPunchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.m_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.m_back, "field 'mBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.rulesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rules_recycler_view, "field 'rulesRecyclerView'", RecyclerView.class);
        target.clCalendarPunch = Utils.findRequiredViewAsType(source, R.id.cl_calendar_punch, "field 'clCalendarPunch'", ConstraintLayout.class);
        target.clCoupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'clCoupon'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.m_to_coupon_center, "field 'mToCouponCenter' and method 'onViewClicked'");
        target.mToCouponCenter = Utils.castView(view, R.id.m_to_coupon_center, "field 'mToCouponCenter'", ImageView.class);
        toCouponCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // weeks comes from resources, not views, so it needs the source's context. unbind leaves
        // it in place.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.weeks = res.getStringArray(2130903064);
    }

    @Override
    public void unbind() {
        PunchDiaLog target = this.target;
        // A second unbind call fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields are nulled so the dialog no longer references the destroyed
        // view tree.
        target.ivDoubt = null;
        target.tvSun = null;
        target.tvMon = null;
        target.tvTue = null;
        target.tvWed = null;
        target.tvThur = null;
        target.tvFri = null;
        target.tvSat = null;
        target.mRecyclerView = null;
        target.btnPunch = null;
        target.constraintLayout = null;
        target.mBack = null;
        target.mTitle = null;
        target.rulesRecyclerView = null;
        target.clCalendarPunch = null;
        target.clCoupon = null;
        target.mToCouponCenter = null;

        // The anonymous listeners capture the target, so detaching them breaks the last link from
        // the views back to the dialog.
        ivDoubtView.setOnClickListener(null);
        ivDoubtView = null;
        btnPunchView.setOnClickListener(null);
        btnPunchView = null;
        backView.setOnClickListener(null);
        backView = null;
        toCouponCenterView.setOnClickListener(null);
        toCouponCenterView = null;
    }
}
