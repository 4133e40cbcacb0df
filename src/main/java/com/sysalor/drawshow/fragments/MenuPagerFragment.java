/*
 * Shows the top-level menu categories as swipeable tabs, one MenuTabFragment per category.
 * onCreateView takes the menu config from the arguments, or from the local fallback, and inflates
 * the view only once, reusing it on later recreations. onViewCreated then builds the child pages,
 * wires the pager, adapter and tabs, and logs category views. The page list and the tabs are both
 * built from the same menus list, so tab positions, page indexes and menu indexes line up.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.MenuConfigFactory;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuPagerFragment extends RxBaseFragment {

    /**
     * Inflated once and reused whenever the fragment's view is created again, together with the
     * tab and pager views found in it.
     */
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MenusConfigBean menusConfig;
    /**
     * Rebuilt on every onViewCreated; index i holds the page for menusConfig.getMenus().get(i),
     * which the adapter and the page listener rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            menusConfig = (MenusConfigBean) bundle.getSerializable("menusBean");
        }
        // A missing or null menusBean argument falls back to the locally loaded menu;
        // onViewCreated still checks for null before using it.
        if (menusConfig == null) {
            menusConfig = MenuConfigFactory.loadLocalMenu();
        }

        if (rootView != null) {
            // A reused view may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_menu_pager, container, false);
            tabLayout = rootView.findViewById(R.id.tabLayout);
            viewPager = rootView.findViewById(R.id.viewPager);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared first so that a recreated view does not append a second set of pages to the old
        // ones.
        fragments.clear();
        if (menusConfig == null) {
            return;
        }
        if (!ValidationUtil.isListEmpty(menusConfig.getMenus())) {
            for (int i = 0; i < menusConfig.getMenus().size(); i++) {
                Fragment menuTabFragment = new MenuTabFragment();
                Bundle bundle = new Bundle();
                // Each tab gets its own menu entry, with that entry's id and name stored as the
                // first-level menu id and name.
                bundle.putSerializable("menusBean", menusConfig.getMenus().get(i));
                bundle.putString("firstLevelMenuId", menusConfig.getMenus().get(i).getId());
                bundle.putString("firstLevelMenuName", menusConfig.getMenus().get(i).getName());
                menuTabFragment.setArguments(bundle);
                fragments.add(menuTabFragment);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Logs the category whose tab was just selected, looking it up in the menus
                    // list at the same position.
                    AnalyticsLogger.getInstance()
                            .logCategoryEvent(
                                    menusConfig.getMenus().get(position).getId(),
                                    menusConfig.getMenus().get(position).getName()
                            );
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The offscreen limit equals the tab count, so every page stays attached instead of
            // being rebuilt while swiping.
            viewPager.setOffscreenPageLimit(fragments.size() == 0 ? 4 : fragments.size());
            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // pages are kept alive
                }

                @Override
                public int getCount() {
                    // Counts menus rather than the page list; both come from the same loop, so
                    // they agree.
                    return menusConfig != null && !ValidationUtil.isListEmpty(menusConfig.getMenus())
                            ? menusConfig.getMenus().size()
                            : 0;
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return menusConfig != null && !ValidationUtil.isListEmpty(menusConfig.getMenus())
                            ? menusConfig.getMenus().get(position).getName()
                            : "";
                }
            };
            viewPager.setAdapter(adapter);
            // The first tab is logged here directly, because the page listener reports only
            // selections made after this point.
            AnalyticsLogger.getInstance()
                    .logCategoryEvent(
                            menusConfig.getMenus().get(0).getId(),
                            menusConfig.getMenus().get(0).getName()
                    );

            // number of tabs that still fit in fixed mode for the current language
            int limit;
            String language = DeviceUtil.getLanguage2();
            // A null language string would make this switch throw NullPointerException. For
            // example, four menus stay fixed-width tabs in Chinese, Korean or Japanese, but become
            // scrollable in English or any other language.
            switch (language) {
                case "zh":
                case "ko":
                case "ja":
                    limit = 4;
                    break;
                case "en":
                default:
                    limit = 3;
                    break;
            }

            tabLayout.setTabMode(menusConfig.getMenus().size() <= limit ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            // Called after the adapter is set, so the tabs take their titles from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);

            // Accounts that are not teacher accounts start on the last tab, which is position 4
            // for five menus; when that differs from the first tab, the move also fires the page
            // listener.
            if (!UserHelper.isTeacherAccount()) {
                if (ValidationUtil.isListNotEmpty(fragments)) {
                    viewPager.setCurrentItem(fragments.size() - 1);
                }
            }
        }
    }
}
