/*
 * Builds a tab-per-menu pager in two steps. onCreateView resolves menusConfig and inflates the
 * root view once, reusing it on later calls. onViewCreated then builds one child fragment per menu
 * into the shared fragments list, which the adapter reads by position. It also logs an analytics
 * event for each selected menu, sets the tab mode from the menu count and device language, and
 * picks the starting page. If no menus are found, none of this wiring happens.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.MenuConfigFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one SecondLevelFragment per first-level menu in a ViewPager with tabs. Menus come from the
 * "menusBean" argument, or from MenuConfigFactory when that is absent.
 */
public class FirstLevelFragment extends BaseFragment {
    
    private TabLayout            tabLayout;
    private ViewPager            viewPager;
    private MenusConfigBean      menusConfig;
    private View                 rootView;
    /**
     * Cleared and refilled on each onViewCreated; getItem indexes it by position, so it must hold
     * one fragment per menu in menu order to match getCount.
     */
    private List<Fragment>       fragments = new ArrayList<>();
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, which leaves menusConfig null
            // so the factory fallback below runs.
            menusConfig = (MenusConfigBean) bundle.getSerializable("menusBean");
        }

        if (menusConfig == null) {
            menusConfig = MenuConfigFactory.loadLocalMenu();
        }

        // The root view is kept across view recreation. Removing it from its old parent first
        // avoids the IllegalStateException Android throws when a view that already has a parent is
        // added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.frag_first_level, container, false);
            tabLayout = rootView.findViewById(R.id.TabLayout);
            viewPager = rootView.findViewById(R.id.ViewPager);
        }
        return rootView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Clearing first stops a second onViewCreated from appending a duplicate set of fragments.
        fragments.clear();
        // With no menus, the pager gets no adapter and the tabs stay empty.
        if (menusConfig != null && !ValidationUtil.isListEmpty(menusConfig.getMenus())) {

            for (int i = 0; i < menusConfig.getMenus().size(); i++) {
                BaseFragment secondLevelFragment = new SecondLevelFragment();
                Bundle bundle = new Bundle();
                // Each child receives its own menu entry plus that menu's id and name as separate
                // arguments.
                bundle.putSerializable("menusBean", menusConfig.getMenus().get(i));
                bundle.putString("firstLevelMenuId", menusConfig.getMenus().get(i).getId());
                bundle.putString("firstLevelMenuName", menusConfig.getMenus().get(i).getName());
                secondLevelFragment.setArguments(bundle);
                fragments.add(secondLevelFragment);
            }
        
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // Uses the same position index as menusConfig.getMenus(), so page order and
                    // menu order must match.
                    AnalyticsLogger.getInstance().logCategoryEvent(menusConfig.getMenus().get(position).getId(), menusConfig.getMenus().get(position).getName());
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        
            // Inside this branch the loop has added one fragment per menu, so the limit equals the
            // menu count. With 5 menus the limit is 5, which keeps every page alive.
            viewPager.setOffscreenPageLimit(fragments.size() == 0 ? 4 : fragments.size());

            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                // An empty body means the adapter does nothing when a page leaves the pager's
                // window; combined with the offscreen limit, pages stay in place.
                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            
                }


                @Override
                public int getCount() {
            
                    // Counts menus rather than fragments; the two match because the loop above
                    // builds one fragment per menu.
                    if (menusConfig != null && !ValidationUtil.isListEmpty(menusConfig.getMenus())) {
                        return menusConfig.getMenus().size();
                    }
            
                    return 0;
                }
            
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

        
                @Override
                public CharSequence getPageTitle(int position) {
            
                    if (menusConfig != null && !ValidationUtil.isListEmpty(menusConfig.getMenus())) {
                        return menusConfig.getMenus().get(position).getName();
                    }
            
                    return "";
                }
            };
            viewPager.setAdapter(adapter);

            // Logs the first menu here because the initial page is shown by setAdapter rather than
            // by a page change.
            AnalyticsLogger.getInstance().logCategoryEvent(menusConfig.getMenus().get(0).getId(), menusConfig.getMenus().get(0).getName());

            // Fixed tabs for up to four menus in zh/ko/ja, up to three otherwise
            switch (DeviceUtil.getLanguage2()) {
                case "zh":
                case "ko":
                case "ja": {
                    // With 4 menus on a "ja" device, 4 <= 4 gives fixed tabs; the same 4 menus
                    // under any other language give scrollable tabs, since 4 > 3.
                    tabLayout.setTabMode(menusConfig.getMenus().size() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                }
                break;
                default: {
                    tabLayout.setTabMode(menusConfig.getMenus().size() <= 3 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                }
            }

            // Must run after setAdapter so the tabs are built from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        
            if (!UserHelper.isTeacherAccount() && ValidationUtil.isListNotEmpty(fragments)) {
                // Non-teacher accounts start on the last menu. With 5 menus this selects index 4,
                // which fires onPageSelected and logs that menu too.
                viewPager.setCurrentItem(fragments.size() - 1);
            }
        }

    }
}
