/*
 * Serves download pages to a ViewPager from a list of BaseItemFragment and tracks in mStateMap
 * whether the pager has fetched each fragment yet. Fragments put in by setFragments or setFragment
 * start as true, and getItem sets them to false. getItemPosition returns POSITION_UNCHANGED only
 * for fetched fragments that are still mapped; any other fragment gets POSITION_NONE and is
 * rebuilt. notifyDataSetChanged after each change starts that re-query.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.sysalor.drawshow.fragments.BaseFragment;
import com.sysalor.drawshow.fragments.BaseItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseItemFragment> mFragments = new ArrayList<>();

    public DownloadPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ArrayList<BaseItemFragment> getFragments() {
        return mFragments;
    }

    /**
     * Indices outside the list are ignored. The old fragment loses its map entry, so the pager
     * drops it. If removeBefore is set and the old fragment was mapped, it is also removed from
     * its FragmentManager.
     */
    public void setFragment(int pos, BaseItemFragment fragment, boolean removeBefore) {
        if (pos < 0 || pos >= mFragments.size()) return;

        BaseFragment oldFragment = mFragments.get(pos);
        if (mStateMap.containsKey(mFragments.get(pos))) {
            mStateMap.remove(mFragments.get(pos));

            if (removeBefore) {
                destroyItem(null, pos, oldFragment);
            }
        }

        mFragments.set(pos, fragment);
        mStateMap.put(mFragments.get(pos), true);

        notifyDataSetChanged();
    }

    public void setFragments(List<BaseItemFragment> fragments) {
        // Starting from an empty map makes every fragment not in the new list report
        // POSITION_NONE.
        mStateMap.clear();
        for(int i=0; i<fragments.size(); i++)
        {
            mStateMap.put(fragments.get(i), true);
        }
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    /**
     * true means the pager has not yet fetched this fragment through getItem; false means it has.
     */
    private Map<Object, Boolean> mStateMap = new HashMap<Object, Boolean>();
    @Override
    public final Fragment getItem(int position) {
        mStateMap.put(mFragments.get(position), false);
        return mFragments.get(position);
    }

    @Override
    public final int getCount() {
        // One page for each fragment in mFragments.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Worked case: after setFragments([a, b]) both are true, so NONE; after getItem(0), a is
        // false, so UNCHANGED; once a is replaced, a is unmapped, so NONE.
        return mStateMap.containsKey(object) ? (mStateMap.get(object) ? POSITION_NONE : POSITION_UNCHANGED) : POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // The base adapter tags fragments by this id, so two pages with equal ids would clash.
        return mFragments.get(position).getItemId();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The container argument is unused, which is why setFragment can pass null. A fragment
        // with no FragmentManager is skipped.
        FragmentManager manager = ((Fragment) object).getFragmentManager();
        if (manager != null) {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }
}
