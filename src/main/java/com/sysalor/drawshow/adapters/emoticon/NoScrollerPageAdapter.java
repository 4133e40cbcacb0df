/*
 * Serves emoticon pages from a caller-supplied fragment list by position, and the count is the
 * list's size. destroyItem only delegates, so FragmentPagerAdapter's usual detaching of off-screen
 * fragments still applies.
 */
package com.sysalor.drawshow.adapters.emoticon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NoScrollerPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    public NoScrollerPageAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
