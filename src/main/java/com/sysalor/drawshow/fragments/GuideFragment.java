/*
 * Shows onboarding guide images in a ViewPager, with a matching row of indicator dots, and then
 * leaves for the main screen. The view tree is built once and kept in rootView, and later
 * onCreateView calls detach and return that same view. onViewCreated records that the guide was
 * shown and wires the pager listener, the skip button and the next arrow. The listener updates the
 * arrow and dots on each selection and tracks scroll states so that a drag ending in idle with no
 * settling phase opens the main screen through enterMain, which the skip button also calls.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideFragment extends RxBaseFragment {

    private LinearLayout indicatorLayout;

    private View rootView;

    private ViewPager pager;

    private ImageView nextImage;

    private Button skipButton;

    /**
     * Set false when a drag starts and true on settling or idle; an idle reached while it is false
     * sends the user to the main screen.
     */
    private boolean pageSettled;

    /**
     * The adapter holds this same list, so pages added before setAdapter decide the page count.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Serves prebuilt views directly: each page object is its own view, so isViewFromObject is an
     * identity check, and instantiate and destroy only add or remove the view at that position.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages;

        private GuidePagerAdapter(List<View> pageViews) {
            this.pages = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Builds one indicator dot sized from the guide indicator dimensions; the page listener later
     * swaps its image between selected and unselected.
     */
    private View createIndicator(int imageResId) {
        NoCrashImageView image = new NoCrashImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.guide_indicator_width),
                (int) getResources().getDimension(R.dimen.guide_indicator_height));

        // These side margins are raw pixels, not scaled by screen density.
        params.setMargins(5, 0, 5, 0);

        image.setLayoutParams(params);
        image.setImageResource(imageResId);

        return image;
    }

    /**
     * The default ViewPager.LayoutParams makes the image fill the pager.
     */
    private View createPage(int imageResId) {
        NoCrashImageView image = new NoCrashImageView(getContext());
        image.setLayoutParams(new ViewPager.LayoutParams());
        image.setImageResource(imageResId);

        return image;
    }

    /**
     * Finishes the host after starting the main screen, so back does not return to the guide; the
     * cast expects the host to be a BaseAppCompatActivity.
     */
    private void enterMain() {
        MainActivity.start((BaseAppCompatActivity) getActivity());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the kept view requires detaching it from its old container first, since adding a
        // view that already has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_guide, container, false);
            pager = rootView.findViewById(R.id.vp_guide);
            indicatorLayout = rootView.findViewById(R.id.ll_indicator);

            skipButton = rootView.findViewById(R.id.btn_guide_skip);
            PressAnimationHelper.attachPressAnimation(skipButton);

            nextImage = rootView.findViewById(R.id.iv_next);
            // The next arrow starts hidden and appears only when an index other than 1 is
            // selected.
            nextImage.setVisibility(View.GONE);
            PressAnimationHelper.attachPressAnimation(nextImage);

            // 加入引导图片
            pageViews.add(createPage(R.drawable.guide_1));

            pager.setAdapter(new GuidePagerAdapter(pageViews));

            // One dot per page; the single dot starts in the selected state to match page 0.
            indicatorLayout.addView(createIndicator(R.drawable.guide_selected_icon));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 记录用户第一次进入
        String firstInValue =   "1-" + DeviceUtil.getVersionName();
        // Written on every view creation, so the stored value always carries the current version
        // name.
        PrefsUtils.putString(getContext(), "firstIn", firstInValue);

        // 监听屏幕事件
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 高亮显示指示点
                if (position == 1) {
                    // Index 1 hides the arrow and every other index shows it; with one page, only
                    // index 0 can be selected.
                    nextImage.setVisibility(View.GONE);
                } else {
                    nextImage.setVisibility(View.VISIBLE);
                }

                // Marks the dot at the selected position and clears the rest; the cast expects
                // every child to come from createIndicator.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    NoCrashImageView img = (NoCrashImageView) indicatorLayout.getChildAt(i);
                    img.setImageResource(i == position ? R.drawable.guide_selected_icon
                            : R.drawable.guide_unselected_icon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // An idle state right after a drag, with no settling between them, opens
                        // the main screen; idle then leaves the flag true, so a repeated idle does
                        // not open it twice.
                        if (!pageSettled) {
                            enterMain();
                        }
                        pageSettled = true;
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageSettled = false;
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageSettled = true;
                        break;
                    default:
                }
            }
        });

        pager.setCurrentItem(0);

        skipButton.setOnClickListener(v -> enterMain());

        // Advances modulo 3, for example from 2 back to 0; the pager clamps an index past its last
        // page to that last page.
        nextImage.setOnClickListener(v -> pager.setCurrentItem((pager.getCurrentItem() + 1) % 3));
    }
}
