/*
 * A BaseCptFragment whose loadData is empty, so it never fetches anything.
 */
package com.sysalor.drawshow.fragments;

/**
 * Cpt田字格用户
 */

public class CptTianzigeUserFragment extends BaseCptFragment {
    @Override
    public void loadData() {

    }
}
