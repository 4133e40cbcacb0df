/*
 * Displays a splash advertisement image from the splash storage directory, counts down on the skip
 * label, and then asks SplashActivity to go on to the main screen. The countdown subscription is
 * held in timerSubscription so that a click or the view's destruction can stop it before it
 * completes and navigates. Tapping skip goes to main. Tapping the image reports a click statistic
 * and, if the ad has a URL, opens it in a chooser instead. The ad data comes from the "adBean"
 * argument and must be set before any click is handled.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SplashActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.ClickUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.RxUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SplashAdFragment extends RxBaseFragment {


    @BindView(R.id.iv_splash_ad)
    AppCompatImageView adImage;
    @BindView(R.id.tv_skip_ad)
    TextView mSkip;
    Unbinder unbinder;
    /**
     * Holds the countdown so that onViewClicked and onDestroyView can stop it.
     */
    private CompositeSubscription timerSubscription;
    private SplashAdBean adBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_ad, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerSubscription != null) {
            // clear() unsubscribes the countdown, so onCompleted cannot call goToMain after the
            // view is gone.
            timerSubscription.clear();
        }
        unbinder.unbind();

    }

    @OnClick({R.id.tv_skip_ad, R.id.iv_splash_ad})
    public void onViewClicked(View view) {
        // Stops the countdown before the click is handled, so its completion does not navigate a
        // second time.
        if (timerSubscription != null && timerSubscription.hasSubscriptions()) {
            timerSubscription.unsubscribe();
        }
        switch (view.getId()) {
            case R.id.tv_skip_ad:
                LogUtil.logDebug(SplashAdFragment.class.getSimpleName(), "skip");
                // A second tap on skip within 1000 ms returns here without calling goToMain again.
                if (ClickUtil.isFastDoubleClick(R.id.tv_skip_ad, 1000)) {
                    return;
                }
                break;
            case R.id.iv_splash_ad:
                LogUtil.logDebug(SplashAdFragment.class.getSimpleName(), "ad image");
                String url = adBean.getHttp();
                ServerApi.getInstance().reportAdvertStat(
                        App.getInstance().getsUser().getCustInfo().getId(),
                        (TextUtils.isEmpty(adBean.getId() + "") || TextUtils.isEmpty(adBean.getId() + "") ? "" : adBean.getId() + "")
                        , (TextUtils.isEmpty(adBean.getImgName()) ? "" : adBean.getImgName())
                        , DeviceUtil.getVersionCode(),
                        url,
                        "开屏直客广告",
                        DeviceUtil.getCountry2(),
                        DeviceUtil.getLanguage2(),
                        App.appType, 3, "广告被点击打开", 1);
                // With a URL, the ad opens in a chooser and the method returns without goToMain.
                // With no URL, it falls through and goes to main just as skip does.
                if (!TextUtils.isEmpty(url)) {
                    ((SplashActivity) getActivity()).markAdClicked();
                    startActivity(Intent.createChooser(((SplashActivity) getActivity()).getBrowserIntent(url), getString(R.string.share_to)));
                    return;
                }
                break;
            default:
                // Any other view id is ignored.
                return;
        }
        ((SplashActivity) getActivity()).goToMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adBean = (SplashAdBean) getArguments().getSerializable("adBean");
        //显示图片和倒计时
        Glide.with(getContext())
                .load(StorageUtils.getSplashDir() + "splashad.i")
                .apply(RequestOptions.signatureOf(new ObjectKey(UUID.randomUUID().toString())))
                .into(adImage);

        LogUtil.logDebug("SplashAdFragment", "显示时间" + adBean.getDisplayTime());
        // interval emits 0, 1, 2, ... once a second, starting after the first second. take(N+1)
        // with the mapping N minus the value counts down: for a display time of "3", the skip
        // label shows 3, 2, 1 and 0 at one to four seconds, and then the stream completes.
        Observable<String> countdown = Observable.interval(1, TimeUnit.SECONDS)
                .take(Integer.parseInt(adBean.getDisplayTime()) + 1)
                .map(aLong -> getString(R.string.skip) + " " + (Integer.parseInt(adBean.getDisplayTime()) - aLong.intValue()));
        ApiSubscriber<String> apiSubscriber = new ApiSubscriber<String>() {
            @Override
            public void onNext(String s) {
                LogUtil.logDebug("skip ", s);
                mSkip.setVisibility(View.VISIBLE);
                mSkip.setText(s);
            }

            @TargetApi(16)
            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtil.logDebug("skip ", "完成");
                ((SplashActivity) getActivity()).goToMain();

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.logDebug("SplashAdFragment", throwable.getMessage());
            }
        };
        RxUtil.subscribeAsync(countdown, apiSubscriber
        );
        if (timerSubscription == null) {
            timerSubscription = new CompositeSubscription();
        }
        // The subscriber is added after subscribing so that onViewClicked and onDestroyView can
        // stop it later.
        timerSubscription.add(apiSubscriber);
    }
}
