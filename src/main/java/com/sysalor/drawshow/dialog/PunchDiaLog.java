/*
 * Daily check-in dialog. It loads a seven-column calendar grid and a rules list from the server,
 * records today's punch from a button, and shows the check-in count in the title with the number
 * enlarged. When the server reports goods, CardFlipper flips the calendar panel to the coupon
 * panel after a delay. The doubt and back icons animate between two ConstraintSets.
 * bindViewsAndLoadAd binds views and prepares the flipper and scenes, then onViewCreated sets up
 * adapters, starts both loads and observes the count. A login started from the punch button
 * returns with request code 1 and triggers a reload.
 */
package com.sysalor.drawshow.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.CardCouponActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.adapters.PunchAdapter;
import com.sysalor.drawshow.adapters.PunchRulesAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.PunchCalendarBean;
import com.sysalor.drawshow.bean.PunchRecordsBean;
import com.sysalor.drawshow.bean.PunchRulesBean;
import com.sysalor.drawshow.interfaces.SimpleCallback;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.view.CardFlipper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class PunchDiaLog extends BaseDialog {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_doubt)
    ImageView ivDoubt;
    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_sun)
    TextView tvSun;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_tue)
    TextView tvTue;
    @BindView(R.id.tv_wed)
    TextView tvWed;
    @BindView(R.id.tv_thur)
    TextView tvThur;
    @BindView(R.id.tv_fri)
    TextView tvFri;
    @BindView(R.id.tv_sat)
    TextView tvSat;
    @BindView(R.id.cl_calendar_punch)
    ConstraintLayout clCalendarPunch;
    @BindView(R.id.rules_recycler_view)
    RecyclerView rulesRecyclerView;
    @BindArray(R.array.weeks)
    String[] weeks;
    @BindView(R.id.btn_punch)
    Button btnPunch;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.cl_coupon)
    ConstraintLayout clCoupon;
    @BindView(R.id.m_back)
    ImageView mBack;
    @BindView(R.id.m_to_coupon_center)
    ImageView mToCouponCenter;

    Unbinder unbinder;

    private PunchAdapter calendarAdapter;
    private PunchRulesAdapter rulesAdapter;

    private CardFlipper transitionHelper;

    private com.sysalor.drawshow.interfaces.SimpleCallback signedListener;

    /**
     * The button background must be a GradientDrawable, since it is cast unchecked. In
     * loadCalendar, an enabled button gets text_gray and a disabled one text_yellow.
     */
    private void setPunchButtonState(boolean enable, int color) {
        btnPunch.setEnabled(enable);
        ((GradientDrawable) btnPunch.getBackground()).setColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Runs a one-shot timer managed with this dialog as owner and flips the card when it fires.
     * loadCalendar uses 1000 ms and a successful punch uses 500 ms.
     */
    private void scheduleRefresh(int delay) {
        // 延迟 delay 毫秒后翻转卡片
        RxUtil.subscribeManaged(this, Observable.timer(delay, TimeUnit.MILLISECONDS), new ApiSubscriber<Long>() {
            @Override
            public void onNext(Long v) {
                transitionHelper.flip();
            }
        });
    }

    /**
     * Starts null, is seeded with 0 in onViewCreated and then set from the rules response. It is
     * incremented locally after a punch that yields no goods.
     */
    private MutableLiveData<Integer> signCountLiveData = new MutableLiveData<>();

    /**
     * calendarScene copies constraintLayout's constraints as bound, and couponScene copies those
     * of the punch_coupon layout.
     */
    private ConstraintSet calendarScene = new ConstraintSet();
    private ConstraintSet couponScene = new ConstraintSet();
    /**
     * True means calendarScene is applied. The first toggle sets it to false and applies
     * couponScene, the next restores the calendar.
     */
    boolean showingCoupon = true;

    private void toggleCouponPanel() {
        // Must run before applyTo so the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout);
        showingCoupon = !showingCoupon;
        (showingCoupon ? calendarScene : couponScene).applyTo(constraintLayout);
    }

    private void loadCalendar() {
        ServerApi.getInstance()
            .loadPunchCalendar(this, new ApiSubscriber<List<PunchCalendarBean>>() {
                @Override
                public void onNext(List<PunchCalendarBean> calendar) {
                    // Only the first entry marked today sets the button. Example: today without a
                    // record gives an enabled, gray button. If no entry is today, the button stays
                    // disabled from bindViewsAndLoadAd.
                    for (PunchCalendarBean item : calendar) {
                        // 设置今天的打卡按钮的状态
                        if (item.getDateEntity().isToday) {
                            setPunchButtonState(!item.isHasRecord(), !item.isHasRecord() ? R.color.text_gray : R.color.text_yellow);
                            break;
                        }
                    }
                    calendarAdapter.setNewData(calendar);
                    // Expects a non-empty list. A non-zero goods count on the first entry flips to
                    // the coupon side after one second.
                    if (calendar.get(0)
                        .getGoodsNum() != 0) {
                        scheduleRefresh(1000);
                    }
                }
            });
    }

    private void loadRules() {
        ServerApi.getInstance()
            .loadPunchRules(this, new ApiSubscriber<PunchRulesBean>() {
                @Override
                public void onNext(PunchRulesBean punchRulesBean) {

                    // Setting the value reruns the title observer with the server's count.
                    signCountLiveData.setValue(punchRulesBean.getSignInCnt());

                    rulesAdapter.setNewData(punchRulesBean.getList());
                }
            });
    }

    private void setupRulesList() {
        // The adapter starts without data; loadRules fills it through setNewData.
        rulesAdapter = new PunchRulesAdapter(R.layout.item_punch_rules, null);

        rulesRecyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        rulesRecyclerView.setHasFixedSize(true);
        rulesRecyclerView.setAdapter(rulesAdapter);

        loadRules();
    }

    /**
     * Matches the first run of digits in the formatted title, which is the part the observer
     * enlarges.
     */
    Pattern numberPattern = Pattern.compile("\\d+");

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);

        // The weeks array needs seven entries, index 0 to 6 mapping to Sunday through Saturday
        // labels.
        tvSun.setText(weeks[0]);
        tvMon.setText(weeks[1]);
        tvTue.setText(weeks[2]);
        tvWed.setText(weeks[3]);
        tvThur.setText(weeks[4]);
        tvFri.setText(weeks[5]);
        tvSat.setText(weeks[6]);

        // Kept disabled until loadCalendar finds today's entry without a record.
        setPunchButtonState(false, R.color.text_yellow);

        transitionHelper = new CardFlipper();
        transitionHelper.setFrontView(constraintLayout);
        transitionHelper.setBackView(clCoupon);
        transitionHelper.setAnimators(getContext(), R.animator.front_flip_out, R.animator.back_flip_in);
        transitionHelper.applyCameraDistance(getContext());
        // onAnimationStart shows the coupon side. onAnimationEnd hides the front with INVISIBLE, which keeps its layout space.
        transitionHelper.setBackAnimatorListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {
                super.onAnimationStart(animator);
                clCoupon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                super.onAnimationEnd(animator);
                constraintLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Both scenes are captured once here. calendarScene is cloned before any toggle, so it
        // holds the layout's original constraints.
        couponScene.clone(getContext(), R.layout.punch_coupon);
        calendarScene.clone(constraintLayout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_punch;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug(PunchDiaLog.class.getSimpleName(), resultCode + " " + requestCode);
        // Request code 1 matches the LoginActivity.startForResult call in the punch handler. After
        // a successful login both lists reload for the now signed-in user.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            loadCalendar();
            loadRules();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // transitionHelper is null until bindViewsAndLoadAd, so a cancel before then skips stopping the
        // animators.
        if (transitionHelper != null) {
            transitionHelper.cancelAnimators();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Applies the dialog style before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.PunchDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same null guard as onCancel: animators are stopped only if bindViewsAndLoadAd created the
        // helper.
        if (transitionHelper != null) {
            transitionHelper.cancelAnimators();
        }
        super.onDismiss(dialog);
    }

    @OnClick({R.id.iv_doubt, R.id.btn_punch, R.id.m_back, R.id.m_to_coupon_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Dismisses first, then opens the coupon activity; the host must be a
            // BaseAppCompatActivity for the cast.
            case R.id.m_to_coupon_center:
                dismiss();
                CardCouponActivity.start((BaseAppCompatActivity) getActivity());
                break;
            // Both icons call the same toggle, so each tap switches between the calendar and
            // coupon constraint sets.
            case R.id.iv_doubt:
            case R.id.m_back:
                toggleCouponPanel();
                break;
            case R.id.btn_punch:
                // 打卡
                if (!UserHelper.isTeacherAccount()) {
                    LoginActivity.startForResult((BaseAppCompatActivity) getActivity(), 1);
                    return;
                }
                // Fires before the request is sent, not after a successful response.
                if (signedListener != null) {
                    signedListener.onEvent();
                }
                // Disabled at once so repeated taps cannot send more requests while this one is
                // pending. When the response is not "000", only a later loadCalendar changes it
                // again.
                setPunchButtonState(false, R.color.text_yellow);
                ServerApi.getInstance()
                    .loadPunchRecords(this, new ApiSubscriber<PunchRecordsBean>() {
                        @Override
                        public void onNext(PunchRecordsBean punchRecordsBean) {
                            // Calling equals on the literal also handles a null success code.
                            if ("000".equals(punchRecordsBean.getSuccess())) {
                                setPunchButtonState(false, R.color.text_yellow);
                                // Today's cell is marked gray with white text and hasRecord set,
                                // and only that position is redrawn.
                                for (int i = 0; i < calendarAdapter.getData()
                                    .size(); i++) {
                                    PunchCalendarBean item = calendarAdapter.getData()
                                        .get(i);
                                    if (item.getDateEntity().isToday) {
                                        item.setBgColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                                        item.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                                        item.setHasRecord(true);
                                        calendarAdapter.notifyItemChanged(i);
                                    }
                                }

                                // A punch that yields goods flips to the coupon side after 500 ms.
                                // Otherwise the count is bumped locally, e.g. 3 becomes 4, and the
                                // observer redraws the title.
                                if (punchRecordsBean.getGoodsNum() != 0) {
                                    scheduleRefresh(500);
                                } else {
                                    if (signCountLiveData.getValue() != null) {
                                        int oldVal = signCountLiveData.getValue();
                                        signCountLiveData.setValue(oldVal + 1);
                                    }
                                }
                            }
                        }
                    });
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // init Calendar list
        calendarAdapter = new PunchAdapter(R.layout.punch_item_day, null);
        // Seven columns, one per weekday label. This relies on bindViewsAndLoadAd having already bound
        // mRecyclerView.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        mRecyclerView.setHasFixedSize(true);
        calendarAdapter.bindToRecyclerView(mRecyclerView);

        loadCalendar();
        setupRulesList();

        // Seeds 0 so the observer renders a title at once and the punch increment has a base
        // value.
        signCountLiveData.setValue(0);
        // The fragment itself is the lifecycle owner, so the observer is removed only when the
        // fragment is destroyed, not when its view is.
        signCountLiveData.observe(this, signInCnt -> {
            // Example: a title formatted as "signed 12 days" has "12" found and sized at 24dp.
            // Only the first digit run is enlarged.
            String title = getString(R.string.punch_title_text, signInCnt);
            Matcher matcher = numberPattern.matcher(title);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            if (matcher.find()) {
                // AbsoluteSizeSpan with one int argument takes pixels, so the 24dp size is
                // converted with dpToPx first.
                ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 24f)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTitle.setText(ssb);
        });
    }

    /**
     * The callback runs each time a teacher account taps punch, before the server responds.
     */
    public void setOnSignedListener(com.sysalor.drawshow.interfaces.SimpleCallback signedListener) {
        this.signedListener = signedListener;
    }
}
