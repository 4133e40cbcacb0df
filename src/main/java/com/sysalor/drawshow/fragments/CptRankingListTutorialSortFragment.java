/*
 * Menu fragment whose loadData override is empty, so it requests nothing.
 */
package com.sysalor.drawshow.fragments;

public class CptRankingListTutorialSortFragment extends BaseCptFragment {

    @Override
    public void loadData() {

    }

}
