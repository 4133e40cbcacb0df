/*
 * Maps a two-number menu type to the page that shows that menu, and gives every returned page the
 * same argument bundle. createFragment reads a group from types[0] and a variant from types[1],
 * then picks a page class through nested checks. Two later checks override or fill in that choice
 * with PlaceholderFragment2, so it never returns null. newInstance is a separate reflective path
 * that builds a page class through its no-argument constructor.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;

import com.sysalor.drawshow.bean.MenusConfigBean;

/**
 * @desc 页面显示工厂
 */
public class FragmentFactory {
    /**
     * A new page of the given class, made with its no-argument constructor; it is then set up with
     * its chained setters and setArgumentsSelf.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass) {
        // The constructor must exist and be reachable. A missing, inaccessible or throwing
        // constructor surfaces as a ReflectiveOperationException, which is rethrown unchecked with
        // the class name and the cause kept.
        try {
            return fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + fragmentClass.getName(), e);
        }
    }


    public static BaseMenuFragment createFragment(final int[] types,
                                                  final MenusConfigBean.MenusBean menuBean,
                                                  final String firstLevelMenuId,
                                                  final String firstLevelMenuName,
                                                  final String secondLevelMenuId,
                                                  final String secondLevelMenuName) {
        // Stays null when no branch matches; the null check after the branches turns that case
        // into a placeholder page.
        BaseMenuFragment menuFragment = null;
        // These are the keys MenuPagerFragment also writes for its tabs, so a page built here
        // carries the first-level id and name plus its own menu and second-level values.
        Bundle bundle = new Bundle();
        bundle.putSerializable("menusBean", menuBean);
        bundle.putString("firstLevelMenuId", firstLevelMenuId);
        bundle.putString("firstLevelMenuName", firstLevelMenuName);
        bundle.putString("secondLevelMenuId", secondLevelMenuId);
        bundle.putString("secondLevelMenuName", secondLevelMenuName);

        // types needs at least two elements; a shorter array throws ArrayIndexOutOfBoundsException
        // and a null array throws NullPointerException.
        final int type = types[0];
        final int subType = types[1];
        final int GROUP_TUTORIAL_SHARING = 3;
        final int GROUP_COMMUNICATION = 4;
        final int GROUP_MOMENTS_NEW = 5;
        final int GROUP_NEW_TUTORIAL = 6;
        final int GROUP_WORK_RANKING = 7;
        final int GROUP_TEACHER = 8;
        final int GROUP_CATEGORY = 9;
        final int GROUP_MY_AUTHORITY = 10;
        final int TEACHER = 0;
        final int HOT = 1;
        final int NEW = 2;
        final int RECOMMEND = 3;
        final int TEACHER_RECOMMEND = 4;

        //Fragment 类型
        final int FRAGMENT_TYPE_BLANK = 5; //空页面

        // Group 3 ignores the variant and gives BannerFragment2, unless the variant is 5, which
        // the later check replaces.
        if (type == GROUP_TUTORIAL_SHARING) {
            menuFragment = new BannerFragment2();
        } else if (type == GROUP_COMMUNICATION) {
            if (subType == TEACHER) {
                menuFragment = new WorkFragment();
            } else if (subType == HOT) {
                menuFragment = new TutorialsSortFragment();
            } else if (subType == NEW) {
                menuFragment = new MenuWorkFragment();
            } else if (subType == RECOMMEND) {
                // In each of groups 4 through 8, variant 3 gives BannerFragment2; only the other
                // variants differ between groups.
                menuFragment = new BannerFragment2();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new CptHorizontalDragUserFragment();
            }
        } else if (type == GROUP_MOMENTS_NEW) {
            if (subType == TEACHER) {
                menuFragment = new TutorialListFragment2();
            } else if (subType == HOT) {
                menuFragment = new TutorialFragment();
            } else if (subType == NEW) {
                menuFragment = new SubmitListFragment();
            } else if (subType == RECOMMEND) {
                menuFragment = new BannerFragment2();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new BlankFragment();
            }
        } else if (type == GROUP_NEW_TUTORIAL) {
            if (subType == TEACHER) {
                menuFragment = new TutorialListFragment();
            } else if (subType == HOT) {
                menuFragment = new TutorialSortFragment();
            } else if (subType == NEW) {
                menuFragment = new WorkListFragment();
            } else if (subType == RECOMMEND) {
                menuFragment = new BannerFragment2();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new EmptyMenuFragment();
            }
        } else if (type == GROUP_WORK_RANKING) {
            if (subType == TEACHER) {
                menuFragment = new TutorialRankingFragment();
            } else if (subType == HOT) {
                menuFragment = new PlaceholderFragment();
            } else if (subType == NEW) {
                menuFragment = new WorkRankingFragment();
            } else if (subType == RECOMMEND) {
                menuFragment = new BannerFragment2();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new BlankTabFragment();
            }
        } else if (type == GROUP_TEACHER) {
            if (subType == TEACHER) {
                menuFragment = new TutorialListFragment3();
            } else if (subType == HOT) {
                menuFragment = new Type8Variant1Fragment();
            } else if (subType == NEW) {
                menuFragment = new SubmitListFragment2();
            } else if (subType == RECOMMEND) {
                menuFragment = new BannerFragment2();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new UserListFragment();
            }
        } else if (type == GROUP_CATEGORY) {
            // Group 9 has a page only for variant 7; any other variant, for example {9, 0}, falls
            // through to the placeholder.
            if (subType == 7) {
                menuFragment = new CategoryMenuFragment();
            }
        } else if (type == GROUP_MY_AUTHORITY) {
            if (subType == HOT) {
                menuFragment = new MomentSubmitFragment();
            } else if (subType == TEACHER_RECOMMEND) {
                menuFragment = new MomentsTutorialFragment();
            } else {
                // Every variant other than 1 and 4 lands here, including 5, so {10, 5} first picks
                // WorkListFragment2 and is then replaced below.
                menuFragment = new WorkListFragment2();
            }
        }

        // Runs after all group branches, so variant 5 wins over any group's choice; {3, 5} ends as
        // PlaceholderFragment2 rather than BannerFragment2.
        if (subType == FRAGMENT_TYPE_BLANK) {
            menuFragment = new PlaceholderFragment2();
        }

        // Catches unknown groups and unmatched variants, such as {2, 0} or {8, 6}, so callers
        // always receive a page.
        if (menuFragment == null) {
            menuFragment = new PlaceholderFragment2();
        }
        // Arguments are set only on the final page, so a page replaced by an override never
        // receives the bundle.
        menuFragment.setArguments(bundle);
        return menuFragment;
    }
}
