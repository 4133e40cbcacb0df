package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.CheckedCallback;

/**
 * Removes the item at the position captured at creation, and only when checked is true.
 */
class RemoveItemCallback implements CheckedCallback {
    final UserSubmitFragment userSubmitFragment;
    final int i;

    RemoveItemCallback(UserSubmitFragment userSubmitFragment, int i) {
        this.userSubmitFragment = userSubmitFragment;
        this.i = i;
    }

    @Override
    public void onChecked(boolean checked) {
        if (checked)
            userSubmitFragment.adapter.remove(i);
    }
}
