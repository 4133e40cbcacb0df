/*
 * Content-free menu fragment; reload requests through loadData are ignored.
 */
package com.sysalor.drawshow.fragments;

public class PlaceholderFragment extends BaseMenuFragment {

    @Override
    public void loadData() {

    }

}
