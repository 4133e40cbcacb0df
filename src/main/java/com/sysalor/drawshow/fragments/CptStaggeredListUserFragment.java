/*
 * A BaseCptFragment whose loadData is empty, so it never fetches anything.
 */
package com.sysalor.drawshow.fragments;

public class CptStaggeredListUserFragment extends BaseCptFragment {

    @Override
    public void loadData() {

    }
}
