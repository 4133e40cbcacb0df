/*
 * Shows a three-page tutorial carousel with its own three dot indicators and a caption. Each page
 * selection greys all dots, highlights the dot at the page position and shows the caption at the
 * same index. The caption and dots keep their layout state until the first onPageSelected call.
 * Auto play is stopped and bindings released in onDestroyView, and the close icon dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class NewUserTutorialDialog extends BaseDialog {
    Unbinder unbinder;

    /**
     * Holds indicator1 to indicator3 in add order, so list index 0 to 2 matches the page position
     * used in onPageSelected.
     */
    List<ImageView> indicators = new ArrayList<>();
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.indicator1)
    ImageView mIndicator1;
    @BindView(R.id.indicator2)
    ImageView mIndicator2;
    @BindView(R.id.indicator3)
    ImageView mIndicator3;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.message)
    TextView mMessage;
    /**
     * Indexed by page position, so it needs at least three entries, one per tutorial image.
     */
    @BindArray(R.array.array_new_user_tutorials)
    String[] tutorials;

    /**
     * Greys all three dots so the caller can then highlight exactly one.
     */
    private void resetIndicators() {
        mIndicator1.setImageResource(R.drawable.indicator_dot_gray);
        mIndicator2.setImageResource(R.drawable.indicator_dot_gray);
        mIndicator3.setImageResource(R.drawable.indicator_dot_gray);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);

        indicators.add(mIndicator1);
        indicators.add(mIndicator2);
        indicators.add(mIndicator3);

        // Image order fixes which caption and dot belong to each page: image n pairs with
        // tutorials[n] and indicator n+1.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.guide_tutorial_1);
        images.add(R.drawable.guide_tutorial_2);
        images.add(R.drawable.guide_tutorial_3);
        // NOT_INDICATOR hides the banner's built-in indicator, because the three ImageView dots
        // stand in for it.
        mBanner.setImages(images)
            // 设置banner样式
            .setBannerStyle(BannerConfig.NOT_INDICATOR)
            // 设置banner动画效果
            .setBannerAnimation(Transformer.Default)
            // 设置图片加载器
            .setImageLoader(new GlideImageLoader())
            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Example: position 1 greys all dots, lights mIndicator2 and shows
                    // tutorials[1].
                    resetIndicators();
                    indicators.get(position)
                        .setImageResource(R.drawable.indicator_dot);
                    mMessage.setText(tutorials[position]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        mBanner.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user_tutorial;
    }

    @OnClick(R.id.close)
    public void onClick() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Applies the dialog style in onCreate, before the DialogFragment builds its dialog;
        // setStyle has no effect once the dialog exists.
        setStyle(STYLE_NORMAL, R.style.NoticeDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto play is stopped before unbind, because unbind nulls mBanner.
        mBanner.stopAutoPlay();
        unbinder.unbind();
    }
}
