/*
 * Supplies a fixed, caller-built list of fragments as pager pages. The page count is the list's
 * size, and each page is the fragment at the same index.
 */
package com.sysalor.drawshow.adapters.emoticon;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EmoticonPagerAdapter extends FragmentPagerAdapter {
    /**
     * Owned by the caller; the list must be non-null before the pager asks for a count or a page.
     */
    private List<Fragment> fragments = null;

    public EmoticonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position comes from the pager and must lie in 0..size-1.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
