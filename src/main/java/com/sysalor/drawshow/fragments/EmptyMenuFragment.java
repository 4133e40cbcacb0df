/*
 * A menu fragment whose loadData does nothing, so it never reports a load result.
 */
package com.sysalor.drawshow.fragments;

public class EmptyMenuFragment extends BaseMenuFragment {

    @Override
    public void loadData() {

    }
}
