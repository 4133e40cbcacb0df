/*
 * Menu fragment whose loadData does nothing when asked to load.
 */
package com.sysalor.drawshow.fragments;

public class BlankFragment extends BaseMenuFragment {
    @Override
    public void loadData() {
        //空实现
    }
}
