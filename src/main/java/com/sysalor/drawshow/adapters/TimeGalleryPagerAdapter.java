/*
 * Hands a fixed, ordered list of fragments to a view pager by position, and the page count is the
 * list size.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TimeGalleryPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments ;
    public TimeGalleryPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be inside the list; the list is kept by reference, so any change to
        // the caller's list changes the pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
