/*
 * A confirmation callback that removes the adapter item at the position captured at construction,
 * only when the result is true. A false result leaves the list unchanged.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.CheckedCallback;

class RemoveItemCallback implements CheckedCallback {
    final UserSubmitFragment userSubmitFragment;
    final int position;

    RemoveItemCallback(UserSubmitFragment userSubmitFragment, int position) {
        this.userSubmitFragment = userSubmitFragment;
        this.position = position;
    }

    @Override
    public void onChecked(boolean checked) {
        if (checked)
            userSubmitFragment.adapter.remove(position);
    }
}
