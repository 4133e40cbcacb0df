/*
 * Supplies a ViewPager with pages from a replaceable list of BaseItemFragment and uses mStateMap
 * to tell the pager which pages to rebuild. setFragments and setFragment put newly inserted
 * fragments into the map as true. getItem flips a fragment to false once the pager has fetched it.
 * getItemPosition then answers POSITION_NONE for fragments still marked true or missing from the
 * map, and POSITION_UNCHANGED for fragments already fetched. Each change ends with
 * notifyDataSetChanged, so the pager asks getItemPosition again for its current pages.
 */
package com.sysalor.drawshow.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.sysalor.drawshow.fragments.BaseItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseItemFragment> mFragments = new ArrayList<>();


    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ArrayList<BaseItemFragment> getFragments() {
        return mFragments;
    }

    /**
     * An out-of-range pos is ignored silently. Removing the old fragment's map entry makes
     * getItemPosition answer POSITION_NONE for it. The old fragment is torn down only if
     * removeBefore is set and it was still in the map. Passing a null container to destroyItem
     * works because destroyItem never reads it.
     */
    public void setFragment(int pos, BaseItemFragment fragment, boolean removeBefore) {
        if (pos < 0 || pos >= mFragments.size()) return;

        BaseItemFragment oldFragment = mFragments.get(pos);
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
        // Clearing the map first means fragments left out of the new list get POSITION_NONE and
        // are dropped by the pager.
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
     * Maps each fragment to true until getItem fetches it, then to false.
     */
    private Map<Object, Boolean> mStateMap = new HashMap<Object, Boolean>();
    @Override
    public final BaseItemFragment getItem(int position) {
        // once instantiated, the fragment keeps its position until replaced
        mStateMap.put(mFragments.get(position), false);
        return mFragments.get(position);
    }

    @Override
    public final int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: a fragment just passed to setFragments is true, so the result is NONE; after
        // getItem it is false, so the result is UNCHANGED; a replaced fragment is absent, so the
        // result is NONE.
        return mStateMap.containsKey(object) ? (mStateMap.get(object) ? POSITION_NONE : POSITION_UNCHANGED) : POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds fragment tags from this id, so each fragment's getItemId
        // should differ.
        return mFragments.get(position).getItemId();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is removed instead of detached, so the manager discards it. A fragment that
        // was never added has no manager and is left alone.
        FragmentManager manager = ((Fragment) object).getFragmentManager();
        if(manager != null) {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }
}
